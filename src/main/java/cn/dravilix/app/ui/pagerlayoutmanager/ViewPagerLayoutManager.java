/*
 * Combines a vertical LinearLayoutManager with a PagerSnapHelper and turns RecyclerView callbacks
 * into pager events. The first completed layout that has children gives onInitComplete once, and a
 * child leaving the window gives onPageRelease with its position. When scrolling comes to rest,
 * onPageSelected reports the row that was snapped to. The listener must be set before layout and
 * scrolling, because events are dropped while it is null.
 */
package cn.dravilix.app.ui.pagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that shows one row per screen: a swipe snaps to the next or previous row. It
 * tells its OnViewPagerListener when the first rows are laid out, when a row leaves the screen
 * and when a swipe comes to rest on a row.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /**
     * Makes onInitComplete fire only once, for the first layout that has rows.
     */
    private boolean initComplete;
    /**
     * Sign of the last scroll step: zero or positive counts as moving toward the next row.
     */
    private int lastDy;

    public ViewPagerLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper makes every drag or fling end with one row filling the screen.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (listener != null) {
                    // The direction comes from the last scroll step, not from this child; a child
                    // detached by a data change is reported as well.
                    listener.onPageRelease(lastDy >= 0, getPosition(child));
                }
            }
        });
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // A first layout with no rows (data not loaded yet) does not count, so the event waits for
        // a layout that has rows.
        if (!initComplete && getChildCount() > 0 && listener != null) {
            initComplete = true;
            listener.onInitComplete();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stores the requested step even when the scroll consumes less.
        lastDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(this);
        if (snapView != null) {
            int position = getPosition(snapView);
            // isBottom is true when the snapped row is the last one; with 10 rows that is position
            // 9.
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }
}
