/*
 * Marker type; PhotoPickerAdapter casts its instance to PhotoPickerFragment.PickerSelectListener.
 */
package app.picker;

public interface PickerListener {
}
