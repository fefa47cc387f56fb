/*
 * Shows a rewards screen with a seven-item sign-in strip, a coin counter, a money balance, a
 * nine-step video task with a countdown, two download tasks, and a banner ad. All counters and
 * task flags are read from the default MMKV store, so the screen only mirrors state that other
 * screens write. onCreateView finds the views and builds everything in initView, then registers
 * with EventBus. From then on, the @Subscribe methods refresh parts of the screen when sign,
 * video, balance or download events arrive. onDestroy unregisters from EventBus and stops the
 * countdown.
 */
package cn.dravilix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.R;
import cn.dravilix.app.adapter.SignAdapter;
import cn.dravilix.app.dialog.RewardDialog;
import cn.dravilix.app.dialog.SignDialog;
import cn.dravilix.app.event.ChangeBalanceEvent;
import cn.dravilix.app.event.DownLoadEvent;
import cn.dravilix.app.event.RestEvent;
import cn.dravilix.app.event.SignEvent;
import cn.dravilix.app.event.WatchVideoEvent;
import cn.dravilix.app.model.SignBean;
import cn.dravilix.app.ui.DetailedActivity;
import cn.dravilix.app.ui.MainNewActivity;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.ui.me.CashoutActivity;
import cn.dravilix.app.utils.BalanceHelper;
import cn.dravilix.app.utils.CoinHelper;
import cn.dravilix.app.utils.L;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;
import cn.dravilix.app.widget.DcTextViewRunNumber;

import com.mediamain.android.view.FoxStreamerView;
import com.mediamain.android.view.interfaces.FoxListener;
import com.tencent.mmkv.MMKV;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields are bound in onCreateView, and initView and every event handler assume they are
 * non-null.
 */
public class ThreeFragment extends Fragment {
    boolean mGoVideo = true;
    boolean mGoDownLoad=true;
    RecyclerView mRecyclerView;
    TextView mWatchVideoNum, mBalance, goVideo, watchVideoDownload, watchVideoDownloadOne, Withdrawal,
             coinDetail,mSignDays;
    private SignAdapter mSignAdapter;
    private DecimalFormat df;//精确到两位小数
    private List<Integer> mVideoTimes =new ArrayList<>();
    TextView signInDays;
    /**
     * Cached copy of the stored "TaskNum" value, refreshed in initView and WatchVideoEvent; the
     * task is treated as finished at exactly 9.
     */
    int TaskNum;
    private int redPacket;
    DcTextViewRunNumber mCoin;
    FoxStreamerView mTMBrAdView;
    /**
     * Holds the only running countdown, so WatchVideoEvent can cancel it before starting a new one
     * and onDestroy can stop it.
     */
    CountDownTimer videoTimer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout parameters are not
        // applied to its root.
        View view = inflater.inflate(R.layout.fragment_three, null);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mWatchVideoNum = view.findViewById(R.id.watch_video_num);
        mCoin=view.findViewById(R.id.coin);
        mBalance = view.findViewById(R.id.balance);
        goVideo = view.findViewById(R.id.go_video);
        watchVideoDownload = view.findViewById(R.id.watch_video_download);
        watchVideoDownloadOne = view.findViewById(R.id.watch_video_download_one);
        Withdrawal = view.findViewById(R.id.Withdrawal);
        signInDays=view.findViewById(R.id.sign_in_days);
        coinDetail=view.findViewById(R.id.coin_detail);
        mSignDays=view.findViewById(R.id.sign_days);
        mTMBrAdView=view.findViewById(R.id.TMBrView);

        // initView must run after all findViewById calls, because it reads and styles these views
        // straight away.
        initView();
        // Registration happens after initView, so an event can only arrive once the adapter, timer
        // field and views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {
        df = new DecimalFormat("0.00");
        // Seven blank SignBean items give the horizontal strip one cell per item; what each cell
        // shows is left to SignAdapter.
        List<SignBean> list = new ArrayList<>();
        list.add(new SignBean());
        list.add(new SignBean());
        list.add(new SignBean());
        list.add(new SignBean());
        list.add(new SignBean());
        list.add(new SignBean());
        list.add(new SignBean());
        mSignAdapter = new SignAdapter(getActivity(), list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mSignAdapter);
        mSignAdapter.setOnclickLister(new SignAdapter.OnClickLister() {
            @Override
            public void onclick(int num) {
                        // A sign dialog opens only when the number the adapter passes equals the
                        // stored "Day" and "HasSign" is false. For example, with Day=3 and
                        // HasSign=false, tapping 3 opens it, while tapping 2 or tapping 3 after
                        // signing does nothing.
                        int Day=MMKV.defaultMMKV().decodeInt("Day");
                        boolean HasSign=MMKV.defaultMMKV().decodeBool("HasSign");
                        if(Day==num&&!HasSign){
                            new SignDialog().show(getActivity().getSupportFragmentManager().beginTransaction(),"SignDialog");
                        }
            }
        });
        // CoinHelper.dailyCoinToBalance runs before the balance string is read, so the text shows
        // whatever that call has stored.
        CoinHelper.dailyCoinToBalance();
        int days=MMKV.defaultMMKV().decodeInt("Days");
        mSignDays.setText(days+"");
        int coin = MMKV.defaultMMKV().decodeInt("coin");
        // The coin text is set as a plain integer string, which changeBalance later parses as the
        // start value of its animation.
        mCoin.setText(coin+"");
        if (mBalance != null) {
            mBalance.setText(BalanceHelper.getStringBalance()+"元");
        }
        TaskNum = MMKV.defaultMMKV().decodeInt("TaskNum");
        mWatchVideoNum.setText(TaskNum+"/9");
        // When all nine videos are done, the button is restyled and its text becomes a countdown
        // of Utils.getNextTime() milliseconds.
        if(TaskNum==9){
            goVideo.setBackground(getActivity().getResources().getDrawable(R.drawable.download_coin_bg));
                 long nextTime= Utils.getNextTime();
                videoTimer = new CountDownTimer(nextTime,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                        // Formatting the remaining milliseconds as a time of day in GMT turns a
                        // duration into a clock reading with no zone offset. For example,
                        // 3,725,000 ms shows as 01:02:05.
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        String dateString = formatter.format(millisUntilFinished);
                        goVideo.setText(dateString);
                    }
                    @Override
                    public void onFinish() {

                    }
                }.start();

        }
        // Each download task has three looks chosen from two stored flags: not downloaded gives
        // "去下载", downloaded but unclaimed gives "领奖励", and claimed gives "待发布".
        boolean firstDownLoad=MMKV.defaultMMKV().decodeBool("FirstDownLoad",false);
         if(!firstDownLoad){
            watchVideoDownload.setText("去下载");
            watchVideoDownload.setBackground(getActivity().getResources().getDrawable(R.drawable.download_button_bg));
            watchVideoDownload.setTextColor(getResources().getColor(R.color.text_global));

        }else {
            boolean FirstDownloadCoin=MMKV.defaultMMKV().decodeBool("FirstDownloadCoin",false);
            if(FirstDownloadCoin){
                watchVideoDownload.setText("待发布");
                watchVideoDownload.setBackground(getActivity().getResources().getDrawable(R.drawable.download_coin_bg));
                watchVideoDownload.setTextColor(getResources().getColor(R.color.white));
            }else {
                watchVideoDownload.setText("领奖励");
                watchVideoDownload.setBackground(getActivity().getResources().getDrawable(R.drawable.sigin_bg));
                watchVideoDownload.setTextColor(getResources().getColor(R.color.white));
            }
        }



        // The second download task uses its own pair of flags, "SecondDownLoad" and
        // "SecondDownloadCoin", in the same three-state way as the first.
        boolean secondDownLoad=MMKV.defaultMMKV().decodeBool("SecondDownLoad",false);

        if(!secondDownLoad){
            watchVideoDownloadOne.setText("去下载");
            watchVideoDownloadOne.setBackground(getActivity().getResources().getDrawable(R.drawable.download_button_bg));
            watchVideoDownloadOne.setTextColor(getResources().getColor(R.color.text_global));

        }else {
            boolean SecondDownloadCoin=MMKV.defaultMMKV().decodeBool("SecondDownloadCoin",false);
            if(SecondDownloadCoin){
                watchVideoDownloadOne.setText("待发布");
                watchVideoDownloadOne.setBackground(getActivity().getResources().getDrawable(R.drawable.download_coin_bg));
                watchVideoDownloadOne.setTextColor(getResources().getColor(R.color.white));
            }else {
                watchVideoDownloadOne.setText("领奖励");
                watchVideoDownloadOne.setBackground(getActivity().getResources().getDrawable(R.drawable.sigin_bg));
                watchVideoDownloadOne.setTextColor(getResources().getColor(R.color.white));
            }
        }

        coinDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent();
               intent.setClass(getActivity(), DetailedActivity.class);
               startActivity(intent);

            }
        });

        // The cast requires the host activity to be MainNewActivity; showFragment(0,0) switches
        // the host's page, and RestEvent is then posted to other subscribers.
        goVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainNewActivity)getActivity()).showFragment(0,0);
                EventBus.getDefault().post(new RestEvent());
            }
        });

        watchVideoDownloadOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are read again at click time rather than from initView, because
                // download() or an earlier click may have changed them since the screen was built.
                boolean SecondDownloadCoin=MMKV.defaultMMKV().decodeBool("SecondDownloadCoin",false);
                if(SecondDownloadCoin){
                    return;
                }
                boolean SecondDownLoad=MMKV.defaultMMKV().decodeBool("SecondDownLoad",false);
                // When not yet downloaded, RewardActivity is opened with extra "Download"=2, which
                // is the number download() later expects back in a DownLoadEvent for this task.
                if(!SecondDownLoad){
                    Intent intent=new Intent();
                    intent.putExtra("Download",2);
                    intent.setClass(getActivity(), RewardActivity.class);
                    startActivity(intent);
                }else {
                    // Claiming shows RewardDialog, switches the button to its claimed look, and
                    // stores "SecondDownloadCoin"=true. Later taps then return at the first check,
                    // and a rebuilt screen shows "待发布".
                    new RewardDialog().show(getActivity().getSupportFragmentManager().beginTransaction(),"SignDialog");
                    watchVideoDownloadOne.setText("待发布");
                    watchVideoDownloadOne.setBackground(getActivity().getResources().getDrawable(R.drawable.download_coin_bg));
                    watchVideoDownloadOne.setTextColor(getResources().getColor(R.color.white));
                    MMKV.defaultMMKV().encode("SecondDownloadCoin",true);
                }
            }
        });

        watchVideoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean FirstDownloadCoin=MMKV.defaultMMKV().decodeBool("FirstDownloadCoin",false);
                if(FirstDownloadCoin){
                    return;
                }
                boolean FirstDownLoad=MMKV.defaultMMKV().decodeBool("FirstDownLoad",false);
                if(!FirstDownLoad){
                    Intent intent=new Intent();
                    // This task passes "Download"=1, which matches the event.getNum()==1 branch in
                    // download().
                    intent.putExtra("Download",1);
                    intent.setClass(getActivity(), RewardActivity.class);
                    startActivity(intent);
                }else {
                    new RewardDialog().show(getActivity().getSupportFragmentManager().beginTransaction(),"SignDialog");
                    watchVideoDownload.setText("待发布");
                    watchVideoDownload.setBackground(getActivity().getResources().getDrawable(R.drawable.download_coin_bg));
                    watchVideoDownload.setTextColor(getResources().getColor(R.color.white));
                    // Stores the claimed flag for the first task, so this branch is reached at
                    // most once while the flag stays set.
                    MMKV.defaultMMKV().encode("FirstDownloadCoin",true);
                }
            }
        });

        Withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), CashoutActivity.class);
                startActivity(intent);
            }
        });

        // The ad callbacks only write debug logs; a failed receive is ignored.
        mTMBrAdView.setAdListener(new FoxListener() {
            @Override
            public void onReceiveAd() {
                Log.d("========", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd(int errorCode, String errorMsg) {

            }
            @Override
            public void onLoadFailed() {
                Log.d("========", "onLoadFailed");
            }
            @Override
            public void onCloseClick() {
                Log.d("========", "onCloseClick");
            }
            @Override
            public void onAdClick() {
                Log.d("========", "onClick");
            }
            @Override
            public void onAdExposure() {
                Log.d("========", "onAdExposure");
            }

            @Override
            public void onAdActivityClose(String s) {
                Log.d("========", "onAdActivityClose"+s);

            }

        });
        // The ad starts loading once the listener is attached, so its callbacks can reach the
        // listener.
        mTMBrAdView.loadAd(372988,""); //加载广告

    }

    /**
     * This override has an empty body, so pager visibility hints do not trigger any refresh or
     * base-class handling here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }



    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBalance(ChangeBalanceEvent event) {
        // The coin counter animates from the number currently on screen to the stored "coin" value
        // in 50 steps. Integer.parseInt therefore needs the text to still be a plain integer, as
        // initView writes it.
        int coin = MMKV.defaultMMKV().decodeInt("coin");
        String srcString=mCoin.getText().toString();
        mCoin.setShowNum(String.valueOf(coin),0);
        mCoin.setRunCount(50);
        mCoin.setStartNum(Integer.parseInt(srcString));
        mCoin.setType(1);
        mCoin.startRun();

        // The balance conversion runs again after each coin change, before the balance text is
        // refreshed, so both counters stay in step.
        CoinHelper.dailyCoinToBalance();
        if (mBalance != null) {
            mBalance.setText(BalanceHelper.getStringBalance()+"元");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SignEvent(SignEvent event) {
        // The sign items are redrawn in full, because the event does not say which cell changed;
        // the day count is then read again from storage.
        mSignAdapter.notifyDataSetChanged();
        int days=MMKV.defaultMMKV().decodeInt("Days");
        mSignDays.setText(days+"");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WatchVideoEvent(WatchVideoEvent event) {
        // The stored task count is reported through StatHelper on every event. Completion is
        // reported only when the count equals 9, and the "n/9" label is updated either way.
        TaskNum = MMKV.defaultMMKV().decodeInt("TaskNum");
        StatHelper.videoTaskStart(TaskNum);
        mWatchVideoNum.setText(TaskNum+"/9");
        if(TaskNum==9){
            StatHelper.videoTaskCompleted(1);
            goVideo.setBackground(getActivity().getResources().getDrawable(R.drawable.download_coin_bg));
            long nextTime= Utils.getNextTime();
            // Any countdown started earlier, by initView or a previous event, is cancelled first,
            // so only one timer writes to goVideo.
            if (videoTimer != null) {
                videoTimer.cancel();
            }
            videoTimer = new CountDownTimer(nextTime,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String dateString = formatter.format(millisUntilFinished);
                    goVideo.setText(dateString);
                }
                @Override
                public void onFinish() {

                }
            }.start();

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void download(DownLoadEvent event) {
        L.e("event--》"+event.getNum());
        // Each task's downloaded flag is set only if not already true, so a repeated event with
        // the same number changes nothing. An event number other than 1 or 2 is only logged.
        if(event.getNum()==1&&!MMKV.defaultMMKV().decodeBool("FirstDownLoad",false)){
            MMKV.defaultMMKV().encode("FirstDownLoad",true);
            // The button moves straight to "领奖励", matching what initView would show for a
            // downloaded but unclaimed task.
            watchVideoDownload.setText("领奖励");
            watchVideoDownload.setBackground(getActivity().getResources().getDrawable(R.drawable.sigin_bg));
            watchVideoDownload.setTextColor(getResources().getColor(R.color.white));
        }else if(event.getNum()==2&&!MMKV.defaultMMKV().decodeBool("SecondDownLoad")){
            MMKV.defaultMMKV().encode("SecondDownLoad",true);
            watchVideoDownloadOne.setText("领奖励");
            watchVideoDownloadOne.setBackground(getActivity().getResources().getDrawable(R.drawable.sigin_bg));
            watchVideoDownloadOne.setTextColor(getResources().getColor(R.color.white));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching views that are being torn down. Cancelling the
        // timer keeps onTick from writing to goVideo after destruction.
        EventBus.getDefault().unregister(this);
        if (videoTimer != null) {
            videoTimer.cancel();
        }
    }
}
