// Stands in for the meeting SDK's listener marker (us.zoom.androidlib.util.IListener), which no registry serves.
package us.zoom.androidlib.util;

/**
 * Marker of every listener that an SDK ListenerList holds.
 */
public interface IListener {
}
