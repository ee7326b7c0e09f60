package app.picker.model;

import java.util.ArrayList;
import java.util.List;

/** A group of photos (all photos, or one folder). */
public class PickerItemGroup {

    public final List<PickerItem> items = new ArrayList<>();
}
