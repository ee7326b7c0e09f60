package app.meeting.start;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * Screen-size conversions and the short messages and progress dialog the screens show.
 */
public class DensityUtil {

    /** Path of the removable storage volume, when one was found. */
    public static String sdCardPath;

    /** Who starts the next meeting (name shown, phone as user id, token); set by the video screens. */
    public static MeetingInfo2 meetingInfo2;

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showMessageRes(Context context, int resId) {
        showMessage(context, context.getString(resId));
    }

    public static ProgressDialog showProgressDialog(Activity activity, int messageResId) {
        return ProgressDialog.show(activity, null, activity.getString(messageResId), true, false);
    }
}
