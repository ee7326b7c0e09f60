/*
 * Marker type; PreviewPagerAdapter casts its instance to PhotoPreviewFragment.PreviewOverlay.
 */
package app.picker;

public interface PickerCallback {
}
