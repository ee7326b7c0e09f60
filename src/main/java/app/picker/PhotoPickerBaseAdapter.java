/*
 * Keeps a photo grid adapter's state: the photo groups, which group is shown, and the selected
 * photos by path; subclasses supply the rows themselves.
 */
package app.picker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.picker.model.PickerItem;
import app.picker.model.PickerItemGroup;

/** The photo groups, the group shown and the paths selected in it. */
public abstract class PhotoPickerBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<PickerItemGroup> groups = new ArrayList<>();
    public List<String> selectedPaths = new ArrayList<>();
    public int currentGroup = 0;

    /** The photos of the group shown. */
    public List<PickerItem> getItems() {
        // Throws when groups is empty or currentGroup is out of range, so at least one group must
        // exist first.
        return groups.get(currentGroup).items;
    }

    public boolean isSelected(PickerItem item) {
        return selectedPaths.contains(item.path);
    }

    public void toggleSelection(PickerItem item) {
        // remove reports whether the path was present: a selected path is dropped, any other is
        // appended, so ["a"] toggled with "b" gives ["a","b"].
        if (!selectedPaths.remove(item.path)) {
            selectedPaths.add(item.path);
        }
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }
}
