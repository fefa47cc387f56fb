/*
 * Carries no data; the reward dialog posts it after writing the coin balances.
 */
package cn.dravilix.app.event;

public class ChangeBalanceEvent {

}
