/*
 * A DialogCallbacks.Listener that only holds the CallbackOwner it was given.
 */
package app.chat.dialog;

import app.ui.dialog2.DialogCallbacks;

public class ListenerAdapter implements DialogCallbacks.Listener {
    public final CallbackOwner owner;

    public ListenerAdapter(CallbackOwner owner) {
        this.owner = owner;
    }
}
