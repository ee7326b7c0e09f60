package app.chat.dialog;

/** A screen that hands a dialog its callbacks (through a ListenerAdapter). */
public interface CallbackOwner {
}
