/*
 * Tracks every TaskManager so they can be shut down together. waitAll shuts each live manager
 * down, then checks on a shared handler after every period whether all live managers report a zero
 * task count. It runs done once they do or once the retries run out. Dead references are pruned
 * during each sweep, and the list is guarded by synchronizing on itself.
 */
package com.netease.nim.demo.common.infra;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TaskManagerRegistry {
    /**
     * Weak references, so registering does not keep a manager alive.
     */
    private static List<WeakReference<TaskManager>> managers = new ArrayList<>();

    public static void register(TaskManager manager) {
        synchronized (managers) {
            managers.add(new WeakReference<>(manager));
        }
    }

    public static void waitAll(final Context context, final Runnable done, final int maxWaitTimes, final int period) {
        // This shuts every manager down but keeps them registered, so idle() can wait for their
        // running and pending tasks.
        cancelAll(false);
        Handlers.sharedHandler(context).postDelayed(new Runnable() {
            int count;

            @Override
            public void run() {
                // count++ allows maxWaitTimes re-posts. With maxWaitTimes 3 there are at most four
                // checks, and done runs after the fourth even if tasks remain. With 0, done runs
                // after the first check.
                if (!idle() && count++ < maxWaitTimes) {
                    Handlers.sharedHandler(context).postDelayed(this, period);
                } else {
                    done.run();
                }
            }
        }, period);
    }

    private static void cancelAll(boolean clear) {
        synchronized (managers) {
            for (int i = 0; i < managers.size(); i++) {
                TaskManager manager = managers.get(i).get();
                if (manager != null) {
                    manager.shutdown();
                } else {
                    // i-- keeps the index on the element that slid into the removed slot.
                    managers.remove(i--);
                }
            }

            // waitAll passes false, so managers stay listed for idle() to poll.
            if (clear) {
                managers.clear();
            }
        }
    }

    private static boolean idle() {
        synchronized (managers) {
            for (int i = 0; i < managers.size(); i++) {
                TaskManager manager = managers.get(i).get();
                if (manager != null) {
                    // Any single live manager with tasks left makes the whole registry busy.
                    if (manager.count() > 0) {
                        return false;
                    }
                } else {
                    managers.remove(i--);
                }
            }
        }

        return true;
    }
}
