/*
 * Shows a full-screen reward dialog with a coin amount, a countdown close button and a feed ad. On
 * creation it reads the Coin and actionText arguments, registers with EventBus, starts a 4-second
 * countdown on mClose and loads one native express ad into adContainer. Until doubling, confirm
 * opens RewardActivity. When a DoubleVideoBalanceEvent arrives, showDoubled animates the doubled
 * figure and sets isDouble, so the next confirm press adds Coin to the stored balances and
 * dismisses. onDestroy unregisters and destroys any loaded ads.
 */
package cn.dravilix.app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dravilix.app.R;
import cn.dravilix.app.VideoApplication;
import cn.dravilix.app.event.ChangeBalanceEvent;
import cn.dravilix.app.event.DoubleVideoBalanceEvent;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.utils.ChannelAdId;
import cn.dravilix.app.utils.CoinHelper;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.widget.DcTextViewRunNumber;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoRewardDialog extends AbsDialogFragment {
    TextView confirm;
    /**
     * Stays false until showDoubled runs, and decides which branch the confirm click takes.
     */
    boolean isDouble;
    DcTextViewRunNumber coiNum;
    TextView actionText;
    Animation animation;
    Animation animation1;
    RelativeLayout mLvRedPacket;
    ImageView redPacket;
    TextView mClose;
    FrameLayout adContainer;
    /**
     * Base reward read from the "Coin" argument, 0 when there are no arguments; it is displayed,
     * doubled on screen and credited once on confirm.
     */
    int Coin = 0;
    String actionTextString;
    // The RewardActivity code that doubles this reward.
    int download = 4;
    /**
     * Assigned only when a non-empty ad list arrives, so it stays null if loading fails or returns
     * nothing.
     */
    List<TTNativeExpressAd> loadedAds;

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Copies the default display's width and height into the window so the dialog covers the
        // whole screen.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_reward;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            Coin = data.getInt("Coin", 0);
            actionTextString = data.getString("actionText");
        }

        // Paired with the unregister in onDestroy; while registered, a DoubleVideoBalanceEvent
        // calls showDoubled on the main thread.
        EventBus.getDefault().register(this);
        confirm = (TextView) findViewById(R.id.confirm);
        coiNum = (DcTextViewRunNumber) findViewById(R.id.coin_num);
        mClose = (TextView) findViewById(R.id.close);
        adContainer = (FrameLayout) findViewById(R.id.adv_view);
        mClose.setVisibility(View.VISIBLE);
        coiNum.setText("+" + Coin);
        // Ticks about once per second for 4 seconds and shows the remaining whole seconds with a
        // leading "0", e.g. 2500 ms left shows "02"; this code gives mClose a click listener only
        // in onFinish.
        new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mClose.setText("0"+millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                mClose.setText("放弃翻倍");
                // Dismisses with state loss allowed, so a tap after the host has saved its state
                // does not throw.
                mClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                });
            }
        }.start();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before doubling, each press launches RewardActivity with the download code and
                // Coin, without dismissing, so repeated presses launch it again.
                if (!isDouble) {
                    Intent intent = new Intent();
                    intent.putExtra("Download", download);
                    intent.putExtra("Coin", Coin);
                    intent.setClass(getActivity(), RewardActivity.class);
                    startActivity(intent);
                } else {
                    // Adds Coin to both the TotalCoin and coin keys in the default MMKV, where a
                    // missing key decodes as 0; e.g. coin 100 plus Coin 30 stores 130.
                    int TotalCoin = MMKV.defaultMMKV().decodeInt("TotalCoin");
                    MMKV.defaultMMKV().encode("TotalCoin", TotalCoin + Coin);
                    int coin = MMKV.defaultMMKV().decodeInt("coin");
                    MMKV.defaultMMKV().encode("coin", coin + Coin);
                    // Posted after both writes, so subscribers that read the balances see the new
                    // values; the record is saved before the dialog closes.
                    EventBus.getDefault().post(new ChangeBalanceEvent());
                    CoinHelper.saveRecord("看翻倍广告",System.currentTimeMillis(), Coin);
                    dismissDialog();
                }
            }
        });
        showFeedAd();
    }

    private void showFeedAd() {
        String adId = new ChannelAdId().getFeedAdId();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        // Requests a single ad with an accepted express size of 280 by 224.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(280, 224)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only reported to StatHelper and leaves adContainer as the
                // layout set it.
                StatHelper.adLoadFail("浪北兔穿山甲","信息流广告黑底",message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty list returns early, so loadedAds stays null and nothing is rendered.
                if (ads.isEmpty()) {
                    return;
                }
                loadedAds = ads;
                for (TTNativeExpressAd ttNativeExpressAd : ads) {
                    ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            // Counts the click under the channel id and channel name.
                            Map<String, String> map = new HashMap();
                            map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                            map.put("chanelName", VideoApplication.CHANNEL);
                            MobclickAgent.onEvent(getActivity(), "click_feed_adv", map);

                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            // A shown ad is reported as a load success and also counted with the
                            // channel id and name.
                            StatHelper.adLoadSuccess("浪北兔穿山甲","信息流广告黑底");
                            Map<String, String> map = new HashMap();
                            map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                            map.put("chanelName", VideoApplication.CHANNEL);
                            MobclickAgent.onEvent(getActivity(), "show_feed_adv", map);
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            adContainer.setVisibility(View.VISIBLE);
                            // Clearing first keeps only the most recently rendered ad view in the
                            // container.
                            adContainer.removeAllViews();
                            view.setLayoutParams(mParams);
                            adContainer.addView(view, mParams);
                        }
                    });
                    // Rendering is asynchronous; its result arrives in onRenderSuccess or
                    // onRenderFail on the listener set just above.
                    ttNativeExpressAd.render();
                }
            }
        });
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DoubleVideoBalanceEvent(DoubleVideoBalanceEvent event) {
        showDoubled();
        // A null or empty actionTextString, or any text other than this fixed message, is reported
        // as VideoTask.
        if (!TextUtils.isEmpty(actionTextString) && actionTextString.equals("恭喜你开宝箱获得")){
            StatHelper.coinDoublingReceived("TreasureChestTask");
        }else {
            StatHelper.coinDoublingReceived("VideoTask");
        }
    }

    /**
     * Counts up from Coin to Coin*2 in 50 steps, hides close and arms the credit path in confirm.
     */
    void showDoubled() {
        // Shows Coin*2 as the target, e.g. Coin 30 runs from 30 up to 60.
        coiNum.setShowNum(String.valueOf(Coin*2), 0);
        coiNum.setRunCount(50);
        coiNum.setStartNum(Coin);
        coiNum.startRun();
        mClose.setVisibility(View.GONE);
        confirm.setText("领取奖励");
        // Set last, so from here the confirm click credits the coins instead of opening
        // RewardActivity.
        isDouble = true;
    }

    /**
     * Matches the register call in onActivityCreated, and destroys the loaded feed ads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null when no ad ever loaded, so there is nothing to destroy.
        if (loadedAds != null) {
            for (TTNativeExpressAd ad : loadedAds) {
                ad.destroy();
            }
        }
    }
}
