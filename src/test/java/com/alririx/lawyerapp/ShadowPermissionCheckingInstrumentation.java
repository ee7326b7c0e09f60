package com.alririx.lawyerapp;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;

/**
 * Host set-up (robolectric.properties): as on a phone (Android 6 on), an app that declares the camera
 * or the call permission in its manifest may hand a photo or video capture, or a call, to another
 * app only while it holds that permission; the phone refuses the start with a SecurityException
 * otherwise. Robolectric started it in any case. The rest is Robolectric's shadow as it is.
 */
@Implements(Instrumentation.class)
public class ShadowPermissionCheckingInstrumentation extends ShadowInstrumentation {

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        checkRestriction(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options) {
        checkRestriction(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    private static void checkRestriction(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        String permission = MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.ACTION_VIDEO_CAPTURE.equals(action)
                ? Manifest.permission.CAMERA : Intent.ACTION_CALL.equals(action) ? Manifest.permission.CALL_PHONE : null;
        Context app = RuntimeEnvironment.getApplication();
        if (permission == null || app.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (declared != null && Arrays.asList(declared).contains(permission)) {
                throw new SecurityException("Permission Denial: starting " + intent + " with revoked permission " + permission);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not the app's own package: nothing declared.
        }
    }
}
