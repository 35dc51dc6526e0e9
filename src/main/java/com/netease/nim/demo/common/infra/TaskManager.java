/*
 * Schedules ManagedTasks on a TaskScheduler under keys built by ManagedTask.makeTaskKey from the
 * task and its args. It registers itself with TaskManagerRegistry on construction, so it can be
 * shut down with every other manager. Once shut down, it refuses new and rescheduled tasks, while
 * cancel, count and property calls still reach the scheduler.
 */
package com.netease.nim.demo.common.infra;

public class TaskManager {
    private TaskScheduler scheduler;
    private boolean shutdown = false;

    public TaskManager(TaskScheduler scheduler) {
        this.scheduler = scheduler;

        TaskManagerRegistry.register(this);
    }

    public String schedule(ManagedTask task, Object... args) {
        return schedule(true, task, args);
    }

    /**
     * Returns null once shut down. When the scheduler hands back a different task already held
     * under the key, the new task is told through onSameTask.
     */
    public String schedule(boolean replace, ManagedTask task, Object... args) {
        String key;
        if (shutdown) {
            key = null;
        } else {
            task.attachTaskManager(this);

            key = ManagedTask.makeTaskKey(task, args);

            Task t = scheduler.schedule(replace, key, task, args);
            if (t != task) {
                task.onSameTask((ManagedTask) t);
            }
        }

        return key;
    }

    public void reschedule(ManagedTask task) {
        if (!shutdown) {
            scheduler.reschedule(task);
        }
    }

    public boolean scheduled(String key) {
        return scheduler.scheduled(key) != null;
    }

    public int count() {
        return scheduler.count();
    }

    public void cancel(String key) {
        Task t = scheduler.scheduled(key);
        if (t != null) {
            t.cancel();
        }
    }

    public void shutdown() {
        // The flag is set before cancelling, so schedule calls made afterwards return null instead
        // of queueing work.
        shutdown = true;

        cancelAll();
    }

    public void cancelAll() {
        scheduler.cancelAll();
    }

    /**
     * Does nothing when no task is scheduled under key.
     */
    public void setProperty(String key, int property, Object value) {
        Task task = scheduler.scheduled(key);
        if (task != null) {
            task.setProperty(property, value);
        }
    }
}
