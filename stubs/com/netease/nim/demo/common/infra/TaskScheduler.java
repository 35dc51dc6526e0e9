// Stand-in for the NetEase IM demo glue (com.netease.nim.demo), common/infra: runs tasks by key.
package com.netease.nim.demo.common.infra;

public interface TaskScheduler {
    /** Schedules task under key; returns the task now held under key (with replace false, a
     *  task already scheduled under it). */
    Task schedule(boolean replace, String key, Task task, Object... params);

    void reschedule(Task task);

    Task scheduled(String key);

    int count();

    void cancelAll();
}
