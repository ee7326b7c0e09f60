/*
 * Click handler that asks for the CALL_PHONE permission on the About screen; what happens once it
 * is granted or refused is decided by the activity's permissionCallback.
 */
package app.ui.dialog;

import android.Manifest;
import android.view.View;

import com.alririx.lawyerapp.ui.activity.AboutActivity;

import runtime.permission.helper.PermissionHelper;

public class AboutCallClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public AboutCallClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.requestPermission(activity, Manifest.permission.CALL_PHONE, activity.permissionCallback);
    }
}
