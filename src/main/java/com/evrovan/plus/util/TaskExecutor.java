package com.evrovan.plus.util;

import com.evrovan.plus.SogouPlus;
import com.evrovan.plus.model.InvalidFormatException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's work one task at a time on its own thread, in the order it was handed in.
 */
public class TaskExecutor {

    /**
     * One thread, so tasks never overlap and run in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SogouPlus");
            // Daemon, so queued work does not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * A unit of SDK work. A failure is logged, and reported as an exception when it is not a
     * rejected input, so that the executor goes on with the next task.
     */
    public static abstract class Task implements Runnable {

        public abstract void runTask();

        @Override
        public final void run() {
            try {
                runTask();
            } catch (InvalidFormatException e) {
                Logger.error("SogouPlus", e.getMessage());
            } catch (Exception e) {
                Logger.error("SogouPlus", String.valueOf(e));
                if (SogouPlus.willCollectException()) {
                    SogouPlus.onException(e);
                }
            }
        }
    }
}
