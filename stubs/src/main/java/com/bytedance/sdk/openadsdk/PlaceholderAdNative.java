// Stand-in for an ad service SDK: a plain replacement that serves grey placeholder ads, so the
// app runs on the JVM under Robolectric without contacting any ad network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers every load with placeholder ads, always later on the main thread; while the device has
 * no network, with an error instead.
 */
class PlaceholderAdNative implements TTAdNative {

    static final int NO_NETWORK = -2;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    PlaceholderAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadNativeExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (offline()) {
                    listener.onError(NO_NETWORK, "network unavailable");
                    return;
                }
                int count = Math.max(1, adSlot.getAdCount());
                List<TTNativeExpressAd> ads = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    ads.add(new TTNativeExpressAd(context, adSlot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (offline()) {
                    listener.onError(NO_NETWORK, "network unavailable");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }

    private boolean offline() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }
}
