/*
 * Opens MainNewActivity against the base class's mock server, waits until the feed adapter holds
 * the expected number of rows, and then drives single rows through their view holder fields. The
 * LockVideo flag in MMKV decides whether rows start unlocked; tests that leave it unset must
 * unlock through the tip dialog and a reward ad. The last two tests build VideoOneAdapter on its
 * own over a FrameLayout to check insert notifications, holder reuse between ad and video rows,
 * and the like-count format.
 */
package cn.dravilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.adapter.VideoOneAdapter;
import cn.dravilix.app.model.VideoEntity;
import cn.dravilix.app.ui.MainNewActivity;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Page 0, the video feed: paging, ad rows, playing, the watch task and locked rows.
 */
public class FeedTest extends AppTestBase {
    /**
     * Set by openFeed; row, played and dialog read them, so openFeed must run first in each test
     * that uses them.
     */
    MainNewActivity main;
    RecyclerView feed;

    /**
     * Polls the item count rather than waiting a fixed time, because the list arrives over HTTP;
     * with videoCount 3 the expected 4 rows are three videos and one ad row at position 3.
     */
    void openFeed(int rows) throws Exception {
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        feed = main.findViewById(R.id.recyclerView);
        idleUntil(() -> feed.getAdapter().getItemCount() == rows);
        advance(100);
    }

    VideoOneAdapter.VideoViewHolder row(int position) {
        return (VideoOneAdapter.VideoViewHolder) feed.findViewHolderForAdapterPosition(position);
    }

    String played(int position) throws Exception {
        idleUntil(() -> shadowOf(row(position).videoView).getVideoPath() != null);
        return shadowOf(row(position).videoView).getVideoPath();
    }

    /**
     * Advances the looper first so that a dialog shown by the previous click is committed; returns
     * null when no fragment has that tag.
     */
    DialogFragment dialog(String tag) {
        advance(100);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void feedPagesWithAdRowsAndPlaysTheSelectedVideo() throws Exception {
        // With pages = 2 the server also answers page 2 (ids are v + page + index, so v20 to v22),
        // so reaching the ad row at position 3 loads a second batch and the count grows from 4 to
        // 8; like_count 150000 shows as 15.00w.
        pages = 2;
        MMKV.defaultMMKV().encode("LockVideo", true);
        openFeed(4);
        assertEquals("tv10", row(0).mTitle.getText().toString());
        assertEquals("nv10", row(0).mName.getText().toString());
        assertEquals("15.00w", row(0).LikeNum.getText().toString());
        assertEquals("http://media/v10.mp4", played(0));
        feed.smoothScrollToPosition(1);
        advance(1000);
        assertEquals(4, feed.getAdapter().getItemCount());
        assertEquals("http://media/v11.mp4", played(1));
        feed.smoothScrollToPosition(3);
        advance(1000);
        assertTrue(((VideoOneAdapter) feed.getAdapter()).getDataByPosition(3) instanceof View);
        idleUntil(() -> feed.getAdapter().getItemCount() == 8);
        assertEquals(View.VISIBLE, row(3).advView.getVisibility());
        assertEquals(View.GONE, row(3).videoView.getVisibility());
    }

    @Test
    public void finishedVideoCountsForTheTaskAndItsRewardDoubles() throws Exception {
        MMKV.defaultMMKV().encode("LockVideo", true);
        openFeed(4);
        played(0);
        // Calls the completion listener directly to stand for the end of playback, which must
        // raise TaskNum and TaskTotalNum from 0 to 1.
        shadowOf(row(0).videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(1, MMKV.defaultMMKV().decodeInt("TaskNum"));
        assertEquals(1, MMKV.defaultMMKV().decodeInt("TaskTotalNum"));
        DialogFragment reward = dialog("VideoRewardDialog");
        // Expected coins for zero earned so far; the first confirm opens a reward ad with Download
        // 4, and the second confirm, once the ad shows, must leave coin at exactly this value.
        int coin = cn.dravilix.app.utils.Utils.getRedCoin(0, "");
        reward.getDialog().findViewById(R.id.confirm).performClick();
        openRewardAd(4);
        reward.getDialog().findViewById(R.id.confirm).performClick();
        assertEquals(coin, MMKV.defaultMMKV().decodeInt("coin"));
        main.findViewById(R.id.tab_task).performClick();
        assertEquals("1/9", TaskPageTest.text(main, R.id.watch_video_num));
    }

    @Test
    public void watchCountStopsAtNineADay() throws Exception {
        MMKV.defaultMMKV().encode("LockVideo", true);
        // TaskNum 9 stamped today is the daily cap, and today's LastTaskTime keeps the start-up
        // check from reopening it; completion then leaves TaskNum at 9 while TaskTotalNum still
        // goes to 1.
        MMKV.defaultMMKV().encode("TaskNum", 9);
        MMKV.defaultMMKV().encode("LastTaskTime", System.currentTimeMillis());
        openFeed(4);
        played(0);
        shadowOf(row(0).videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(9, MMKV.defaultMMKV().decodeInt("TaskNum"));
        assertEquals(1, MMKV.defaultMMKV().decodeInt("TaskTotalNum"));
    }

    @Test
    public void lockedRowUnlocksThroughTipDialogAndARewardAd() throws Exception {
        openFeed(4);
        // Without LockVideo the first row is covered by mImageMantle and mPause, and exactly two
        // requests have reached the server at this point.
        assertEquals(View.VISIBLE, row(0).mImageMantle.getVisibility());
        assertEquals(View.VISIBLE, row(0).mPause.getVisibility());
        assertEquals(1, server.getRequestCount() - 1);
        row(0).mPause.performClick();
        // TipDialog's unlock button leads to a reward ad with Download 7; closing it must play v10
        // and hide mPause.
        dialog("TipDialog").getDialog().findViewById(R.id.unlock).performClick();
        openRewardAd(7);
        clickAd("关闭");
        assertEquals("http://media/v10.mp4", played(0));
        assertEquals(View.GONE, row(0).mPause.getVisibility());
    }

    @Test
    public void vipUnlocksEveryRow() throws Exception {
        // With AdvVideoNUm 1 stored, unlock_now leads through UnlockVipDialog to a reward ad with
        // Download 6, after which LockVideo is true, row 0 plays and its coin button starts
        // AwardShowActivity.
        MMKV.defaultMMKV().encode("AdvVideoNUm", 1);
        openFeed(4);
        row(0).mPause.performClick();
        dialog("TipDialog").getDialog().findViewById(R.id.unlock_now).performClick();
        dialog("UnlockVipDialog").getDialog().findViewById(R.id.confirm).performClick();
        openRewardAd(6);
        clickAd("关闭");
        assertTrue(MMKV.defaultMMKV().decodeBool("LockVideo"));
        assertEquals("http://media/v10.mp4", played(0));
        row(0).videoCoinButton.performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("AwardShowActivity"));
    }

    @Test
    public void rowsInsertAndHoldersPassBetweenAdAndVideoRows() {
        // The activity is built but not set up, only to serve as a Context for the parent view and
        // adapter.
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(MainNewActivity.class).get());
        VideoOneAdapter adapter = new VideoOneAdapter(parent.getContext(), null);
        int[] inserted = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        adapter.addData(java.util.Collections.singletonList(new Gson().fromJson(video("v", ""), VideoEntity.class)));
        assertEquals(1, inserted[0]);
        // Position 1 holds a plain View as an ad row; the second holder bound to it must show that
        // view as advView's only child, and rebinding the first holder to the video at 0 must make
        // the avatar, progress and coin views visible again.
        adapter.add(1, new View(parent.getContext()));
        VideoOneAdapter.VideoViewHolder first = adapter.onCreateViewHolder(parent, 0);
        VideoOneAdapter.VideoViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 1);
        adapter.onBindViewHolder(second, 1);
        assertEquals(1, second.advView.getChildCount());
        adapter.onBindViewHolder(first, 0);
        assertEquals(View.VISIBLE, first.mAvatar.getVisibility());
        assertEquals(View.VISIBLE, first.lvProgress.getVisibility());
        assertEquals(View.VISIBLE, first.mCoinNum.getVisibility());
    }

    @Test
    public void likesShowInThousandsUpToOneHundredThenInTenThousands() {
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(MainNewActivity.class).get());
        VideoOneAdapter adapter = new VideoOneAdapter(parent.getContext(), null);
        Gson gson = new Gson();
        // One row is added and bound per pass, so position i is the row just added: 100999 shows
        // 101.00K, 101000 shows 10.10w and 0 shows 0.00K, so the switch from K to w falls between
        // the first two values.
        String[] likes = {"100999", "101000", "0"};
        String[] shown = {"101.00K", "10.10w", "0.00K"};
        for (int i = 0; i < likes.length; i++) {
            adapter.addData(java.util.Collections.singletonList(
                    gson.fromJson(video("v" + i, "").replace("150000", likes[i]), VideoEntity.class)));
            VideoOneAdapter.VideoViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(shown[i], holder.LikeNum.getText().toString());
        }
    }
}
