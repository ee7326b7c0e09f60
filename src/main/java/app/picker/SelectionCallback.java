package app.picker;

/**
 * Marker type; cast to PhotoPreviewFragment.SelectionBinder by the thumbnail strip.
 */
public interface SelectionCallback {
}
