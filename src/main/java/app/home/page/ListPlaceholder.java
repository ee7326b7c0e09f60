/*
 * List item subclass whose constructor takes a host and keeps nothing from it.
 */
package app.home.page;

import app.lawyer.client.ui.widget.indicator.transition.ListItemBase;

public class ListPlaceholder extends ListItemBase {
    public ListPlaceholder(ViewHost host) {

    }
}
