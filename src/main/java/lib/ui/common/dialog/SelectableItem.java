package lib.ui.common.dialog;

/**
 * A row of a choice list: its label, an optional second line and whether it is the chosen one.
 */
public interface SelectableItem {

    String getLabel();

    String getSubLabel();

    boolean isSelected();
}
