/*
 * Handles the confirm button of the update dialog on the home screen. Below Android 13 without
 * storage permission it asks for it, first showing an explanation Snackbar when the system says a
 * rationale is due, and defers the download to a HomeUpdateTask run on grant; otherwise it
 * downloads at once through AppApplication.
 */
package app.ui.dialog;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.alririx.lawyerapp.application.AppApplication;
import com.alririx.lawyerapp.pojo.NewVersionInfo;
import com.alririx.lawyerapp.ui.activity.HomeActivity;

import runtime.permission.helper.PermissionHelper;

public class HomeUpdateClickListener implements DialogInterface.OnClickListener {

    public final HomeActivity activity;
    public final NewVersionInfo versionInfo;

    public HomeUpdateClickListener(HomeActivity activity, NewVersionInfo versionInfo) {
        this.activity = activity;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // From Android 13 the storage permission is never granted; the file goes to the app's
        // own folder, which needs none.
        if (Build.VERSION.SDK_INT < 33 && !PermissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // One task is built per click and serves both the direct request and the Snackbar
            // action.
            HomeUpdateTask task = new HomeUpdateTask(activity, versionInfo);
            // The Snackbar length of -2 is LENGTH_INDEFINITE, so the message stays until the user
            // taps OK or it is dismissed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Explain why storage access is needed before asking again
                Snackbar.make(activity.rootView,
                        "\u9700\u8981\u83b7\u53d6\u6587\u4ef6\u5b58\u50a8\u7684\u6743\u9650\uff0c\u7528\u4e8e\u5b58\u50a8\u4e0b\u8f7d\u6700\u65b0\u7248\u672c\u7684\u5b89\u88c5\u6587\u4ef6\u3002",
                        -2).setAction("OK", new HomePermissionClickListener(activity, task)).show();
            } else {
                PermissionHelper.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, task);
            }
        } else {
            ((AppApplication) activity.getApplication()).downloadUpdate(activity, versionInfo);
        }
    }
}
