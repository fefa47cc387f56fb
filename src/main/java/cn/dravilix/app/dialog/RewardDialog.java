package cn.dravilix.app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dravilix.app.event.ChangeBalanceEvent;
import cn.dravilix.app.event.DoubleRewardBalanceEvent;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.utils.CoinHelper;
import cn.dravilix.app.utils.Utils;

import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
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
        super.onActivityCreated(savedInstanceState);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isDouble) {
                    Intent intent = new Intent(getActivity(), RewardActivity.class);
                    intent.putExtra("Download", 5);
                    intent.putExtra("Coin", Coin);
                    startActivity(intent);
                } else {
                    int TotalCoin = MMKV.defaultMMKV().decodeInt("TotalCoin");
                    MMKV.defaultMMKV().encode("TotalCoin", TotalCoin + Coin);
                    int coin = MMKV.defaultMMKV().decodeInt("coin");
                    MMKV.defaultMMKV().encode("coin", coin + Coin);
                    EventBus.getDefault().post(new ChangeBalanceEvent());
                    CoinHelper.saveRecord("看翻倍广告", System.currentTimeMillis(), Coin);
                    dismissDialog();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DoubleRewardBalanceEvent(DoubleRewardBalanceEvent event) {
        coiNum.setShowNum(String.valueOf(Coin * 2), 0);
        coiNum.setRunCount(50);
        coiNum.setStartNum(Coin);
        coiNum.startRun();
        mClose.setVisibility(View.GONE);
        confirm.setText("领取奖励");
        isDouble = true;
    }
}
