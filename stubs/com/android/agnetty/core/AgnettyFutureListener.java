// Stands in for the agnetty networking library (com.android.agnetty), which no registry serves.
package com.android.agnetty.core;

/** Callbacks of a future, all delivered on the main thread; override the ones needed. */
public class AgnettyFutureListener {
    public void onStart(AgnettyResult result) {
    }

    public void onProgress(AgnettyResult result) {
    }

    public void onComplete(AgnettyResult result) {
    }

    public void onException(AgnettyResult result) {
    }
}
