/*
 * Tests the task page by seeding MMKV keys, opening MainNewActivity on page 1 and reading its text
 * views and stored values. The sign-in and download tests click grid rows and buttons, then move
 * simulated time forward with advance. They use openRewardAd, clickAd, Events and nextStarted from
 * AppTestBase to step through reward ads. openTaskPage and text are shared helpers, and StartTest
 * also calls openTaskPage.
 */
package cn.dravilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.dialog.RewardDialog;
import cn.dravilix.app.dialog.SignDialog;
import cn.dravilix.app.event.DoubleRewardBalanceEvent;
import cn.dravilix.app.model.DetailedEntity;
import cn.dravilix.app.ui.MainNewActivity;
import cn.dravilix.app.utils.CoinHelper;
import cn.dravilix.app.utils.Utils;

import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The task page (ThreeFragment): its figures, the daily sign-in and the two download tasks.
 */
public class TaskPageTest extends AppTestBase {
    /**
     * Milliseconds in one day, 86,400,000.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    static MainNewActivity openTaskPage() {
        // CurrentIndex 1 asks MainNewActivity to open on the task page.
        return Robolectric.buildActivity(MainNewActivity.class, new Intent().putExtra("CurrentIndex", 1)).setup().get();
    }

    static String text(Activity activity, int id) {
        // The view under id must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void taskPageShowsFiguresAfterTheDailyConversion() {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("coin", 1234);
        // The last coin update is dated two days back, which is what this test pairs with the
        // daily conversion it expects.
        mmkv.encode("coin_update_time", System.currentTimeMillis() - 2 * DAY);
        mmkv.encode("balance", "1.00");
        mmkv.encode("Days", 3);
        mmkv.encode("TaskNum", 4);
        mmkv.encode("LastTaskTime", System.currentTimeMillis());
        MainNewActivity main = openTaskPage();
        // Worked case: 1200 of the 1234 coins are converted, leaving 34 and a record of -1200. The
        // 1.00 balance becomes 2.20元, so 1200 coins give 1.20 here.
        assertEquals("34", text(main, R.id.coin));
        assertEquals("2.20元", text(main, R.id.balance));
        assertEquals("3", text(main, R.id.sign_days));
        // TaskNum 4 is shown out of 9.
        assertEquals("4/9", text(main, R.id.watch_video_num));
        assertEquals(-1200, CoinHelper.getRecordBean().getList().get(0).getCoin());
    }

    @Test
    public void signInDoublesThroughTheRewardAdAndCreditsOnConfirm() throws Exception {
        MainNewActivity main = openTaskPage();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 of the grid opens no sign-in dialog; only row 0 does.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SignDialog"));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        advance(100);
        SignDialog dialog = (SignDialog) main.getSupportFragmentManager().findFragmentByTag("SignDialog");
        // Opening the dialog already counts the sign-in, setting Days to 1 and HasSign to true
        // before any confirm.
        assertEquals(1, MMKV.defaultMMKV().decodeInt("Days"));
        assertTrue(MMKV.defaultMMKV().decodeBool("HasSign"));
        // The expected amount is read before the clicks, so the credit can be compared to it
        // afterwards.
        int coin = Utils.getRedCoin(0, "");
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        openRewardAd(3);
        // Watching the ad alone credits nothing. The button then changes to 领取奖励, and only
        // clicking it adds the coins.
        assertEquals(0, MMKV.defaultMMKV().decodeInt("coin"));
        TextView confirm = dialog.getDialog().findViewById(R.id.confirm);
        assertEquals("领取奖励", confirm.getText().toString());
        confirm.performClick();
        advance(100);
        // The same amount goes to both coin and TotalCoin, and the newest record, at index 0, is
        // the doubling ad.
        assertEquals(coin, MMKV.defaultMMKV().decodeInt("coin"));
        assertEquals(coin, MMKV.defaultMMKV().decodeInt("TotalCoin"));
        List<DetailedEntity> records = CoinHelper.getRecordBean().getList();
        assertEquals("看翻倍广告", records.get(0).getTitle());
        assertEquals("1", text(main, R.id.sign_days));
        // The coin figure on the page changes only after this longer wait.
        advance(2000);
        assertEquals(String.valueOf(coin), text(main, R.id.coin));
    }

    @Test
    public void signInCanBeGivenUpOnlyAfterTheCountdown() {
        MainNewActivity main = openTaskPage();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        advance(100);
        SignDialog dialog = (SignDialog) main.getSupportFragmentManager().findFragmentByTag("SignDialog");
        TextView close = dialog.getDialog().findViewById(R.id.close);
        // Before the countdown ends, close leaves the dialog open.
        close.performClick();
        assertTrue(dialog.getDialog().isShowing());
        advance(4500);
        // After 4500 ms the close button reads 放弃翻倍, and clicking it dismisses the dialog without
        // crediting anything.
        assertEquals("放弃翻倍", close.getText().toString());
        close.performClick();
        advance(100);
        assertFalse(dialog.isAdded());
        assertEquals(0, MMKV.defaultMMKV().decodeInt("coin"));
    }

    @Test
    public void downloadTaskGoesFromDownloadToRewardToPending() throws Exception {
        MainNewActivity main = openTaskPage();
        main.findViewById(R.id.watch_video_download).performClick();
        openRewardAd(1);
        clickAd("下载");
        // After the ad's download click, the first task offers its reward while the second still
        // offers download, and LastDownTime is stored.
        assertEquals("领奖励", text(main, R.id.watch_video_download));
        assertEquals("去下载", text(main, R.id.watch_video_download_one));
        assertTrue(MMKV.defaultMMKV().decodeLong("LastDownTime", 0) > 0);
        main.findViewById(R.id.watch_video_download).performClick();
        advance(100);
        assertEquals("待发布", text(main, R.id.watch_video_download));
        // The RewardDialog is registered under the tag SignDialog.
        RewardDialog dialog = (RewardDialog) main.getSupportFragmentManager().findFragmentByTag("SignDialog");
        int coin = Utils.getRedCoin(0, "");
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        // Created after the first confirm, so it records only events posted from here on; exactly
        // one DoubleRewardBalanceEvent is expected.
        Events events = new Events();
        openRewardAd(5);
        clickAd("下载");
        assertEquals(Arrays.asList(DoubleRewardBalanceEvent.class), events.seen);
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        assertEquals(coin, MMKV.defaultMMKV().decodeInt("coin"));
        main.findViewById(R.id.watch_video_download).performClick();
        // Once the task reads 待发布, clicking it starts no activity.
        assertNull(nextStarted());
    }
}
