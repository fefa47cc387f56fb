/*
 * Reads the first line of /proc/meminfo and turns its kilobyte figure into a readable size string.
 * For "MemTotal: 3891234 kB" the second token is 3891234, which times 1024 gives bytes for
 * Formatter.
 */
package cn.dravilix.app.utils;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 用户日志
 */
public class UserLog {

    private static String getTotalMemory(Context context) {
        String strMemory = "";

        long totalMemory = 0;
        try  {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);

            String content = br.readLine();
            String[] arrayOfString = content.split("\\s+");
            int size = arrayOfString.length;
            for (int i = 0; i < size; i++) {
                // Each token is logged with the whole line as the tag.
                Log.i(content, arrayOfString[i] + "\t");
            }
            // Assumes the second whitespace-separated token is the number; a non-numeric token
            // throws NumberFormatException, which the IOException catch does not handle.
            int intMemory = Integer.parseInt(arrayOfString[1]);
            // 以 long 计算，避免内存大于 2GB 时溢出
            totalMemory = intMemory * 1024L;

            br.close();
        } catch (IOException e) {
        }

        // After an IOException the total is still 0, so a zero size is formatted.
        strMemory = Formatter.formatFileSize(context, totalMemory);
        return strMemory;
    }

}
