/*
 * Callback interface with a single no-argument onResult method.
 */
package app.media.callback;

public interface PhotoPageListener {
    void onResult();
}
