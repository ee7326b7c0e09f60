/*
 * A progress dialog fragment that keeps its message resource, progress style and touch-outside
 * flag across recreation. The constructor with arguments fills the fields, onSaveInstanceState
 * writes them to the bundle, and onCreateDialog reads them back before it builds the
 * ProgressDialog.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A progress dialog fragment shown while a request runs; dismiss it when the result arrives.
 */
public class WaitingDialog extends DialogFragment {
   public int messageRes;
   public int progressStyle;
   public boolean cancelOnTouchOutside;

   /**
    * The fragment framework recreates fragments through this constructor, which leaves every field
    * at zero or false until onCreateDialog restores them from the saved bundle.
    */
   public WaitingDialog() {
   }

   /**
    * progressStyle is a ProgressDialog style (0 spinner, 1 horizontal bar).
    */
   public WaitingDialog(int messageRes, int progressStyle, boolean cancelOnTouchOutside) {
      this.messageRes = messageRes;
      this.progressStyle = progressStyle;
      this.cancelOnTouchOutside = cancelOnTouchOutside;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // These keys must match the ones read in onCreateDialog, or a recreated dialog loses its
      // message and style.
      outState.putInt("messageRes", this.messageRes);
      outState.putInt("progressStyle", this.progressStyle);
      outState.putBoolean("cancelOnTouchOutside", this.cancelOnTouchOutside);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // On a first show there is no bundle and the constructor's values stand. Each default falls
      // back to the current field.
      if (savedInstanceState != null) {
         this.messageRes = savedInstanceState.getInt("messageRes", this.messageRes);
         this.progressStyle = savedInstanceState.getInt("progressStyle", this.progressStyle);
         this.cancelOnTouchOutside = savedInstanceState.getBoolean("cancelOnTouchOutside", this.cancelOnTouchOutside);
      }
      ProgressDialog dialog = new ProgressDialog(this.getActivity());
      dialog.setProgressStyle(this.progressStyle);
      // A messageRes of 0 means no resource, so the dialog shows no message text.
      if (this.messageRes != 0) {
         dialog.setMessage(this.getString(this.messageRes));
      }
      dialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
      return dialog;
   }
}
