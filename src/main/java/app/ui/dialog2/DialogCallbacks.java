package app.ui.dialog2;

/**
 * Callbacks a dialog fragment hands to its owner; every callback is optional.
 */
public class DialogCallbacks {
   public interface Listener {
   }
}
