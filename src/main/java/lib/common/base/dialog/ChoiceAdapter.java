/*
 * Reuses ListItemAdapter's rows and holders and only puts the given icon and accessibility text on
 * each row's select icon.
 */
package lib.common.base.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.conf.more.ListItemAdapter;
import lib.ui.common.dialog.SelectableItem;

/**
 * A choice list whose chosen row shows the given mark, described for accessibility.
 */
public class ChoiceAdapter<T extends SelectableItem> extends ListItemAdapter<T> {

    private final int selectedIcon;
    private final String selectedDescription;

    public ChoiceAdapter(Context context, int selectedIcon, String selectedDescription) {
        super(context, null);
        this.selectedIcon = selectedIcon;
        this.selectedDescription = selectedDescription;
    }

    public void addAll(List<T> choices) {
        // Appends to the base class's list, then notifies so the list redraws.
        items.addAll(choices);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View row = super.getView(position, view, viewGroup);
        // Relies on the base getView having tagged the row with its ViewHolder.
        ViewHolder holder = (ViewHolder) row.getTag();
        // Every row gets the icon and description; this override does not choose which rows show
        // it.
        holder.selectIcon.setImageResource(selectedIcon);
        holder.selectIcon.setContentDescription(selectedDescription);
        return row;
    }
}
