package com.alririx.lawyerapp;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Host set-up (robolectric.properties): as on a phone (Android 8 on, for an app targeting it), a
 * window over other apps is added only as an application overlay and only while the user lets the
 * app draw over other apps; the phone refuses it with a BadTokenException otherwise. Robolectric
 * added any window. The rest is Robolectric's shadow as it is.
 */
@Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
public class ShadowOverlayCheckingWindowManagerImpl extends ShadowWindowManagerImpl {

    @Implementation
    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        int type = params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).type : 0;
        boolean overOtherApps = type == WindowManager.LayoutParams.TYPE_PHONE || type == WindowManager.LayoutParams.TYPE_PRIORITY_PHONE
                || type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT || type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                || type == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY || type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        if (overOtherApps && (type != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                || !Settings.canDrawOverlays(RuntimeEnvironment.getApplication()))) {
            throw new WindowManager.BadTokenException("Unable to add window " + view + " -- permission denied for window type " + type);
        }
        super.addView(view, params);
    }
}
