// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): base activity of the app's screens,
// with the app's own additions (title-bar callbacks, getViewById, net-change hook).
package com.netease.nim.uikit.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.normelor.bingo.net.NetBroadcastReceiver;
import com.normelor.bingo.utils.AppManager;

public abstract class UI extends AppCompatActivity implements NetBroadcastReceiver.NetChangeListener {

    private static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppManager's list of live activities is filled here.
        AppManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.removeActivity(this);
    }

    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int resId) {
        return (T) findViewById(resId);
    }

    /** The title is shown as the activity title; the app has no search box or right text here. */
    public void setToolBar(int titleId, int searchHintId, int rightTextId) {
        if (titleId != 0) {
            setTitle(titleId);
        }
    }

    /** Title-bar back button. */
    public void back() {
        finish();
    }

    /** Title-bar left button: closes the screen unless a subclass does more. */
    public void left() {
        finish();
    }

    /** Title-bar right button. */
    public void right() {
    }

    public void search() {
    }

    public void msg() {
    }

    /** Tab click; true lets the tab switch. */
    public boolean clickTab(int position) {
        return true;
    }

    @Override
    public void onNetChange() {
    }
}
