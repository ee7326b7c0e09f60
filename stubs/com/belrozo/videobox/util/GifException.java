// Stands in for the meeting SDK's GIF load error (com.belrozo.videobox.util.GifException), which no registry serves.
package com.belrozo.videobox.util;

/** A GIF that could not be loaded: where it failed, and the loader's cause. */
public class GifException extends Exception {
    public GifException(String where, Throwable cause) {
        super(where, cause);
    }
}
