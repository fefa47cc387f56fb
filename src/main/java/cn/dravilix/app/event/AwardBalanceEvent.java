/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package cn.dravilix.app.event;

public class AwardBalanceEvent {

}
