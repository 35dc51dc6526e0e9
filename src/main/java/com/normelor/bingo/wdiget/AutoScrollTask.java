/*
 * Drives a ListView from a Timer. Each tick posts work to the activity's UI thread. There, the
 * first tick sets the ListViewScrollAdapter and every later tick scrolls the list up by one pixel.
 * The scroll speed therefore follows the timer's period, for example 20 ms gives 50 pixels a
 * second.
 */
package com.normelor.bingo.wdiget;

import android.app.Activity;
import android.widget.ListView;

import com.normelor.bingo.ui.discover.adapter.ListViewScrollAdapter;

import java.util.List;
import java.util.TimerTask;

/**
 * Timer task that scrolls the gift and comment feed of a video screen upward without end. The
 * first run gives the list an endless ListViewScrollAdapter over items; every run moves the list
 * up a pixel. Work is done on the activity's UI thread.
 */
public class AutoScrollTask extends TimerTask {

    private Activity activity;
    private ListView listView;
    private List<Object> items;
    private String fromName;
    /**
     * Read and written only inside the runnable posted to the UI thread, so ticks see it in order.
     */
    private boolean started;

    public AutoScrollTask(Activity activity, ListView listView, List<Object> items, String fromName) {
        this.activity = activity;
        this.listView = listView;
        this.items = items;
        this.fromName = fromName;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Setting the adapter on the first tick keeps all view work on the UI thread
                // instead of the timer thread.
                if (!started) {
                    started = true;
                    listView.setAdapter(new ListViewScrollAdapter(activity, items, fromName));
                } else {
                    listView.scrollListBy(1);
                }
            }
        });
    }
}
