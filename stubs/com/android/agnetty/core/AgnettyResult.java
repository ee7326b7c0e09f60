// Stands in for the agnetty networking library (com.android.agnetty), which no registry serves.
package com.android.agnetty.core;

/** What a future hands to its listener: the attached result or the progress in percent. */
public class AgnettyResult {
    private Object mAttach;
    private int mProgress;

    public Object getAttach() {
        return mAttach;
    }

    public void setAttach(Object attach) {
        mAttach = attach;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }
}
