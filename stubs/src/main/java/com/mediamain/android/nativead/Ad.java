// Stand-in for an ad service SDK: a plain replacement with placeholder ads, so the app runs on
// the JVM under Robolectric without contacting any ad network.
package com.mediamain.android.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/** An interactive ad unit that always reports a received ad and shows nothing. */
public class Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdCallBack callback;
    private boolean destroyed;

    /** There is no ad server, so the key and ids are not used. */
    public Ad(String appKey, String slotId, String userId, String extra) {
    }

    /** Only the callback is kept; the other arguments have no meaning without an ad server. */
    public void init(Activity activity, String options, int mode, AdCallBack callback) {
        this.callback = callback;
    }

    /** Reports onReceiveAd later on the main thread. */
    public void loadAd(Activity activity, boolean flag) {
        if (destroyed) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && callback != null) {
                    callback.onReceiveAd();
                }
            }
        });
    }

    /** Nothing is drawn, so there is nothing to resize. */
    public void resetAdSize(int orientation) {
    }

    /** Nothing is on screen, so no key is consumed. */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        return false;
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        callback = null;
    }
}
