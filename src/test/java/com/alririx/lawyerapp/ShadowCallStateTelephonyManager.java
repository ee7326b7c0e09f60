package com.alririx.lawyerapp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;

/**
 * Host set-up (robolectric.properties): as on a phone from Android 12, an app targeting it may follow
 * the device's call state only while it holds the phone-state permission (declared in its manifest and
 * granted); the phone refuses the listener with a SecurityException otherwise. Robolectric took it in
 * any case. The rest is Robolectric's shadow as it is.
 */
@Implements(TelephonyManager.class)
public class ShadowCallStateTelephonyManager extends ShadowTelephonyManager {

    @Implementation
    @Override
    protected void listen(PhoneStateListener listener, int flags) {
        Context app = RuntimeEnvironment.getApplication();
        if ((flags & PhoneStateListener.LISTEN_CALL_STATE) != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && app.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S && !holdsPhoneState(app)) {
            throw new SecurityException("listen: Neither user " + Process.myUid()
                    + " nor current process has android.permission.READ_PHONE_STATE.");
        }
        super.listen(listener, flags);
    }

    private static boolean holdsPhoneState(Context app) {
        try {
            String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return declared != null && Arrays.asList(declared).contains(Manifest.permission.READ_PHONE_STATE)
                    && app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
