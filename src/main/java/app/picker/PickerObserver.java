/*
 * Marker type; PhotoPickerAdapter casts its instance to PhotoPickerFragment.PickerClickListener.
 */
package app.picker;

public interface PickerObserver {
}
