// Stands in for the meeting SDK's UI kit option row (kit.ui.base.widget.option.OptionItem), which no registry serves.
package kit.ui.base.widget.option;

/** A choice: its value, label, the icon and spoken text of a selected row, and whether it is selected. */
public class OptionItem {
    public final Object value;
    public final String label;
    public final int selectedIcon;
    public final String selectedDescription;
    public boolean selected;

    public OptionItem(Object value, String label, int selectedIcon, String selectedDescription, boolean selected) {
        this.value = value;
        this.label = label;
        this.selectedIcon = selectedIcon;
        this.selectedDescription = selectedDescription;
        this.selected = selected;
    }
}
