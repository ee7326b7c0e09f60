package app.ui.dialog2;

/**
 * An account row of the account chooser menu; value is the account the choice stands for.
 */
public class AccountItem extends ActionItem {
   public String value;

   public AccountItem(String label, String value) {
      super(0, label);
      this.value = value;
   }
}
