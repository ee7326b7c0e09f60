/*
 * Application state that holds one public integer counter, starting at zero.
 */
package app.chat.dialog;

import app.base.ui.core.AppState;

public class GroupChatState extends AppState {
    public int counter = 0;
}
