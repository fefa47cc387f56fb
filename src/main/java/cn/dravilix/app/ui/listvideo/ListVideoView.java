/*
 * Adds nothing to VideoView; the attribute constructor is the one used when a layout inflates this
 * view.
 */
package cn.dravilix.app.ui.listvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video player of one feed row.
 */
public class ListVideoView extends VideoView {

    public ListVideoView(Context context) {
        super(context);
    }

    public ListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
