// Stand-in for an ad service SDK: a plain replacement that serves grey placeholder ads, so the
// app runs on the JVM under Robolectric without contacting any ad network.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
