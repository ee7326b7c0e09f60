package app.picker.model;

import java.util.ArrayList;
import java.util.List;

/** A named group of photos (all photos, or one folder). */
public class PickerItemGroup {

    public final String name;
    public final List<PickerItem> items = new ArrayList<>();

    public PickerItemGroup(String name) {
        this.name = name;
    }
}
