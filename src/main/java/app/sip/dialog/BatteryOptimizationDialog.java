/*
 * Builds a non-cancellable custom alert that sends the user to the system battery optimization
 * settings. An int stored under first_open_sip decides whether the tv1 option is shown. Tapping
 * tv2 opens the settings screen and closes the dialog; tapping tv1 stores 2 and closes it. The
 * dialog is made by filling AlertParams and wrapping it in AlertDialog2, which is then linked back
 * into the params.
 */
package app.sip.dialog;

import app.core.AppContextHolder;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.Objects;

import us.zoom.androidlib.util.OsUtil;

public class BatteryOptimizationDialog extends MessageDialog {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertParams builder = new AlertParams(activity);
        String title = getResources().getString(R.string.zm_sip_battery_optimization_dialog_title);
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.zm_sip_battery_opt_dialog, null);
        TextView tv1 = (TextView) customView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) customView.findViewById(R.id.tv2);
        // A stored 0, or a missing value through the default, hides tv1 but keeps its space, and 1
        // shows it. Any other value, such as the 2 written by tv1, leaves the visibility set by
        // the layout.
        int isFirstOpen = PreferenceUtil.readIntValue("first_open_sip", 0);
        if (isFirstOpen == 0) {
            tv1.setVisibility(View.INVISIBLE);
        } else if (isFirstOpen == 1) {
            tv1.setVisibility(View.VISIBLE);
        }
        // This runs on every build, so the first showing reads 0 and hides tv1 and the next
        // showing reads 1 and shows it. It also replaces a 2 stored by tv1 with 1.
        PreferenceUtil.saveIntValue("first_open_sip", 1);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is started from the application context held here, not from
                // the activity. requireNonNull throws NullPointerException at once if the holder
                // is empty.
                ContextWrapper context = AppContextHolder.getInstance();
                Objects.requireNonNull(context);
                if (OsUtil.a()) {
                    final PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

                    if (powerManager != null) {
                        // Failures such as no activity resolving the intent are swallowed, and the
                        // dialog still closes below.
                        try {
                            final Intent intent = new Intent();
                            // If the app is already exempt, the general exemption list opens.
                            // Otherwise the system is asked to exempt this package directly, which
                            // needs the package: URI naming it.
                            if (powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                            } else {
                                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                            }
                            // This flag is required when an activity is started from a
                            // non-activity context such as the application context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                   }
                // The dialog is dismissed whether or not settings were opened, including when
                // OsUtil.a() returns false.
                BatteryOptimizationDialog.this.dismiss();
            }

        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 2 before closing. The next build reads it, leaves tv1's visibility to the
                // layout, and then overwrites it with 1.
                PreferenceUtil.saveIntValue("first_open_sip", 2);
                BatteryOptimizationDialog.this.dismiss();
            }
        });
        builder.customView = customView;
        builder.mode = 5;
        builder.customViewEnabled = false;
        builder.title = title;
        AlertDialog2 alertDialog2 = new AlertDialog2(builder, builder.themeResId);
        builder.dialog = alertDialog2;
        alertDialog2.setCancelable(builder.cancelable);
        return alertDialog2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false); //默认为true,设置成true 点背后会消失

    }

}
