/*
 * Dialog button handler that closes the dialog and then finishes the MainActivity it was given.
 */
package app.glide;

import android.app.Activity;
import android.content.DialogInterface;

import com.alririx.lawyerapp.MainActivity;

public final class ExitAppListener implements DialogInterface.OnClickListener {
  public final MainActivity activity;

  public ExitAppListener(MainActivity activity2) {
    this.activity = activity2;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    Activity activity2 = this.activity;
    // The dialog is dismissed first so it is not left showing on an activity that is finishing.
    dialogInterface.dismiss();
    activity2.finish();
  }
}
