package cn.dravilix.app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import cn.dravilix.app.event.DoubleBalanceEvent;
import cn.dravilix.app.event.SignEvent;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.utils.ChannelAdId;
import cn.dravilix.app.utils.CoinHelper;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;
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

/**
 * Daily sign-in reward dialog. Opening it records the sign-in and shows a coin amount. Confirm
 * first opens RewardActivity; once a DoubleBalanceEvent has arrived, confirm credits the coins
 * instead.
 */
public class SignDialog extends AbsDialogFragment {
    TextView confirm, mClose;
    DcTextViewRunNumber coiNum;
    RelativeLayout mLvRedPacket;
    ImageView redPacket;
    FrameLayout adContainer;
    Animation animation, animation1;
    boolean isDouble;
    int Coin;
    List<TTNativeExpressAd> loadedAds;

    @Override
    protected boolean canCancel() {
        return true;
    }


    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // The window is sized to the whole display and centred, so the layout places its own
        // content inside it.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        confirm = (TextView) findViewById(R.id.confirm);
        coiNum = (DcTextViewRunNumber) findViewById(R.id.coin_num);
        mClose = (TextView) findViewById(R.id.close);
        adContainer = (FrameLayout) findViewById(R.id.adv_view);
        // The reward is derived from the current TotalCoin. The same Coin value is shown, passed
        // to RewardActivity and later credited.
        Coin = Utils.getRedCoin(MMKV.defaultMMKV().decodeInt("TotalCoin"), "签到任务");
        coiNum.setText("+" + Coin);
        // The sign-in is recorded as soon as the dialog is created, before any button is pressed,
        // so every display adds one to Days. decodeInt gives 0 for a missing key, so the first
        // sign-in stores 1. The stats calls below read the new count.
        int days = MMKV.defaultMMKV().decodeInt("Days");
        MMKV.defaultMMKV().encode("Days", days + 1);
        MMKV.defaultMMKV().encode("HasSign", true);
        MMKV.defaultMMKV().encode("LastSignTime", System.currentTimeMillis());
        StatHelper.signTaskStart(MMKV.defaultMMKV().decodeInt("Days"));
        StatHelper.signTaskCompleted(MMKV.defaultMMKV().decodeInt("Days"));
        StatHelper.coinDoublingPrompt("SignTask");
        // Must be registered before the user can act, because the doubled state arrives only as a
        // DoubleBalanceEvent. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The close button only becomes usable after the countdown ends
        new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the remaining whole seconds after a leading 0, such as 03.
                mClose.setText("0" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                mClose.setText("放弃翻倍");
                // The listener is attached only when the timer finishes, so earlier taps on close
                // do nothing. Giving up posts the balance and sign events but credits no coins
                // here.
                mClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new ChangeBalanceEvent());
                        EventBus.getDefault().post(new SignEvent());
                        dismissAllowingStateLoss();
                    }
                });
            }
        }.start();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until doubling, nothing is credited: RewardActivity gets Download 3 and the base
                // Coin. After doubling, Coin is added to both TotalCoin and coin, listeners are
                // notified and a record is saved.
                if (isDouble != true) {
                    Intent intent = new Intent();
                    intent.putExtra("Download", 3);
                    intent.putExtra("Coin", Coin);
                    intent.setClass(getActivity(), RewardActivity.class);
                    startActivity(intent);
                } else {
                    int sTotalReward = MMKV.defaultMMKV().decodeInt("TotalCoin");
                    MMKV.defaultMMKV().encode("TotalCoin", sTotalReward + Coin);
                    int sBalance = MMKV.defaultMMKV().decodeInt("coin");

                    MMKV.defaultMMKV().encode("coin", sBalance + Coin);
                    EventBus.getDefault().post(new ChangeBalanceEvent());
                    EventBus.getDefault().post(new SignEvent());
                    CoinHelper.saveRecord("看翻倍广告", System.currentTimeMillis(), Coin);
                    dismissDialog();
                }

            }
        });
        showAd();
        // Back is consumed for both down and up events, so this dialog closes only through close
        // or confirm.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * Runs on the main thread because it updates views. The counter runs from Coin to twice Coin
     * in 50 steps; for example, 30 runs to 60. isDouble switches the next confirm to crediting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DoubleBalanceEvent(DoubleBalanceEvent event) {
        int Balance = Coin * 2;
        coiNum.setShowNum(String.valueOf(Balance), 0);
        coiNum.setRunCount(50);
        coiNum.setStartNum(Coin);
        coiNum.startRun();
        isDouble = true;
        confirm.setText("领取奖励");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (loadedAds != null) {
            for (TTNativeExpressAd ad : loadedAds) {
                ad.destroy();
            }
        }
    }


    /**
     * Requests one express feed ad at 280 by 224 dp for adContainer. A load error is only reported
     * to stats, and the container is left as it was.
     */
    private void showAd() {
        String codeId = new ChannelAdId().getFeedSignAdId();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(280, 224)//期望个性化模板广告view的size,单位dp
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                StatHelper.adLoadFail("浪北兔穿山甲", "信息流广告白底", s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // No ad returned: nothing is rendered.
                if (list.isEmpty()) {
                    return;
                }
                loadedAds = list;

                for (TTNativeExpressAd ad : list) {
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            Map<String, String> Params = new HashMap<>();
                            Params.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                            Params.put("chanelName", VideoApplication.CHANNEL);
                            MobclickAgent.onEvent(getActivity(), "click_feed_adv", Params);
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            Map<String, String> Params = new HashMap<>();
                            Params.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                            Params.put("chanelName", VideoApplication.CHANNEL);
                            MobclickAgent.onEvent(getActivity(), "show_feed_adv", Params);
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {

                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            StatHelper.adLoadSuccess("浪北兔穿山甲", "信息流广告白底");
                            // Clearing first means a later render replaces the ad view rather than
                            // stacking a second one.
                            adContainer.removeAllViews();
                            adContainer.addView(view);
                        }
                    });
                    ad.render();
                }
            }
        });
    }


}
