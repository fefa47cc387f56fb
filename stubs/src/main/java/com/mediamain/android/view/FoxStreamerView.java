// Stand-in for an ad service SDK: a plain replacement with placeholder ads, so the app runs on
// the JVM under Robolectric without contacting any ad network.
package com.mediamain.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.mediamain.android.view.interfaces.FoxListener;

/** A banner slot that shows the text 广告位 once loaded. */
public class FoxStreamerView extends TextView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FoxListener listener;
    private boolean destroyed;

    public FoxStreamerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public FoxStreamerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    /** Shows the placeholder, then reports onReceiveAd and onAdExposure later on the main thread. */
    public void loadAd(int slotId, String userId) {
        if (destroyed) {
            return;
        }
        setText("广告位");
        setBackgroundColor(Color.LTGRAY);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onReceiveAd();
                listener.onAdExposure();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
