// Stand-in for the NetEase IM SDK (com.netease.nimlib): a list of registered observers; events are posted
// to the main looper.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

class Observers<T> {
    private final List<Observer<T>> list = new ArrayList<Observer<T>>();

    synchronized void register(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    private synchronized boolean isRegistered(Observer<T> o) {
        return list.contains(o);
    }

    void notify(final T event) {
        final List<Observer<T>> copy;
        synchronized (this) {
            if (list.isEmpty()) {
                return;
            }
            copy = new ArrayList<Observer<T>>(list);
        }
        NimFuture.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> o : copy) {
                    if (isRegistered(o)) { // it may have left since the event was posted
                        o.onEvent(event);
                    }
                }
            }
        });
    }
}
