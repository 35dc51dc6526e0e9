/*
 * Base fragment for screens hosted in the app's UI activities; it implements
 * ScrollableHelper.ScrollableContainer but is abstract, so subclasses supply that contract. A
 * single static Handler is shared by every instance, and postRunnable and postDelayed wrap tasks
 * so they run only while the fragment is still added. The destroyed flag is cleared in
 * onActivityCreated and set in onDestroy, so isDestroyed reports false only between those two
 * callbacks. Toolbar, title and msg calls are forwarded only when the host activity is a UI, while
 * left, right, search and clickTab are overridable hooks that just log by default.
 */
package com.normelor.bingo.ui.user.view.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.normelor.bingo.ui.user.view.scrollablelayoutlib.ScrollableHelper;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
    /**
     * Static, so all fragments share one Handler bound to the thread that first loads this class,
     * and getHandler callers post to that same queue.
     */
    private final static Handler handler = new Handler();
    private int containerId;
    private boolean destroyed;

    protected final boolean isDestroyed() {
        return destroyed;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.getInstance().log("fragment: " + this.getClass().getSimpleName() + " onActivityCreated()");
        destroyed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the ImageLoader's in-memory bitmaps every time any subclass pauses, so images on a
        // returning screen are loaded through the loader again.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.getInstance().log("fragment: " + this.getClass().getSimpleName() + " onDestroy()");
        destroyed = true;
    }

    public void back() {
        // Throws NullPointerException when the fragment is not attached, because getActivity then
        // returns null.
        getActivity().finish();
    }

    protected final Handler getHandler() {
        return handler;
    }

    protected final void postRunnable(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the task is dequeued, not when it is posted, so work
                // scheduled before the fragment is removed is silently dropped.
                if (isAdded()) {
                    runnable.run();
                }
            }
        });
    }

    protected final void postDelayed(final Runnable runnable, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same guard as postRunnable, evaluated only after the delay has elapsed.
                if (isAdded()) {
                    runnable.run();
                }
            }
        }, delay);
    }

    protected void showKeyboard(boolean show) {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (show) {
                    // With no focused view, showSoftInput has no target, so the keyboard is
                    // toggled forcibly instead; hiding also needs a focused view's window token
                    // and does nothing without one.
                    if (activity.getCurrentFocus() == null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } else {
                        imm.showSoftInput(activity.getCurrentFocus(), 0);
                    }
                } else {
                    if (activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
    }

    protected void hideKeyboard(View edit) {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the given view's window token, so edit must be non-null and attached to a
                // window.
                imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected <T extends View> T findView(int id) {
        // Unchecked cast whose type comes from the call site; valid only after the view is
        // created, since getView is null before onCreateView returns.
        return (T) getView().findViewById(id);
    }

    protected void setToolBar(int title, int searchHint, int rightText) {
        if (getActivity() != null && getActivity() instanceof UI) {
            ((UI) getActivity()).setToolBar(title, searchHint, rightText);
        }
    }

    protected void setTitle(int resId) {
        if (getActivity() != null && getActivity() instanceof UI) {
            // Calls the Activity's own setTitle, but only when the host is a UI.
            getActivity().setTitle(resId);
        }
    }

    public void onBaseRefresh() {
    }

    /**
     * 左边按钮
     */
    public void left() {
        Logger.getInstance().log("left~~~~~~~~~~~");
    }

    /**
     * 右边按钮
     */
    public void right() {
        Logger.getInstance().log("right~~~~~~~~~~~");
    }

    public void msg() {
        Logger.getInstance().log("search~~~~~~~~~~~");
        // Unlike the other hooks, msg forwards to the host UI activity when there is one.
        if (getActivity() instanceof UI) {
            ((UI) getActivity()).msg();
        }
    }

    /**
     * 搜索
     */
    public void search() {
        Logger.getInstance().log("search~~~~~~~~~~~");
    }

    /**
     * 点击tab
     *
     * @param position tab 位置
     */
    public boolean clickTab(int position) {
        Logger.getInstance().log("clickTab~~~~~~~~~~~position:" + position);
        // The default returns true for every position; subclasses override it to change the
        // result.
        return true;
    }
}
