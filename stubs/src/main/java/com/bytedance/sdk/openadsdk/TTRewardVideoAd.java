// Stand-in for an ad service SDK: a plain replacement that serves grey placeholder ads, so the
// app runs on the JVM under Robolectric without contacting any ad network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A reward "video" shown as a plain full-screen dialog. It counts as watched as soon as it is
 * shown: onVideoComplete and a granted onRewardVerify follow onAdShow.
 */
public class TTRewardVideoAd {

    private final AdSlot adSlot;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean showDownloadBar = true;
    private boolean shown;
    private boolean closed;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    /** When false the 下载 button is left out. */
    public void setShowDownLoadBar(boolean show) {
        this.showDownloadBar = show;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad once; later calls do nothing. */
    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView reward = new TextView(activity);
        reward.setText("奖励：" + adSlot.getRewardAmount() + " "
                + (adSlot.getRewardName() == null ? "" : adSlot.getRewardName()));
        reward.setTextColor(Color.WHITE);
        reward.setGravity(Gravity.CENTER);
        root.addView(reward);

        if (showDownloadBar) {
            Button download = new Button(activity);
            download.setText("下载");
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdVideoBarClick();
                    }
                }
            });
            root.addView(download);
        }

        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closed) {
                    return;
                }
                closed = true;
                dialog.dismiss();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        root.addView(close);

        dialog.setContentView(root);
        dialog.show();

        // No video plays: onAdShow, then onVideoComplete and a granted onRewardVerify, each arrive
        // one posted main-looper step apart, and they are skipped if the close button was pressed
        // first.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (closed || listener == null) {
                    return;
                }
                listener.onAdShow();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (closed || listener == null) {
                            return;
                        }
                        listener.onVideoComplete();
                        // The reward always verifies, with error code 0 and no message, and
                        // nothing here ever calls onVideoError or onSkippedVideo, which the SDK
                        // does report.
                        listener.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName(), 0, null);
                    }
                });
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
