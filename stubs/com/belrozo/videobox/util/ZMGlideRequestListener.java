// Stands in for the meeting SDK's image-load listener (com.belrozo.videobox.util.ZMGlideRequestListener), which no registry serves.
package com.belrozo.videobox.util;

/** Told when an image of the given path could not be loaded. */
public interface ZMGlideRequestListener {
    void onError(String path, GifException e);
}
