// Stand-in for an ad service SDK: a plain replacement with placeholder ads, so the app runs on
// the JVM under Robolectric without contacting any ad network.
package com.mediamain.android.view.interfaces;

public interface FoxListener {
    void onAdClick();

    void onAdActivityClose(String placementId);

    void onCloseClick();

    void onFailedToReceiveAd(int code, String message);

    void onReceiveAd();

    void onLoadFailed();

    void onAdExposure();
}
