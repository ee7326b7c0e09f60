package lib.common.base.dialog;

import lib.ui.common.dialog.SelectableItem;

/**
 * A row of a single-choice list: its label, an optional second line and whether it is chosen.
 */
public class ChoiceItem implements SelectableItem {

    public final int id;
    public final String label;
    public final String subLabel;
    public boolean selected;

    public ChoiceItem(int id, String label, String subLabel, boolean selected) {
        this.id = id;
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
