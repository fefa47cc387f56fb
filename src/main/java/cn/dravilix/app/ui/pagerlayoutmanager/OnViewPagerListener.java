package cn.dravilix.app.ui.pagerlayoutmanager;

/**
 * Page callbacks: first layout finished, a page leaving view, a page selected.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成调用
     */
    void onInitComplete();

    /**
     * 释放时调用
     * @param isNext 是否是下一个
     * @param position 下标
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中时调用
     * @param position 下标
     * @param isBottom 是否是最后一个
     */
    void onPageSelected(int position, boolean isBottom);
}
