/*
 * Checks a permission and, when it is not held, asks for it under REQUEST_CODE. The callback waits
 * in one static slot until the activity forwards the result, so only one request can be pending at
 * a time.
 */
package runtime.permission.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alririx.lawyerapp.application.AppApplication;

/**
 * Runtime permissions: a held permission is granted at once, otherwise the user is asked and the
 * asking activity hands the answer to {@link #onRequestPermissionsResult}.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 0x5E;

    private static PermissionCallback pendingCallback;

    public static boolean hasPermission(String permission) {
        // Uses the application context, so it works without an activity.
        return ContextCompat.checkSelfPermission(AppApplication.instance, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        // Stored before asking; it replaces the callback of any earlier request that has not been
        // answered.
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionCallback callback = pendingCallback;
        // Results for other request codes, or with no callback waiting, are ignored.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // Cleared before the callback runs, so each answer is delivered once and a callback that
        // asks again can set a new one.
        pendingCallback = null;
        // An empty result array, which Android gives when the request is interrupted, counts as
        // denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
