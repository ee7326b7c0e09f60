package com.alririx.lawyerapp;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host set-up (robolectric.properties): as on a phone from Android 10, the system makes a screen-capture
 * grant into a media projection only while one of the app's services runs in the foreground as a media
 * projection, and refuses it with a SecurityException otherwise; Robolectric's handed it to any caller.
 * The rest is the framework's own.
 */
@Implements(MediaProjectionManager.class)
public class ShadowForegroundMediaProjectionManager {

    @RealObject
    private MediaProjectionManager manager;

    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        if (resultCode == Activity.RESULT_OK && resultData != null
                && !ShadowSelfStoppingService.inForeground(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)) {
            throw new SecurityException("Media projections require a foreground service of type ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION");
        }
        return reflector(ManagerReflector.class, manager).getMediaProjection(resultCode, resultData);
    }

    @ForType(MediaProjectionManager.class)
    interface ManagerReflector {
        @Direct
        MediaProjection getMediaProjection(int resultCode, Intent resultData);
    }
}
