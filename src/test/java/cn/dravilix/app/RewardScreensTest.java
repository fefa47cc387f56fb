/*
 * Builds RewardActivity with different intent extras and checks its toast, its ad dialog, the MMKV
 * counters it updates and the EventBus events it posts, as recorded by the base class's Events
 * subscriber. UnlockDialog is shown on a bare FragmentActivity and AwardShowActivity is built
 * directly. Each Events instance registers with the default bus, which the base class clears after
 * every test.
 */
package cn.dravilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.dravilix.app.dialog.UnlockDialog;
import cn.dravilix.app.event.AwardBalanceEvent;
import cn.dravilix.app.event.DoubleVideoBalanceOneEvent;
import cn.dravilix.app.event.RestEvent;
import cn.dravilix.app.ui.AwardShowActivity;
import cn.dravilix.app.ui.RewardActivity;

import com.tencent.mmkv.MMKV;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * RewardActivity and the screens that lead to it: the treasure chest, the app unlock prompt and
 * the award progress screen.
 */
public class RewardScreensTest extends AppTestBase {

    @Test
    public void rewardScreenShowsTheAdRepeatsItsToastAndFinishesOnClose() throws Exception {
        // The ToastString extra is toasted once at start and again within five seconds of looper
        // time, so the count goes from 1 to 2; closing the ad must finish the activity.
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class,
                new Intent().putExtra("ToastString", "看完解锁")).setup().get();
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("看完解锁", ShadowToast.getTextOfLatestToast());
        advance(5000);
        assertEquals(2, ShadowToast.shownToastCount());
        clickAd("关闭");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardScreenLeavesWhenItsAdCannotLoadAndItsToastStops() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the ad cannot load and the activity must be finishing after 100
        // ms; once it is destroyed, twenty more seconds must show no new toast, so the repeating
        // toast stops with the activity.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<RewardActivity> controller = Robolectric.buildActivity(RewardActivity.class).setup();
        advance(100);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        int shown = ShadowToast.shownToastCount();
        advance(20000);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void treasureChestAwardCountsAndTellsTheFeed() throws Exception {
        Events events = new Events();
        // Download 8 stands for the treasure chest: the screen must raise AwardNum to 1, set
        // AwardShowDialog and post AwardBalanceEvent, which is polled for; closing the ad must
        // then post RestEvent.
        Robolectric.buildActivity(RewardActivity.class, new Intent().putExtra("Download", 8)).setup();
        idleUntil(() -> events.seen.contains(AwardBalanceEvent.class));
        assertEquals(1, MMKV.defaultMMKV().decodeInt("AwardNum"));
        assertTrue(MMKV.defaultMMKV().decodeBool("AwardShowDialog"));
        clickAd("关闭");
        assertTrue(events.seen.contains(RestEvent.class));
    }

    @Test
    public void unlockPromptCannotBeCancelledAndCountsTheUnlock() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UnlockDialog dialog = new UnlockDialog();
        dialog.show(host.getSupportFragmentManager(), "UnlockDialog");
        advance(100);
        TextView text = dialog.getDialog().findViewById(R.id.watch_videos);
        // Before any unlock the text lacks 还需; the dialog is not cancelable, and a back key is
        // consumed while the dialog stays showing.
        assertFalse(text.getText().toString().contains("还需"));
        assertFalse(dialog.isCancelable());
        assertTrue(dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        // Events registers after the confirm but before the ad opens, so seen must hold only what
        // the Download 9 ad posts: exactly DoubleVideoBalanceOneEvent, with AdvVideoNUm raised to
        // 1; a new UnlockDialog then shows 还需观看一次.
        Events events = new Events();
        openRewardAd(9);
        assertEquals(1, MMKV.defaultMMKV().decodeInt("AdvVideoNUm"));
        assertEquals(Arrays.asList(DoubleVideoBalanceOneEvent.class), events.seen);
        UnlockDialog again = new UnlockDialog();
        again.show(host.getSupportFragmentManager(), "again");
        advance(100);
        TextView textAgain = again.getDialog().findViewById(R.id.watch_videos);
        assertTrue(textAgain.getText().toString().contains("还需观看一次"));
    }

    @Test
    public void awardProgressShowsCountsOnResumeAndBackTellsTheFeed() {
        Events events = new Events();
        ActivityController<AwardShowActivity> controller = Robolectric.buildActivity(AwardShowActivity.class).setup();
        // The counters are written after setup, so only the pause and resume can make the screen
        // show 5/36 and 2/12; the back key must finish it and post exactly one event.
        MMKV.defaultMMKV().encode("TaskTotalNum", 5);
        MMKV.defaultMMKV().encode("AwardNum", 2);
        controller.pause().resume();
        AwardShowActivity activity = controller.get();
        assertEquals("5/36", TaskPageTest.text(activity, R.id.task_number));
        assertEquals("2/12", TaskPageTest.text(activity, R.id.treasure_chest_award));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(1, events.seen.size());
    }
}
