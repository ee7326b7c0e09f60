// Stands in for the agnetty networking library (com.android.agnetty), which no registry serves.
package com.android.agnetty.future.local;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;

/**
 * A local timer on the main looper: after delay, then every period, count ticks in all. Each tick
 * calls the listener's onComplete with the tick number (1..count) as the attach.
 */
public class LocalFuture extends AgnettyFuture {
    private long mDelay;
    private long mPeriod;
    private int mCount;
    private int mTicks;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTicks++;
            boolean done = mTicks >= mCount;
            // The tick is posted before the next one is scheduled, so it is heard first.
            postComplete(mTicks, done);
            if (!done) {
                mHandler.postDelayed(this, mPeriod);
            }
        }
    };

    private LocalFuture(Context context) {
        super(context);
    }

    @Override
    protected void start() {
        mHandler.postDelayed(mTick, mDelay);
    }

    @Override
    public void cancel() {
        super.cancel();
        mHandler.removeCallbacks(mTick);
    }

    public static class Builder {
        private final LocalFuture mFuture;

        public Builder(Context context) {
            mFuture = new LocalFuture(context);
        }

        public Builder setSchedule(long delay, long period, int count) {
            mFuture.mDelay = delay;
            mFuture.mPeriod = period;
            mFuture.mCount = count;
            return this;
        }

        public LocalFuture create() {
            return mFuture;
        }
    }
}
