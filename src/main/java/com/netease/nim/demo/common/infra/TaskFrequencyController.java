/*
 * Throttles tasks so that each task key runs at most once within a given number of seconds. Both
 * runTask overloads build the key from the task's class name and tag. They look the key up in one
 * static map of last-run times, and run the task only when the key has no record or enough whole
 * seconds have passed. reset forgets every record, so each task may run again.
 */
package com.netease.nim.demo.common.infra;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务频率控制
 */
public class TaskFrequencyController {

    private interface IControllableTask {
        String tag();
    }

    /**
     * 有返回值
     */
    public static abstract class ControllableTask<T> implements IControllableTask {
        @Override
        public String tag() {
            // Unless a subclass overrides this, the key is the class name plus its simple name,
            // e.g. "a.b.Foo#Foo".
            return getClass().getSimpleName();
        }

        public abstract T run();
    }

    /**
     * 无返回值
     */
    public static abstract class VoidControllableTask implements IControllableTask {
        @Override
        public String tag() {
            return getClass().getSimpleName();
        }

        public abstract void run();
    }

    /**
     * Last run time in epoch seconds per key; static, so every caller of the same task class
     * shares one throttle.
     */
    private static Map<String, Long> taskTime = new HashMap<>();

    /**
     * 执行任务（有返回值）
     * @param task
     * @param frequencyFactor 频率调节因子 多少s以内只能请求一次
     * @param defaultResult 滤掉时的默认返回值
     * @param <T>
     * @return
     */
    public static <T> T runTask(ControllableTask<T> task, int frequencyFactor, T defaultResult) {
        String key = makeKey(task);
        Long lastTime = taskTime.get(key);
        // Whole seconds, truncated: with frequencyFactor 3 and a last run at 100, the task may run
        // again from 103. A frequencyFactor of 0 or less lets every call through.
        long now = new Date().getTime() / 1000;

        if (lastTime == null || now - lastTime >= frequencyFactor) {
            // Time is stored before run, so the slot is used up even if run throws.
            taskTime.put(key, now);

            defaultResult = task.run();
        }
        // The task's result when it ran, otherwise the caller's defaultResult unchanged.
        return defaultResult;
    }

    /**
     * 执行任务（无返回值）
     * @param task
     * @param frequencyFactor
     * @return 任务是否被执行了
     */
    public static boolean runTask(VoidControllableTask task, int frequencyFactor) {
        String key = makeKey(task);
        Long lastTime = taskTime.get(key);
        long now = new Date().getTime() / 1000;
        boolean exec = false;

        if (lastTime == null || now - lastTime >= frequencyFactor) {
            taskTime.put(key, now);

            task.run();

            exec = true;
        }

        return exec;
    }

    public static void reset() {
        taskTime.clear();
    }

    private static String makeKey(IControllableTask task) {
        return task.getClass().getName() + "#" + task.tag();
    }
}
