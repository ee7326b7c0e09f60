/*
 * Shows a cancellable prompt asking the user to allow drawing over other apps. Its one button
 * opens the overlay permission screen for this package, and the app details settings page opens
 * instead if that screen cannot be started. The dialog is built by filling AlertParams and
 * wrapping it in AlertDialog2.
 */
package app.sip.dialog;

import app.core.AppContextHolder;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.alririx.lawyerapp.R;

import us.zoom.androidlib.util.OsUtil;

public class OverlayPermissionDialog extends MessageDialog {
    /**
     * Request code for the overlay settings screen; the result comes back through this fragment's
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertParams builder = new AlertParams(activity);
        builder.cancelable = true;
        builder.title = builder.context.getString(R.string.zm_title_permission_prompt);
        builder.mode = 1;
        builder.setMessage(builder.context.getString(R.string.zm_sip_ask_pop_permission_67420));
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping does nothing when OsUtil.a() returns false.
                if (OsUtil.a()) {
                    try {
                        // 引导用户开启悬浮窗
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + AppContextHolder.getInstance().getPackageName()));
                        // The screen is started from the fragment, so the result is delivered to
                        // the fragment.
                        startActivityForResult(intent, REQUEST_CODE);
                    } catch (Exception e) {
                        // Fallback for when the overlay intent cannot be started. getActivity()
                        // must still return an attached activity here, or this line throws.
                        Intent mIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        mIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(mIntent);
                    }
                }
            }
        };
        builder.positiveText = builder.context.getString(R.string.zm_btn_got_it);
        AlertDialog2 alertDialog2 = new AlertDialog2(builder, builder.themeResId);
        builder.dialog = alertDialog2;
        alertDialog2.setCancelable(builder.cancelable);
        // The back button can cancel the dialog, but touches outside it do not.
        alertDialog2.setCanceledOnTouchOutside(false);
        return alertDialog2;
    }

}
