/*
 * Handles the agree button of a privacy dialog: it closes the dialog, saves the agreement flag in
 * preferences, posts a PrivacyAuthorizationEvent on the default EventBus, then notifies the
 * activity.
 */
package app.glide;

import android.content.DialogInterface;

import com.android.agnetty.utils.PrefUtil;
import com.alririx.lawyerapp.MainActivity;
import com.alririx.lawyerapp.pojo.event.PrivacyAuthorizationEvent;

import org.greenrobot.eventbus.EventBus;

public final class PrivacyAgreeListener implements DialogInterface.OnClickListener {
  public final MainActivity activity;

  public PrivacyAgreeListener(MainActivity activity2) {
    this.activity = activity2;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    MainActivity mainActivity = this.activity;
    dialogInterface.dismiss();
    // The flag is written before the event is posted, so any subscriber that reads it sees true.
    PrefUtil.putBoolean(mainActivity, "user_agreement_flag_key3.0", true);
    EventBus.getDefault().post(new PrivacyAuthorizationEvent());
    mainActivity.onPrivacyAgreed();
  }
}
