package app.home.page;

import app.home.view.list.item.ListItemBase;

/**
 * List item with an empty constructor.
 */
public class ListPlaceholder extends ListItemBase {
    public ListPlaceholder(ViewHost host) {

    }
}
