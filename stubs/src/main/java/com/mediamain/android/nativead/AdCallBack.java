// Stand-in for an ad service SDK: a plain replacement with placeholder ads, so the app runs on
// the JVM under Robolectric without contacting any ad network.
package com.mediamain.android.nativead;

public interface AdCallBack {
    void onPrizeShow();

    void onPrizeClose();

    void onRewardShow();

    void onRewardClose();

    void onActivityShow();

    void onActivityClose();

    void onReceiveAd();

    void onFailedToReceiveAd(int code, String message);
}
