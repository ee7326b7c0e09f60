package app.ui.dialog2;

/**
 * Attendee action menu item: action code and label.
 */
public class DialogMenuItem extends ActionItem {
   public DialogMenuItem(int action, String label) {
      super(action, label);
   }
}
