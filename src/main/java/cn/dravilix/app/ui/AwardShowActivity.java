/*
 * Shows task and treasure-chest progress beside two ads, and closes with a RestEvent. onCreate
 * wires the back button, initialises and loads one ad through an Ad object, and loads a streamer
 * banner into the layout's view; both callback sets are empty. onResume refreshes the two counters
 * from MMKV each time the screen returns. The other overrides forward orientation, key and
 * teardown events to the ad objects.
 */
package cn.dravilix.app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.dravilix.app.R;
import cn.dravilix.app.event.RestEvent;

import com.mediamain.android.nativead.Ad;
import com.mediamain.android.nativead.AdCallBack;
import com.mediamain.android.view.FoxStreamerView;
import com.mediamain.android.view.interfaces.FoxListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

public class AwardShowActivity extends Activity {

    private Ad ad;

    private TextView mTaskNumber;
    private TextView mTreasureChestAward;
    FoxStreamerView mTMBrAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_show);
        mTaskNumber = findViewById(R.id.task_number);
        mTreasureChestAward = findViewById(R.id.treasure_chest_award);
        mTMBrAdView = findViewById(R.id.TMBrView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts RestEvent before finishing so any registered subscriber receives it. The
                // back key in onKeyDown does the same.
                EventBus.getDefault().post(new RestEvent());
                finish();
            }
        });

        ad = new Ad("YOUR_APP_KEY", "372990", "", "");
        // Every callback is empty, so ad show, close and failure events change nothing on this
        // screen.
        ad.init(this, null, 2,new AdCallBack() {
            @Override
            public void onPrizeShow() {

            }

            @Override
            public void onPrizeClose() {

            }

            @Override
            public void onRewardShow() {

            }

            @Override
            public void onRewardClose() {

            }

            @Override
            public void onActivityShow() {

            }

            @Override
            public void onActivityClose() {

            }

            @Override
            public void onReceiveAd() {

            }

            @Override
            public void onFailedToReceiveAd(int err, String msg) {

            }
        });
        ad.loadAd(this, false);

        mTMBrAdView.setAdListener(new FoxListener() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdActivityClose(String placementId) {

            }

            @Override
            public void onCloseClick() {

            }

            @Override
            public void onFailedToReceiveAd(int err, String msg) {

            }

            @Override
            public void onReceiveAd() {

            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onAdExposure() {

            }
        });

        mTMBrAdView.loadAd(372988, "");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new orientation so the ad can resize itself.
        if (ad != null)
            ad.resetAdSize(newConfig.orientation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read in onResume so changes made elsewhere appear on return. A missing key reads 0,
        // giving "0/36" and "0/12". The totals are fixed text and not clamped, so a stored 40
        // shows "40/36".
        int TaskNumber = MMKV.defaultMMKV().decodeInt("TaskTotalNum", 0);
        mTaskNumber.setText(TaskNumber + "/36");
        int AwardNum = MMKV.defaultMMKV().decodeInt("AwardNum", 0);
        mTreasureChestAward.setText(AwardNum + "/12");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKey = false;
        if (ad != null) {
            // The ad sees the key first. If it returns true, the activity neither posts RestEvent
            // nor finishes.
            onKey = ad.onKeyBack(keyCode, event);
        }


        // A back press the ad did not consume closes the screen just like the back button and
        // reports the key as handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !onKey) {
            EventBus.getDefault().post(new RestEvent());
            finish();
            return true;
        }
        return onKey;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ad objects are torn down here so their resources are released with this activity.
        if (ad != null)
            ad.destroy();
        if (mTMBrAdView != null) {
            mTMBrAdView.destroy();
        }
    }
}
