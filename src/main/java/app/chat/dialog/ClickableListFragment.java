/*
 * Declares no members of its own; it only joins MessageDialog with the view-click and
 * list-item-click listener interfaces.
 */
package app.chat.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.ui.base.MessageDialog;

public class ClickableListFragment extends MessageDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

}
