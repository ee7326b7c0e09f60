// Stands in for the meeting SDK's UI-element marker (us.zoom.androidlib.util.IUIElement), which no registry serves.
package us.zoom.androidlib.util;

/**
 * A screen or fragment that queued EventActions run against (ZMActivity, ZMDialogFragment).
 */
public interface IUIElement {
}
