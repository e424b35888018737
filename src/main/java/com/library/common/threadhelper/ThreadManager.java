/*
 * Offers one shared single-thread executor for database work; add hands a task over and returns
 * without waiting.
 */
package com.library.common.threadhelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final ThreadPool DATABASE = new ThreadPool();

    /** One background thread that runs database work in the order it is added. */
    public static ThreadPool getDataBaseThreadPool() {
        return DATABASE;
    }

    public static class ThreadPool {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void add(Runnable task) {
            // Tasks run one at a time, so they never overlap and finish in the order they were
            // added.
            executor.execute(task);
        }
    }
}
