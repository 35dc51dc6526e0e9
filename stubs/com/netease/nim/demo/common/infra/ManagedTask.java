// Stand-in for the NetEase IM demo glue (com.netease.nim.demo), common/infra: a task scheduled through
// a TaskManager, keyed by its class and arguments.
package com.netease.nim.demo.common.infra;

import java.util.Arrays;

public abstract class ManagedTask extends Task {

    protected TaskManager manager;

    void attachTaskManager(TaskManager manager) {
        this.manager = manager;
    }

    /** Called when a task with the same key was already scheduled. */
    void onSameTask(ManagedTask task) {
    }

    static String makeTaskKey(ManagedTask task, Object... args) {
        return task.getClass().getName() + Arrays.deepToString(args);
    }
}
