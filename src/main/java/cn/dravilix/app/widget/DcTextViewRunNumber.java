/*
 * Animates a number by posting one text update per step on the view's handler. Each step's value
 * is computed when startRun is called, so the target, start, step count and type must be set
 * before it.
 */
package cn.dravilix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A number that counts up: startRun goes from the start number to the number to show in
 * runCount steps. Type 0 writes "+N", type 1 the bare number.
 */
public class DcTextViewRunNumber extends TextView {
    private static final long STEP_MILLIS = 20;
    private int startNum;
    private int showNum;
    private long delayMillis;
    /**
     * Kept at 1 or more, so the division by runCount in startRun is never by zero.
     */
    private int runCount = 1;
    private int type;

    public DcTextViewRunNumber(Context context) {
        super(context);
    }

    public DcTextViewRunNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowNum(String showNum, long delayMillis) {
        // Throws NumberFormatException unless the text is a decimal integer.
        this.showNum = Integer.parseInt(showNum);
        this.delayMillis = delayMillis;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setRunCount(int runCount) {
        this.runCount = Math.max(1, runCount);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void startRun() {
        for (int step = 1; step <= runCount; step++) {
            // Linear steps computed in long so the product cannot overflow int; going from 0 to
            // 100 in 4 steps gives 25, 50, 75 and 100, and the last step always lands exactly on
            // showNum.
            final int value = startNum + (int) ((long) (showNum - startNum) * step / runCount);
            // Step k shows delayMillis + k×20 ms after the call; calling startRun again posts a
            // second full set without cancelling the first.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setText(type == 1 ? String.valueOf(value) : "+" + value);
                }
            }, delayMillis + step * STEP_MILLIS);
        }
    }
}
