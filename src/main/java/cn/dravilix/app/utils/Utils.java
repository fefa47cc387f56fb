package cn.dravilix.app.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.util.Calendar;

public class Utils {

    /**
     * The status bar's height in pixels as the system resources give it, 0 where they have none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * A task's reward shrinks as the coins earned so far grow: 100 coins at the start, one less
     * for every 100 earned, and never below 10. For example, 2500 earned gives 75.
     */
    public static int getRedCoin(int totalCoin, String task) {
        int coin = Math.max(10, 100 - totalCoin / 100);
        L.e(task + " reward " + coin);
        return coin;
    }

    /**
     * Milliseconds from now to the next local midnight.
     */
    public static long getNextTime() {
        return getMidnight(1) - System.currentTimeMillis();
    }

    /**
     * The local midnight that starts the day the given number of days from today.
     */
    private static long getMidnight(int days) {
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, days);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis();
    }

    /**
     * Opens a new day's tasks. After a sign-in before today's midnight the next cell of the week
     * is open (cell 0 again once all seven are signed); after a download before it both download
     * tasks start over; after a video counted before it the watch count starts at 0.
     */
    public static void checkNewDay() {
        MMKV mmkv = MMKV.defaultMMKV();
        long today = getMidnight(0);
        if (mmkv.decodeLong("LastSignTime", 0) < today) {
            int days = mmkv.decodeInt("Days");
            if (days >= 7) {
                days = 0;
                mmkv.encode("Days", days);
            }
            mmkv.encode("HasSign", false);
            mmkv.encode("Day", days);
        }
        if (mmkv.decodeLong("LastDownTime", 0) < today) {
            mmkv.encode("FirstDownLoad", false);
            mmkv.encode("SecondDownLoad", false);
            mmkv.encode("FirstDownloadCoin", false);
            mmkv.encode("SecondDownloadCoin", false);
        }
        if (mmkv.decodeLong("LastTaskTime", 0) < today) {
            mmkv.encode("TaskNum", 0);
        }
    }

    /**
     * Counts one more opened treasure chest in AwardNum and reports it.
     */
    public static void completeAward() {
        int awardNum = MMKV.defaultMMKV().decodeInt("AwardNum", 0) + 1;
        MMKV.defaultMMKV().encode("AwardNum", awardNum);
        StatHelper.treasureChestTaskCompleted(awardNum);
    }
}
