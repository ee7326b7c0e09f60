// Stands in for the agnetty networking library (com.android.agnetty), which no registry serves.
package com.android.agnetty.core;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Keeps the running futures (to find or cancel them by tag) and the executor they run on. */
public class AgnettyManager {
    private static AgnettyManager sInstance;
    private static final Object LOCK = new Object();
    private static int sRunning;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "agnetty");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final List<AgnettyFuture> mFutures = new CopyOnWriteArrayList<>();

    public static synchronized AgnettyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AgnettyManager();
        }
        return sInstance;
    }

    public AgnettyFuture getFutureByTag(String tag) {
        for (AgnettyFuture future : mFutures) {
            if (tag != null && tag.equals(future.getTag())) {
                return future;
            }
        }
        return null;
    }

    public void cancelFutureByTag(String tag) {
        for (AgnettyFuture future : mFutures) {
            if (tag != null && tag.equals(future.getTag())) {
                future.cancel();
            }
        }
    }

    void add(AgnettyFuture future) {
        mFutures.add(future);
    }

    void remove(AgnettyFuture future) {
        mFutures.remove(future);
    }

    static void submit(final Runnable work) {
        synchronized (LOCK) {
            sRunning++;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                } finally {
                    synchronized (LOCK) {
                        sRunning--;
                        LOCK.notifyAll();
                    }
                }
            }
        });
    }

    /**
     * For tests: waits until no future's background work runs (at most timeoutMillis). Their
     * callbacks are then posted to the main looper; run them with shadowOf(getMainLooper()).idle().
     * Returns false on timeout.
     */
    public static boolean awaitIdle(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (LOCK) {
            while (sRunning > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                LOCK.wait(left);
            }
        }
        return true;
    }
}
