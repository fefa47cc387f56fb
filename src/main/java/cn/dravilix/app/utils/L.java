/*
 * Writes messages to the error log in pieces of at most 2000 characters, and only while the public
 * debug flag is on.
 */
package cn.dravilix.app.utils;

import android.util.Log;

/**
 * 打印
 */
public class L {

    public static boolean sDeBug = true;//是否打开debug，如果是APP，也可以使用BuildConfig.DEBUG来控制log
    private static final String TAG = "log--->";

    private static int LOG_MAXLENGTH = 2000;

    /**
     * 日志打印工具，由于log 规定，超过规定长度后会被截断
     *
     * @param msg 打印的信息
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * For 4500 characters the pieces are [0,2000), [2000,4000) and [4000,4500), tagged with the
     * fixed prefix plus 0, 1 and 2. The loop stops after 100 pieces, so text past 200000
     * characters is not printed.
     */
    public static void e(String tag, String msg) {  // 信息太长,分段打印
        if (sDeBug) {
            int strLength = msg.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                // 剩下的文本还是大于规定长度
                if (strLength > end) {
                    Log.e(TAG + i, msg.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.e(TAG + i, msg.substring(start, strLength));
                    break;
                }
            }
        }
    }

    public static void setDeBug(boolean sDeBug) {
        L.sDeBug = sDeBug;
    }
}
