package com.alririx.lawyerapp;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

import java.util.HashSet;
import java.util.Set;

/**
 * Host set-up (robolectric.properties): a running service of the app that stops itself is
 * destroyed, as on a phone (ShadowRunningServicesContextImpl runs them); Robolectric's only records
 * it, so the floating call window stayed on the screen. The services in the foreground are known, as
 * a phone's system knows them (ShadowForegroundMediaProjectionManager asks). The rest is Robolectric's
 * shadow as it is.
 */
@Implements(Service.class)
public class ShadowSelfStoppingService extends ShadowService {

    private static final Set<Service> foreground = new HashSet<>();
    private static Object foregroundIn;

    @RealObject
    private Service service;

    @Implementation
    @Override
    protected void stopSelf() {
        super.stopSelf();
        ShadowRunningServicesContextImpl.stop(service);
    }

    @Implementation
    @Override
    protected void startForeground(int id, Notification notification, int type) throws Exception {
        super.startForeground(id, notification, type);
        foreground().add(service);
    }

    @Implementation
    @Override
    protected void stopForeground(boolean removeNotification) {
        super.stopForeground(removeNotification);
        foreground().remove(service);
    }

    @Implementation
    @Override
    protected void onDestroy() {
        super.onDestroy();
        foreground().remove(service);
    }

    /** Whether one of the app's services runs in the foreground as the given type. */
    static boolean inForeground(int type) {
        for (Service running : foreground()) {
            // Started without a type, a service runs as the types its manifest entry declares.
            int types = running.getForegroundServiceType();
            try {
                types = types != 0 ? types : running.getPackageManager().getServiceInfo(
                        new ComponentName(running, running.getClass()), 0).getForegroundServiceType();
            } catch (PackageManager.NameNotFoundException e) {
                types = 0;
            }
            if ((types & type) != 0) {
                return true;
            }
        }
        return false;
    }

    private static Set<Service> foreground() {
        if (foregroundIn != RuntimeEnvironment.getApplication()) {
            foreground.clear();
            foregroundIn = RuntimeEnvironment.getApplication();
        }
        return foreground;
    }
}
