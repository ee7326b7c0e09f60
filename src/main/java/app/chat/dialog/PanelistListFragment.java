package app.chat.dialog;

import app.conf.more.ConfAttendeeItem;
import app.ui.base.MessageDialog;

/**
 * A webinar screen that manages panelists and can take an attendee in as one.
 */
public abstract class PanelistListFragment extends MessageDialog {

    public abstract void promoteToPanelist(ConfAttendeeItem attendee);
}
