/*
 * Menu entry made from a label and an integer action code.
 */
package app.sip.dialog;

import app.ui.dialog2.ActionItem;

public class HistoryMenuItem extends ActionItem {

    public HistoryMenuItem(String text, int textId) {
        super(textId, text, null, false);
    }
}
