/*
 * Contract for looking up a channel's display name and four ad code IDs.
 */
package cn.dravilix.app.utils;

public interface ChannelStrategy {
    public String getChannelName();
    public String getSplashAdId();
    public String getRewardAdId();
    public String getFeedAdId();

    String getFeedSignAdId();
}
