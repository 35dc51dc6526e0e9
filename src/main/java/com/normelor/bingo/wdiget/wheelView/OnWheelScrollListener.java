package com.normelor.bingo.wdiget.wheelView;

/**
 * Wheel scrolled listener interface. 滚动监听器
 * <p>
 * The onScrollingStarted() method is called when the wheel picker's rolling
 * starts,and The onScrollingFinished() method is called when the wheel picker's
 * rolling finished.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
