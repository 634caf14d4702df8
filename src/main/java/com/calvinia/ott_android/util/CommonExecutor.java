/*
 * Provides one process-wide Executor backed by a fixed thread pool, reached through getInstance
 * and then getExecutor. The static instance is built when the class initializes, and the
 * constructor sizes the pool from the processor count.
 */
package com.calvinia.ott_android.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class CommonExecutor {
    public final String LOG = CommonExecutor.class.getName();
    public static final CommonExecutor COMMON_EXECUTOR = new CommonExecutor();
    public final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    /**
     * Sets the pool size, so with 4 available processors the pool holds 7 threads, and a fixed
     * pool keeps all of them once they are started.
     */
    public final int MAXIMUM_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 3;
    public final int KEEP_ALIVE_TIME = 4;
    public final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    public Executor executor;
    public CustomThreadFactory customThreadFactory;
    public final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * Thread factory that gives each new thread maximum priority and counts how many threads it
     * has made.
     */
    public class CustomThreadFactory implements ThreadFactory {
        public int count = 0;

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setPriority(Thread.MAX_PRIORITY);
            count++;
            return thread;
        }
    }

    public CommonExecutor() {
        // Instance field initializers run before this body, so MAXIMUM_POOL_SIZE already holds its
        // computed value when printed.
        System.out.println("nmj executor max pool size : "+ MAXIMUM_POOL_SIZE);
        customThreadFactory = new CustomThreadFactory();
        // A fixed pool queues extra tasks without limit instead of rejecting them.
        executor  = Executors.newFixedThreadPool(MAXIMUM_POOL_SIZE);
    }

    public static CommonExecutor getInstance() {
        return COMMON_EXECUTOR;
    }

    public Executor getExecutor() {
        return executor;
    }
}
