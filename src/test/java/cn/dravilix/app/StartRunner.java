/*
 * Drives the app under Robolectric with a paused main looper and prints view trees to standard
 * output instead of asserting. The one test follows a fixed script. It fixes the device id, opens
 * MainNewActivity, unlocks and finishes the first video, and scrolls the feed until more rows
 * load. It then switches to the task tab and prints four activities, six dialog fragments,
 * CashoutDialog and NovelFragment in turn. Every pause goes through wait, so background threads
 * get real time and queued main-thread work runs between steps.
 */
package cn.dravilix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.adapter.VideoOneAdapter;
import cn.dravilix.app.dialog.CashOutErrorDialog;
import cn.dravilix.app.dialog.CashoutDialog;
import cn.dravilix.app.dialog.RewardDialog;
import cn.dravilix.app.dialog.SignDialog;
import cn.dravilix.app.dialog.TipDialog;
import cn.dravilix.app.dialog.UnlockDialog;
import cn.dravilix.app.dialog.UnlockVipDialog;
import cn.dravilix.app.ui.AwardShowActivity;
import cn.dravilix.app.ui.DetailedActivity;
import cn.dravilix.app.ui.MainNewActivity;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.ui.fragment.NovelFragment;
import cn.dravilix.app.ui.me.CashoutActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * The start (README): launches MainNewActivity against the welfare server stand-in that
 * ./start.sh runs, and prints what its pages and screens show. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // Set before the activity is built, so anything that reads ANDROID_ID while the activity
        // starts sees this fixed value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "start-device");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // Polls at most 300 times at 20 ms, about 6 s, and stops as soon as the feed has laid out
        // a child. If no child ever appears, the loop simply falls through.
        for (int i = 0; i < 300 && feed.getChildCount() == 0; i++) {
            wait(20);
        }
        wait(500);
        System.out.println("== page 0: video feed, " + feed.getAdapter().getItemCount() + " rows");
        // Only the first laid-out row is printed, not the whole feed.
        print(feed.getChildAt(0), "  ");
        // Position 0 is cast to a video row. Clicking its pause control is what the script expects
        // to bring up the fragment tagged TipDialog that is looked up next.
        VideoOneAdapter.VideoViewHolder row = (VideoOneAdapter.VideoViewHolder) feed.findViewHolderForAdapterPosition(0);
        row.mPause.performClick();
        wait(100);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TipDialog")).getDialog()
                .findViewById(R.id.unlock).performClick();
        AppTestBase.openRewardAd(7);
        AppTestBase.clickAd("关闭");
        // Playback counts as started once the shadow VideoView has been given a path.
        AppTestBase.idleUntil(() -> shadowOf(row.videoView).getVideoPath() != null);
        System.out.println("== unlocked by a reward ad, playing " + shadowOf(row.videoView).getVideoPath());
        // The shadow never plays the video, so its completion listener is called directly, with a
        // null player, to act as the end of the video.
        shadowOf(row.videoView).getOnCompletionListener().onCompletion(null);
        wait(100);
        DialogFragment reward = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("VideoRewardDialog");
        System.out.println("== video finished, reward dialog:");
        print(reward.getDialog().findViewById(R.id.coin_num), "  ");
        reward.dismiss();
        // The row count is captured before scrolling, so the wait below needs a real increase. For
        // example, 4 rows before means it waits until there are at least 5.
        int rows = feed.getAdapter().getItemCount();
        feed.smoothScrollToPosition(rows - 1);
        wait(1000);
        AppTestBase.idleUntil(() -> feed.getAdapter().getItemCount() > rows);
        wait(500);
        System.out.println("== swiped to the bottom: " + feed.getAdapter().getItemCount() + " rows");
        main.findViewById(R.id.tab_task).performClick();
        wait(100);
        System.out.println("== page 1: task page");
        print(main.findViewById(R.id.main_container), "  ");
        for (Class<? extends Activity> screen : new Class[] {DetailedActivity.class, CashoutActivity.class,
                AwardShowActivity.class, RewardActivity.class}) {
            // All four screens get the same Intent, carrying the extra Download set to 1.
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("Download", 1)).setup().get();
            wait(100);
            System.out.println("== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
        }
        for (DialogFragment dialog : new DialogFragment[] {new SignDialog(), new RewardDialog(), new TipDialog(),
                new UnlockVipDialog(), new UnlockDialog(), new CashOutErrorDialog()}) {
            // A fresh host for each dialog means the shared tag dialog is never added twice to one
            // fragment manager.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            dialog.show(host.getSupportFragmentManager(), "dialog");
            wait(100);
            System.out.println("== " + dialog.getClass().getSimpleName());
            print(dialog.getDialog().getWindow().getDecorView(), "  ");
        }
        // Unlike the fragments above, this dialog is built from an Activity and shown directly,
        // and it is printed with no wait after show.
        CashoutDialog cashoutDialog = new CashoutDialog(Robolectric.buildActivity(Activity.class).setup().get());
        cashoutDialog.show();
        System.out.println("== CashoutDialog");
        print(cashoutDialog.getWindow().getDecorView(), "  ");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NovelFragment()).commitNow();
        System.out.println("== NovelFragment");
        print(host.findViewById(R.id.fragment_container_view), "  ");
    }

    /**
     * Sleeping first gives background threads real time to post their results. idleFor then runs
     * main-looper tasks that fall due within the same span on the paused clock.
     */
    private static void wait(int millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Prints the shown views: their class, id and any text. */
    private static void print(View view, String indent) {
        // Null, INVISIBLE and GONE views stop the walk, so hidden subtrees are left out entirely.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // View.NO_ID is -1, and looking up a name for it would throw. The check id > 0 therefore
        // skips views that have no id.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A line reads like "    TextView #title \"Hi\"", with no id part when the view has none.
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces to the indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
