package app.ui.dialog2;

import android.graphics.drawable.Drawable;

/**
 * One row of an ActionItemList menu: the action code the click listener acts on and its label.
 */
public class ActionItem {
   public int action;
   public String label;
   public Drawable icon;
   public boolean selected;

   public ActionItem(int action, String label) {
      this(action, label, null, false);
   }

   public ActionItem(int action, String label, Drawable icon, boolean selected) {
      this.action = action;
      this.label = label;
      this.icon = icon;
      this.selected = selected;
   }

   @Override
   public String toString() {
      return this.label;
   }
}
