// Stand-in for an ad service SDK: a plain replacement that serves grey placeholder ads, so the
// app runs on the JVM under Robolectric without contacting any ad network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    /** The context is used to build the placeholder views and is kept by the returned loader. */
    public TTAdNative createAdNative(Context context) {
        return new PlaceholderAdNative(context);
    }
}
