/*
 * Runs the vertical feed. onCreateView sets up the one-row-per-screen layout manager, the adapter
 * and the event subscription, then loads page 1. The layout manager's callbacks choose the row.
 * Selecting a row wires its buttons and, when allowed, asks the server for the video's URL and
 * starts it; settling on the last row loads the next page. A finished video updates the MMKV
 * counters, posts WatchVideoEvent and opens the reward dialog, and the event bus handlers re-run
 * selection of the current row.
 */
package cn.dravilix.app.ui.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.R;
import cn.dravilix.app.adapter.VideoOneAdapter;
import cn.dravilix.app.dialog.TipDialog;
import cn.dravilix.app.dialog.VideoRewardDialog;
import cn.dravilix.app.event.RestCurrentEvent;
import cn.dravilix.app.event.RestEvent;
import cn.dravilix.app.event.WatchVideoEvent;
import cn.dravilix.app.http.HttpCallback;
import cn.dravilix.app.http.MainHttpUtil;
import cn.dravilix.app.model.VideoBean;
import cn.dravilix.app.model.VideoEntity;
import cn.dravilix.app.ui.AwardShowActivity;
import cn.dravilix.app.ui.pagerlayoutmanager.OnViewPagerListener;
import cn.dravilix.app.ui.pagerlayoutmanager.ViewPagerLayoutManager;
import cn.dravilix.app.utils.ChannelAdId;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lzy.okgo.model.Response;
import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page 0: the video feed, one row per screen. Each page of videos from the welfare server is
 * followed by one feed ad row; the selected video row plays unless it is locked, and a video that
 * plays to its end counts for the daily watch task and shows its reward.
 */
public class VideoFragment extends Fragment implements OnViewPagerListener {
    /**
     * Daily cap for the watch task: TaskNum stops rising at 9.
     */
    public static final int TASK_MAX = 9;
    RecyclerView mRecyclerView;
    VideoOneAdapter mAdapter;
    /**
     * Next page to request; it grows only after a non-empty answer, so a failed or empty page is
     * requested again on the next arrival at the bottom.
     */
    private int page = 1;
    /**
     * True while a page request is in flight, so settling on the last row again does not start a
     * second request.
     */
    private boolean loading;
    /**
     * Adapter position of the row the pager last settled on; 0 until the first swipe.
     */
    private int currentPosition;
    /**
     * The row now playing, kept so onPageRelease can stop it when that row leaves the screen.
     */
    private VideoOneAdapter.VideoViewHolder playingHolder;
    // Videos unlocked one by one through a reward ad (RestCurrentEvent).
    private final Set<String> unlockedIds = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getActivity());
        layoutManager.setOnViewPagerListener(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new VideoOneAdapter(getActivity(), mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Paired with the unregister in onDestroy; the Subscribe methods below receive events only
        // while registered.
        EventBus.getDefault().register(this);
        loadPage();
        return view;
    }

    private void loadPage() {
        loading = true;
        // The third argument is 1 only for the first page and 0 afterwards; the second is always
        // "0".
        MainHttpUtil.getVideoList(page, "0", page == 1 ? 1 : 0, new HttpCallback<VideoBean>() {
            @Override
            public void onSuccess(Response<VideoBean> response) {
                loading = false;
                List<VideoEntity> list = response.body().getList();
                // An empty page advances nothing and adds no ad, so the feed stops growing until a
                // later request returns items.
                if (list == null || list.isEmpty()) {
                    return;
                }
                page++;
                mAdapter.addData(list);
                // One ad is asked for per page that added videos.
                loadFeedAd();
            }

            @Override
            public void onError(Response<VideoBean> response) {
                loading = false;
            }
        });
    }

    /**
     * Appends one express feed ad after the page just added; the adapter shows an ad View row.
     */
    private void loadFeedAd() {
        // Asks for a single express ad, rendered at an accepted size of 320 by 480.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(new ChannelAdId().getFeedAdId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 480)
                .build();
        TTAdSdk.getAdManager().createAdNative(getActivity()).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure is only reported to statistics; no row is added, and the feed
                // goes on with videos only.
                StatHelper.adLoadFail("浪北兔穿山甲", "信息流广告", message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                for (TTNativeExpressAd ad : ads) {
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            StatHelper.adLoadSuccess("浪北兔穿山甲", "信息流广告");
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The ad view goes to whatever the end of the list is when rendering
                            // succeeds; a failed render adds nothing.
                            mAdapter.add(mAdapter.getItemCount(), view);
                            // After the add, the new row is the last one, at itemCount - 1.
                            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                        }
                    });
                    ad.render();
                }
            }
        });
    }

    @Override
    public void onInitComplete() {
        // The first rows are laid out now, so the holder at currentPosition (0 at start) can be
        // found.
        selectRow(currentPosition);
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        // Stops playback only if the row leaving the screen is the one playing; other rows leaving
        // are ignored.
        if (playingHolder != null && playingHolder.getAdapterPosition() == position) {
            playingHolder.videoView.stopPlayback();
            playingHolder = null;
        }
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        currentPosition = position;
        // isBottom means the last row; when no request is in flight, the next page is fetched
        // while that row is shown.
        if (isBottom && !loading) {
            loadPage();
        }
        selectRow(position);
    }

    /**
     * Joins the selected row's controls and plays its video unless the row is an ad or locked.
     */
    private void selectRow(int position) {
        final VideoOneAdapter.VideoViewHolder holder =
                (VideoOneAdapter.VideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        // Returns early for rows not yet laid out and for ad rows, whose data is not a
        // VideoEntity.
        if (holder == null || !(mAdapter.getDataByPosition(position) instanceof VideoEntity)) {
            return;
        }
        holder.mPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog().show(getActivity().getSupportFragmentManager(), "TipDialog");
            }
        });
        holder.videoCoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AwardShowActivity.class));
            }
        });
        VideoEntity entity = (VideoEntity) mAdapter.getDataByPosition(position);
        // Goes on only when the LockVideo flag is true or this id is in unlockedIds; otherwise the
        // cover and pause overlay stay, and the pause button opens TipDialog.
        if (!MMKV.defaultMMKV().decodeBool("LockVideo") && !unlockedIds.contains(entity.getId())) {
            return;
        }
        holder.mImageMantle.setVisibility(View.GONE);
        holder.mPause.setVisibility(View.GONE);
        // Playback starts by id, because the URL comes from a separate request.
        play(holder, entity.getId());
    }

    private void play(final VideoOneAdapter.VideoViewHolder holder, String videoId) {
        MainHttpUtil.getVideoPlay(videoId, new HttpCallback<VideoBean>() {
            @Override
            public void onSuccess(Response<VideoBean> response) {
                // If the user swiped away while the request ran, the answer is dropped, so a row
                // that is no longer current does not start.
                if (holder.getAdapterPosition() != currentPosition) {
                    return;
                }
                holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        onVideoCompleted();
                    }
                });
                // The URL is taken from the first item of the answer's list.
                holder.videoView.setVideoPath(response.body().getList().get(0).getPlay_url());
                holder.videoView.start();
                holder.imageCover.setVisibility(View.GONE);
                // Recorded only once playback starts, so onPageRelease stops exactly this row.
                playingHolder = holder;
                StatHelper.videoPlayStart();
            }
        });
    }

    /**
     * Counts the finished video for the daily watch task (at most TASK_MAX a day) and in the
     * total, then shows its reward.
     */
    private void onVideoCompleted() {
        StatHelper.videoPlayCompleted();
        MMKV mmkv = MMKV.defaultMMKV();
        int taskNum = mmkv.decodeInt("TaskNum");
        // With TaskNum at 8, it becomes 9 and LastTaskTime is stamped; at 9 neither changes, but
        // the total, the event and the reward below still happen.
        if (taskNum < TASK_MAX) {
            mmkv.encode("TaskNum", taskNum + 1);
            // Utils.checkNewDay compares this stamp with today's midnight and resets TaskNum to 0
            // once the stamp falls on an earlier day.
            mmkv.encode("LastTaskTime", System.currentTimeMillis());
        }
        // TaskTotalNum counts every finished video, with no cap.
        mmkv.encode("TaskTotalNum", mmkv.decodeInt("TaskTotalNum") + 1);
        EventBus.getDefault().post(new WatchVideoEvent());
        Bundle data = new Bundle();
        // The reward falls as TotalCoin grows: 0 coins gives 100, and 9500 gives 100 - 95 = 5,
        // which is raised to the floor of 10.
        data.putInt("Coin", Utils.getRedCoin(mmkv.decodeInt("TotalCoin"), "视频任务"));
        data.putString("actionText", "恭喜你看视频获得");
        VideoRewardDialog dialog = new VideoRewardDialog();
        dialog.setArguments(data);
        dialog.show(getActivity().getSupportFragmentManager(), "VideoRewardDialog");
    }

    /**
     * After a reward ad unlocked the current video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestCurrentEvent(RestCurrentEvent event) {
        // If the current row is an ad, nothing is unlocked and selectRow returns at once.
        Object item = mAdapter.getDataByPosition(currentPosition);
        if (item instanceof VideoEntity) {
            unlockedIds.add(((VideoEntity) item).getId());
        }
        // Selection now finds the id in unlockedIds and starts playback.
        selectRow(currentPosition);
    }

    /**
     * After VIP was granted or the user came back to the feed: rows are bound again and the
     * current one plays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestEvent(RestEvent event) {
        selectRow(currentPosition);
        // Every row is rebound after the current row has been selected.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
