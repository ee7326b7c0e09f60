package lib.common.base.dialog;

import app.ui.dialog2.CallerIdItem;

/**
 * A row of a single-choice list: its label, an optional second line and whether it is chosen
 * (the same row as a caller-id choice; the icon id is not shown).
 */
public class ChoiceItem extends CallerIdItem {

    public ChoiceItem(int icon, String label, String subLabel, boolean selected) {
        super(label, subLabel, selected);
    }
}
