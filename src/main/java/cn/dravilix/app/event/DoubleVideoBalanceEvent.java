/*
 * Carries no data; receiving it makes the reward dialog show the doubled amount.
 */
package cn.dravilix.app.event;

public class DoubleVideoBalanceEvent {

}
