package app.picker.model;

/** One photo the device holds. */
public class PickerItem {

    public final String path;

    public PickerItem(String path) {
        this.path = path;
    }
}
