// Stands in for the agnetty networking library (com.android.agnetty), which no registry serves.
package com.android.agnetty.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.agnetty.utils.LogUtil;

/**
 * A unit of work: {@link #run()} runs on the manager's executor, the listener hears of it on the
 * main thread. A cancelled future delivers nothing more; nor does one started by a screen (its
 * context an activity) once that screen is closed: it is cancelled then.
 */
public abstract class AgnettyFuture {
    protected final Context mContext;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private AgnettyFutureListener mListener;
    private String mTag;
    private volatile boolean mCancelled;

    protected AgnettyFuture(Context context) {
        mContext = context;
    }

    public void setListener(AgnettyFutureListener listener) {
        mListener = listener;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public void execute() {
        AgnettyManager.getInstance(mContext).add(this);
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onStart(new AgnettyResult());
            }
        });
        start();
    }

    public void cancel() {
        mCancelled = true;
        AgnettyManager.getInstance(mContext).remove(this);
    }

    /** Starts the work; by default {@link #run()} on the executor, its return value is the attach. */
    protected void start() {
        AgnettyManager.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    postComplete(AgnettyFuture.this.run());
                } catch (Exception e) {
                    LogUtil.e("future failed: " + e);
                    postException();
                }
            }
        });
    }

    protected Object run() throws Exception {
        return null;
    }

    protected final void postProgress(final int progress) {
        post(new Runnable() {
            @Override
            public void run() {
                AgnettyResult result = new AgnettyResult();
                result.setProgress(progress);
                mListener.onProgress(result);
            }
        });
    }

    protected final void postComplete(Object attach) {
        postComplete(attach, true);
    }

    /** Posts onComplete; done=false keeps the future running (a timer's tick). */
    protected final void postComplete(final Object attach, final boolean done) {
        post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    AgnettyManager.getInstance(mContext).remove(AgnettyFuture.this);
                }
                AgnettyResult result = new AgnettyResult();
                result.setAttach(attach);
                mListener.onComplete(result);
            }
        });
    }

    protected final void postException() {
        post(new Runnable() {
            @Override
            public void run() {
                AgnettyManager.getInstance(mContext).remove(AgnettyFuture.this);
                mListener.onException(new AgnettyResult());
            }
        });
    }

    protected final void post(final Runnable callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                    cancel();
                }
                if (!mCancelled && mListener != null) {
                    callback.run();
                }
            }
        });
    }
}
