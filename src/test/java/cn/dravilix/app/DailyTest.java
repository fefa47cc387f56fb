/*
 * Stores a finished day's task state in MMKV under a chosen timestamp, opens the task page and
 * checks whether the start-up check kept or reset that state. A timestamp at today's midnight
 * counts as today, while one millisecond earlier counts as yesterday, which reopens sign-in, both
 * downloads and the watch count, and restarts the sign-in week once seven days are done.
 */
package cn.dravilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.ui.MainNewActivity;

import com.tencent.mmkv.MMKV;

import java.util.Calendar;

import org.junit.Test;

/**
 * The start's daily check: the same day keeps the tasks' state, a new day reopens them.
 */
public class DailyTest extends AppTestBase {

    /**
     * Local midnight of the current day from the default Calendar; subtracting 1 lands on the last
     * millisecond of the previous day.
     */
    static long todayMidnight() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis();
    }

    /**
     * The same time goes into all three last-time keys, so one value decides every reset the tests
     * look for; sign-in and both downloads are marked done, TaskNum is 5, and Day is stored as
     * days - 1.
     */
    static void storeDay(long time, int days) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("LastSignTime", time);
        mmkv.encode("Days", days);
        mmkv.encode("Day", days - 1);
        mmkv.encode("HasSign", true);
        mmkv.encode("LastDownTime", time);
        mmkv.encode("FirstDownLoad", true);
        mmkv.encode("FirstDownloadCoin", true);
        mmkv.encode("SecondDownLoad", true);
        mmkv.encode("LastTaskTime", time);
        mmkv.encode("TaskNum", 5);
    }

    @Test
    public void sameDayKeepsTheTasksState() {
        storeDay(todayMidnight(), 2);
        MainNewActivity main = TaskPageTest.openTaskPage();
        assertTrue(MMKV.defaultMMKV().decodeBool("HasSign"));
        assertEquals(1, MMKV.defaultMMKV().decodeInt("Day"));
        assertEquals("待发布", TaskPageTest.text(main, R.id.watch_video_download));
        assertEquals("领奖励", TaskPageTest.text(main, R.id.watch_video_download_one));
        assertEquals("5/9", TaskPageTest.text(main, R.id.watch_video_num));
    }

    @Test
    public void nextDayReopensSignInDownloadsAndTheWatchCount() {
        // On a new day Days stays 2 and Day moves to 2, so grid position 2 animates; tapping it
        // shows SignDialog and raises Days to 3.
        storeDay(todayMidnight() - 1, 2);
        MainNewActivity main = TaskPageTest.openTaskPage();
        assertFalse(MMKV.defaultMMKV().decodeBool("HasSign"));
        assertEquals(2, MMKV.defaultMMKV().decodeInt("Day"));
        assertEquals("去下载", TaskPageTest.text(main, R.id.watch_video_download));
        assertEquals("去下载", TaskPageTest.text(main, R.id.watch_video_download_one));
        assertEquals("0/9", TaskPageTest.text(main, R.id.watch_video_num));
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        assertNotNull(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.day_round).getAnimation());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        advance(100);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("SignDialog"));
        assertEquals(3, MMKV.defaultMMKV().decodeInt("Days"));
    }

    @Test
    public void weekStartsAgainAfterTheSeventhSignIn() {
        // After 7 sign-ins a new day sets Days and Day back to 0 and sign_days shows 0.
        storeDay(todayMidnight() - 1, 7);
        MainNewActivity main = TaskPageTest.openTaskPage();
        assertEquals(0, MMKV.defaultMMKV().decodeInt("Days"));
        assertEquals(0, MMKV.defaultMMKV().decodeInt("Day"));
        assertEquals("0", TaskPageTest.text(main, R.id.sign_days));
    }
}
