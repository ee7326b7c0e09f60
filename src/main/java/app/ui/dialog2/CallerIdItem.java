package app.ui.dialog2;

import lib.ui.common.dialog.SelectableItem;

/**
 * A phone number the user may show to the people called: the number, its name, and whether it
 * is the one in use.
 */
public class CallerIdItem implements SelectableItem {

    public final String label;
    public final String subLabel;
    public boolean selected;

    public CallerIdItem(String label, String subLabel, boolean selected) {
        this.label = label;
        this.subLabel = subLabel;
        this.selected = selected;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getSubLabel() {
        return subLabel;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
