// Stand-in for the NetEase IM demo glue (com.netease.nim.demo), common/infra: a unit of work run by a
// TaskScheduler; it can be cancelled and carries int-keyed properties.
package com.netease.nim.demo.common.infra;

import java.util.HashMap;
import java.util.Map;

public abstract class Task {

    protected final Map<Integer, Object> properties = new HashMap<>();
    protected volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public synchronized void setProperty(int key, Object value) {
        properties.put(key, value);
    }
}
