/*
 * Click handler that requests WRITE_EXTERNAL_STORAGE and hands the stored callback to
 * PermissionHelper. HomeUpdateClickListener uses it as the Snackbar's OK action with a
 * HomeUpdateTask, so a grant there starts the update download.
 */
package app.ui.dialog;

import android.Manifest;
import android.view.View;

import com.alririx.lawyerapp.ui.activity.HomeActivity;

import runtime.permission.helper.PermissionCallback;
import runtime.permission.helper.PermissionHelper;

public class HomePermissionClickListener implements View.OnClickListener {

    public final HomeActivity activity;
    public final PermissionCallback callback;

    public HomePermissionClickListener(HomeActivity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback);
    }
}
