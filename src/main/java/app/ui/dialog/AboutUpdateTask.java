/*
 * Permission callback that finishes the deferred update: on grant it downloads the stored version
 * through AppApplication with the About activity; on refusal it does nothing, so no download
 * happens and no message appears.
 */
package app.ui.dialog;

import com.alririx.lawyerapp.application.AppApplication;
import com.alririx.lawyerapp.pojo.NewVersionInfo;
import com.alririx.lawyerapp.ui.activity.AboutActivity;

import runtime.permission.helper.PermissionCallback;

public class AboutUpdateTask implements PermissionCallback {

    public final AboutActivity activity;
    public final NewVersionInfo versionInfo;

    public AboutUpdateTask(AboutActivity activity, NewVersionInfo versionInfo) {
        this.activity = activity;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onGranted() {
        ((AppApplication) activity.getApplication()).downloadUpdate(activity, versionInfo);
    }
}
