package cn.dravilix.app.dialog;

import android.os.Bundle;

import cn.dravilix.app.event.DoubleRewardBalanceEvent;
import cn.dravilix.app.utils.Utils;

import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The download task's reward: the video reward dialog's flow with its own coins, doubled through
 * RewardActivity with Download 5 and a DoubleRewardBalanceEvent.
 */
public class RewardDialog extends VideoRewardDialog {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle data = new Bundle();
        data.putInt("Coin", Utils.getRedCoin(MMKV.defaultMMKV().decodeInt("TotalCoin"), "下载任务"));
        setArguments(data);
        download = 5;
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DoubleRewardBalanceEvent(DoubleRewardBalanceEvent event) {
        showDoubled();
    }
}
