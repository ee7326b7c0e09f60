/*
 * Logs the user out from a dialog button. It posts a LogoutEvent on the default EventBus, clears
 * the in-memory user and blanks the saved user info, then opens the login screen and dismisses the
 * dialog.
 */
package app.personal.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.agnetty.utils.PrefUtil;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.event.LogoutEvent;
import com.alririx.lawyerapp.ui.activity.LoginActivity_;
import com.alririx.lawyerapp.ui.activity.personal.MyProfileActivity;

import org.greenrobot.eventbus.EventBus;

public class LogoutClickListener implements DialogInterface.OnClickListener {
    public final MyProfileActivity activity;

    public LogoutClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventBus.getDefault().post(new LogoutEvent());
        AppGlobal.mUser = null;
        PrefUtil.putString(activity, "current_user_info_key2.0", "");
        Intent intent = new Intent(activity, LoginActivity_.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so Back cannot return to the profile
        // or other signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
