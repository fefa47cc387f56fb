package cn.dravilix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round progress mark of a feed row.
 */
public class CircleNewProgress extends View {

    public CircleNewProgress(Context context) {
        super(context);
    }

    public CircleNewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
