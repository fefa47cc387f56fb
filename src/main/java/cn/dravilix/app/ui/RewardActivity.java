/*
 * Loads one rewarded video ad, shows it once the ad is cached, and turns the ad's callbacks into
 * EventBus posts, MMKV writes and analytics calls chosen by the integer "Download" intent extra.
 * onCreate reads the extras, starts the load, builds a custom toast and starts a repeating timer.
 * The load callback keeps the ad; the cached callback sets mIsLoaded and posts message 1000, and
 * the handler then shows the ad. onRewardVerify records mRewardVerify, and onAdClose reads it
 * before it stops the timer and toast and finishes. A load error finishes the activity at once.
 */
package cn.dravilix.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.dravilix.app.R;
import cn.dravilix.app.VideoApplication;
import cn.dravilix.app.event.AwardBalanceEvent;
import cn.dravilix.app.event.DoubleBalanceEvent;
import cn.dravilix.app.event.DoubleRewardBalanceEvent;
import cn.dravilix.app.event.DoubleVideoBalanceEvent;
import cn.dravilix.app.event.DoubleVideoBalanceOneEvent;
import cn.dravilix.app.event.DownLoadEvent;
import cn.dravilix.app.event.RestCurrentEvent;
import cn.dravilix.app.event.RestEvent;
import cn.dravilix.app.utils.ChannelAdId;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RewardActivity extends Activity {

    /**
     * Default hint text, put back in onCreate when the "ToastString" extra is missing or empty.
     */
    private String ToastString = "点击下载试玩1分钟完成任务";
    /**
     * Mode code from the "Download" extra that picks the branch each ad callback runs; values 1 to
     * 9 have branches, and any other value gets only the analytics events and finish().
     */
    int Download = 0;
    /**
     * Coin amount from the "Coin" extra; modes 3, 4 and 5 post their doubling event only while it
     * is above 0. Mode 5 sets it to 0 after posting, so across the bar-click and reward-verify
     * paths DoubleRewardBalanceEvent is posted at most once per activity instance.
     */
    int mCoin = 0;
    /**
     * Set by onRewardVideoAdLoad and cleared by the handler right after showing, so a later
     * message 1000 finds null and cannot show the ad a second time.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Written only by onRewardVerify; onAdClose reads it for modes 7 and 8, so closing before any
     * verification (default false) posts no event for those modes.
     */
    boolean mRewardVerify = false;


    /**
     * Built in onCreate just after the load request is issued; onAdShow, onAdClose, the timer's
     * onFinish and onDestroy all call it without a null check, so it must be assigned before any
     * of them run.
     */
    private Toast mToast;

    /**
     * ANDROID_ID from Settings.Secure, passed as the user ID of the ad slot.
     */
    private String androidId;

    /**
     * Set only by onRewardVideoCached; the handler needs it as well as a non-null ad before it
     * shows anything.
     */
    private boolean mIsLoaded = false;


    // Re-shows the hint toast every 5 seconds while the ad is playing; stopped in onDestroy
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        // The 1000 ms ticks are ignored; only the end of each 5000 ms run matters.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        // Restarting from inside onFinish makes a loop that only cancel() ends. The timer starts
        // in onCreate, so the toast can appear before the ad does; onAdClose cancels it as well as
        // onDestroy.
        @Override
        public void onFinish() {
            mToast.show();
            countDownTimer.start();
        }
    };

    /**
     * Starts at 0, so the first bar click always sets it; it is then set again only once more than
     * 200 * 1000 = 200,000 ms (200 s) have passed. Nothing else in this class reads it.
     */
    private long lastClickTime;

    /**
     * The no-argument Handler takes the looper of the thread that builds the activity, so the ad
     * is shown from that thread; only what == 1000 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                // Both conditions are needed: the ad object comes from onRewardVideoAdLoad and the
                // flag from onRewardVideoCached. If the message arrives while either is missing,
                // nothing is shown.
                if (mttRewardVideoAd != null && mIsLoaded) {
                    mttRewardVideoAd.showRewardVideoAd(RewardActivity.this);
                    mttRewardVideoAd = null;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // With the default 0, none of the mode branches in the callbacks match.
        Download = getIntent().getIntExtra("Download", 0);

        mCoin = getIntent().getIntExtra("Coin", 0);
        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty treats null and
        // "" alike, so both fall back to the default hint.
        ToastString = getIntent().getStringExtra("ToastString");
        if (TextUtils.isEmpty(ToastString)) {
            ToastString = "点击下载试玩1分钟完成任务";
        }


        // Read before showRewardAd because the ad slot built there passes it to setUserID.
        androidId = android.provider.Settings.Secure.getString(
                getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The load is asynchronous; the toast and timer below are set up while the request is in
        // flight.
        showRewardAd();
        mToast = makeToast();
        mToast.setText(ToastString);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the endless timer loop and hides any toast on screen, so neither outlives the
        // activity.
        super.onDestroy();
        countDownTimer.cancel();
        mToast.cancel();
    }

    private Toast makeToast() {
        // Custom-view toast: long duration, centred, shifted 500 px down. The layout is inflated
        // with a null parent because the toast, not a view group, owns it.
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 500);
        View toltip = LayoutInflater.from(this).inflate(R.layout.view_toast, null);
        toast.setView(toltip);
        return toast;
    }


    /**
     * Builds a ChannelAdId to get the reward code ID, then asks the TT ad SDK for a portrait
     * rewarded video of 30 units with a 100 x 100 dp accepted size. Every later step is driven by
     * the listener passed here.
     */
    private void showRewardAd() {
        ChannelAdId mChannelAdId = new ChannelAdId();
        String mTtAdvId = mChannelAdId.getRewardAdId();
        TTAdSdk.getAdManager().createAdNative(this).loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(mTtAdvId)
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(30)  //奖励的数量
                //必传参数，表来设置广告返回结果的期望模板大小，单位dp。
                .setExpressViewAcceptedSize(100, 100)
                .setUserID(androidId)//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1) //必填参数，期望视频的播放方向（竖屏）
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logs the SDK message when there is one; otherwise logs a fallback text with the
                // numeric error code, e.g. code 40001 gives "…code==40001".
                if (!TextUtils.isEmpty(message)) {
                    StatHelper.adLoadFail("浪北兔穿山甲", "激励视频广告", message);
                } else {
                    StatHelper.adLoadFail("浪北兔穿山甲", "激励视频广告", "重新加载视频广告code==" + code);
                }
                // Nothing will be shown after a load error, so the activity closes instead of
                // leaving an empty screen.
                finish();
            }

            @Override
            public void onRewardVideoCached() {
                mIsLoaded = true;
                // sendEmptyMessageAtTime takes an absolute uptime; 100 ms is already past, so
                // message 1000 is handled as soon as the looper reaches it.
                handler.sendEmptyMessageAtTime(1000, 100);

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stores the ad for the handler and attaches the interaction listener; showing
                // waits for onRewardVideoCached.
                mttRewardVideoAd = ad;
                ad.setShowDownLoadBar(true);
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                        // Counts a successful load only when the ad is actually shown, then logs
                        // "show_reward_adv" with the channel ID and name and shows the hint toast
                        // once.
                        StatHelper.adLoadSuccess("浪北兔穿山甲", "激励视频广告");
                        Map<String, String> map = new HashMap<>();
                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                        map.put("chanelName", VideoApplication.CHANNEL);
                        MobclickAgent.onEvent(RewardActivity.this, "show_reward_adv", map);
                        mToast.show();

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Map<String, String> map = new HashMap<>();
                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                        map.put("chanelName", VideoApplication.CHANNEL);
                        MobclickAgent.onEvent(RewardActivity.this, "click_reward_adv", map);
                        // Mode 6 shares the "AdvVideoNUm" counter with mode 9 and steps it only
                        // when the stored value is exactly 1: 1 becomes 2 and "LockVideo" is set
                        // true; 0 or 2 do nothing here.
                        if (Download == 6) {
                            int AdvVideoNUm = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (AdvVideoNUm == 1) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", AdvVideoNUm + 1);
                                MMKV.defaultMMKV().encode("LockVideo", true);
                                StatHelper.vipReceiveAds(1);
                                StatHelper.vipReceived();

                            }
                        } else if (Download == 9) {
                            // Mode 9 steps the same counter only from 0 to 1, which is the state
                            // mode 6 then needs for its own step.
                            int AdvVideoNUm = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (AdvVideoNUm == 0) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", AdvVideoNUm + 1);
                                StatHelper.appUnlockAds(1);
                                StatHelper.appUnlockCompleted();
                            }
                        } else if (Download == 7) {
                            StatHelper.videoUnlockCompleted();

                        } else if (Download == 1 || Download == 2) {
                            // Modes 1 and 2 post a DownLoadEvent carrying the mode number, log
                            // task start and completion together, and store the click time in
                            // epoch milliseconds under "LastDownTime".
                            DownLoadEvent downLoadEvent = new DownLoadEvent();
                            downLoadEvent.setNum(Download);
                            EventBus.getDefault().post(downLoadEvent);
                            StatHelper.downloadTaskStart(Download);
                            StatHelper.downloadTaskCompleted(Download);
                            MMKV.defaultMMKV().encode("LastDownTime", System.currentTimeMillis());
                        } else if (Download == 5) {
                            // Same guarded doubling as in onRewardVerify; zeroing mCoin makes
                            // whichever of the two callbacks runs second skip it.
                            if (mCoin > 0) {
                                EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                                StatHelper.coinDoublingReceived("DownloadTask");
                                mCoin = 0;
                            }
                        }

                        if (System.currentTimeMillis() - lastClickTime > (200 * 1000)) {
                            lastClickTime = System.currentTimeMillis();

                        }
                    }

                    @Override
                    public void onAdClose() {
                        // Mode 6 reads the stored "LockVideo" flag rather than a field, so a flag
                        // set true in an earlier run also triggers RestEvent.
                        if (Download == 6) {
                            boolean LockVideo = MMKV.defaultMMKV().decodeBool("LockVideo", false);
                            if (LockVideo) {
                                EventBus.getDefault().post(new RestEvent());
                            }
                        } else if (Download == 7) {
                            if (mRewardVerify) {
                                EventBus.getDefault().post(new RestCurrentEvent());
                            }
                        } else if (mRewardVerify && Download == 8) {
                            EventBus.getDefault().post(new RestEvent());
                        } else if (Download == 9) {
                            StatHelper.appUnlockCompletedCloseAd();
                        }
                        // Stops the toast loop before finish() so no toast reappears while the
                        // activity is closing.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            mToast.cancel();
                        }
                        finish();
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Saved for onAdClose, which runs after this callback and decides modes 7
                        // and 8 from it.
                        mRewardVerify = rewardVerify;

                        // Modes 3 and 4 do not reset mCoin, so each call with mCoin above 0 posts
                        // their doubling event again.
                        if (Download == 3) {
                            if (mCoin > 0) {
                                EventBus.getDefault().post(new DoubleBalanceEvent());
                                StatHelper.coinDoublingReceived("SignTask");
                            }
                        }
                        if (Download == 4) {
                            if (mCoin > 0) {
                                EventBus.getDefault().post(new DoubleVideoBalanceEvent());
                            }
                        }

                        if (Download == 5) {
                            if (mCoin > 0) {
                                EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                                StatHelper.coinDoublingReceived("DownloadTask");
                                mCoin = 0;
                            }
                        }

                        // Repeats the counter steps from onAdVideoBarClick so they happen
                        // whichever callback comes first. Example for mode 9 with the counter at
                        // 0: a click moves it to 1, and this check then sees 1 and skips the step.
                        if (Download == 6) {
                            int AdvVideoNUm = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (AdvVideoNUm == 1) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", AdvVideoNUm + 1);
                                MMKV.defaultMMKV().encode("LockVideo", true);
                                StatHelper.vipReceiveAds(1);
                                StatHelper.vipReceived();

                            }
                        } else if (Download == 9) {
                            int AdvVideoNUm = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (AdvVideoNUm == 0) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", AdvVideoNUm + 1);
                                StatHelper.appUnlockAds(1);
                                StatHelper.appUnlockCompleted();
                            }
                        } else if (Download == 7) {
                            StatHelper.videoUnlockCompleted();

                        } else if (Download == 8) {
                            // Mode 8 completes the award, posts AwardBalanceEvent and stores
                            // "AwardShowDialog" = true for whatever reads that key.
                            Utils.completeAward();
                            EventBus.getDefault().post(new AwardBalanceEvent());
                            MMKV.defaultMMKV().encode("AwardShowDialog", true);
                        }
                        // Separate from the chain above, so mode 9 posts
                        // DoubleVideoBalanceOneEvent on every verify, whatever the counter holds.
                        if (Download == 9) {
                            EventBus.getDefault().post(new DoubleVideoBalanceOneEvent());
                        }

                    }
                });

            }

        });
    }


    /**
     * Requests the same ad slot and attaches the same callbacks as showRewardAd; the branch rules
     * for each mode are the same as there.
     */
    private void showReward() {

        ChannelAdId mChannelAdId = new ChannelAdId();
        String mTtAdvId = mChannelAdId.getRewardAdId();
        TTAdSdk.getAdManager().createAdNative(this).loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(mTtAdvId)
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(30)  //奖励的数量
                //必传参数，表来设置广告返回结果的期望模板大小，单位dp。
                .setExpressViewAcceptedSize(100, 100)
                .setUserID(androidId)//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1) //必填参数，期望视频的播放方向（竖屏）
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {

                // Unlike showRewardAd, the message is logged as given, with no fallback to the
                // error code.
                StatHelper.adLoadFail("浪北兔穿山甲", "激励视频广告", message);
                finish();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Keeps the ad for the handler; showing waits for onRewardVideoCached below.
                mttRewardVideoAd = ad;
                ad.setShowDownLoadBar(true);
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        StatHelper.adLoadSuccess("浪北兔穿山甲", "激励视频广告");
                        Map<String, String> map = new HashMap<>();
                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                        map.put("chanelName", VideoApplication.CHANNEL);
                        MobclickAgent.onEvent(RewardActivity.this, "show_reward_adv", map);
                        mToast.show();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Map<String, String> map = new HashMap<>();
                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                        map.put("chanelName", VideoApplication.CHANNEL);
                        MobclickAgent.onEvent(RewardActivity.this, "click_reward_adv", map);
                        // Mode counter steps match showRewardAd: mode 6 moves "AdvVideoNUm" from 1
                        // to 2 and sets "LockVideo", and mode 9 moves it from 0 to 1.
                        if (Download == 6) {
                            int AdvVideoNUm = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (AdvVideoNUm == 1) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", AdvVideoNUm + 1);
                                MMKV.defaultMMKV().encode("LockVideo", true);
                                StatHelper.vipReceiveAds(1);
                                StatHelper.vipReceived();

                            }
                        } else if (Download == 9) {
                            int AdvVideoNUm = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (AdvVideoNUm == 0) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", AdvVideoNUm + 1);
                                StatHelper.appUnlockAds(1);
                                StatHelper.appUnlockCompleted();
                            }
                        } else if (Download == 7) {
                            StatHelper.videoUnlockCompleted();

                        } else if (Download == 1 || Download == 2) {
                            DownLoadEvent downLoadEvent = new DownLoadEvent();
                            downLoadEvent.setNum(Download);
                            EventBus.getDefault().post(downLoadEvent);

                            StatHelper.downloadTaskStart(Download);
                            StatHelper.downloadTaskCompleted(Download);
                            MMKV.defaultMMKV().encode("LastDownTime", System.currentTimeMillis());
                        } else if (Download == 5) {
                            // Zeroing mCoin keeps the mode 5 doubling event to one post, whether
                            // the click or the verify callback comes first.
                            if (mCoin > 0) {
                                EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                                StatHelper.coinDoublingReceived("DownloadTask");
                                mCoin = 0;
                            }
                        }

                        if (System.currentTimeMillis() - lastClickTime > (200 * 1000)) {
                            lastClickTime = System.currentTimeMillis();

                        }
                    }

                    @Override
                    public void onAdClose() {
                        // As in showRewardAd, closing posts an event for mode 6 only if
                        // "LockVideo" is stored true, and for modes 7 and 8 only after
                        // verification.
                        if (Download == 6) {
                            boolean LockVideo = MMKV.defaultMMKV().decodeBool("LockVideo", false);
                            if (LockVideo) {
                                EventBus.getDefault().post(new RestEvent());
                            }
                        } else if (Download == 7) {
                            if (mRewardVerify) {
                                EventBus.getDefault().post(new RestCurrentEvent());
                            }
                        } else if (mRewardVerify && Download == 8) {
                            EventBus.getDefault().post(new RestEvent());
                        } else if (Download == 9) {
                            StatHelper.appUnlockCompletedCloseAd();
                        }
                        // Cancels the toast loop before finishing, so no toast appears after
                        // close.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            mToast.cancel();
                        }

                        finish();
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Recorded before the mode checks so the onAdClose that follows sees the
                        // verification result.
                        mRewardVerify = rewardVerify;

                        if (Download == 3) {
                            if (mCoin > 0) {
                                EventBus.getDefault().post(new DoubleBalanceEvent());
                                StatHelper.coinDoublingReceived("SignTask");
                            }
                        }
                        if (Download == 4) {
                            if (mCoin > 0) {
                                EventBus.getDefault().post(new DoubleVideoBalanceEvent());
                            }
                        }

                        if (Download == 5) {
                            if (mCoin > 0) {
                                EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                                StatHelper.coinDoublingReceived("DownloadTask");
                                mCoin = 0;
                            }
                        }

                        // Same shared-counter steps as the click path; whichever callback runs
                        // second finds the counter already moved and skips.
                        if (Download == 6) {
                            int AdvVideoNUm = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (AdvVideoNUm == 1) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", AdvVideoNUm + 1);
                                MMKV.defaultMMKV().encode("LockVideo", true);
                                StatHelper.vipReceiveAds(1);
                                StatHelper.vipReceived();

                            }
                        } else if (Download == 9) {
                            int AdvVideoNUm = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (AdvVideoNUm == 0) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", AdvVideoNUm + 1);
                                StatHelper.appUnlockAds(1);
                                StatHelper.appUnlockCompleted();
                            }
                        } else if (Download == 7) {
                            StatHelper.videoUnlockCompleted();

                        } else if (Download == 8) {
                            Utils.completeAward();

                            EventBus.getDefault().post(new AwardBalanceEvent());
                            MMKV.defaultMMKV().encode("AwardShowDialog", true);
                        }
                        // Posted on every verify in mode 9, apart from the counter step.
                        if (Download == 9) {
                            EventBus.getDefault().post(new DoubleVideoBalanceOneEvent());
                        }

                    }
                });

            }

            @Override
            public void onRewardVideoCached() {
                mIsLoaded = true;
                // The uptime 100 ms is already past, so the handler shows the ad as soon as the
                // looper gets the message.
                handler.sendEmptyMessageAtTime(1000, 100);

            }
        });
    }
}
