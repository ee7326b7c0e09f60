/*
 * Mutable settings shared by AlertDialog2.Builder and the dialog it creates; the setters fill it,
 * and the dialog's onCreate reads it once to build the views.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

import com.alririx.lawyerapp.R;

public class AlertParams {
   public ListAdapter adapter;
   public boolean buttonsVertical = false;
   public boolean cancelable;
   public int checkedItem = -1;
   public DialogInterface.OnClickListener cancelListener;
   public AlertDialog2 dialog;
   /**
    * Applied to list dialogs only when it is not negative.
    */
   public int dividerHeight = 0;
   public View customTitle;
   public boolean hideBottomGap;
   public View customView;
   public boolean customViewEnabled;
   public CharSequence[] items;
   public String message;
   /**
    * Content mode read by onCreate: 0 none, 1 message, 2 adapter list, 3 question list, 5 custom
    * view.
    */
   public int mode;
   public String negativeText;
   public DialogInterface.OnClickListener negativeListener;
   public String neutralText;
   public DialogInterface.OnClickListener neutralListener;
   public String positiveText;
   public DialogInterface.OnClickListener positiveListener;
   public AlertParams.Padding padding;
   public String title;
   public int themeResId = R.style.ZMDialog_Material;
   public Context context;

   public AlertParams(Context context) {
      this.context = context;
      this.cancelable = true;
      this.mode = 0;
   }

   /**
    * For example, mode 2 followed by setMessage(null) stays 2, while setMessage("Hi") forces mode
    * 1 even over a list.
    */
   public void setMessage(String message) {
      this.message = message;
      if (message != null) {
         this.mode = 1;
      } else if (this.mode == 1) {
         this.mode = 0;
      }

   }

   /**
    * An inner, non-static class, so every instance needs an enclosing AlertParams.
    */
   public class Padding {
      public int bottom;
      public int left;
      public int right;
      public int top;
   }
}
