package com.alririx.lawyerapp;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Host set-up (robolectric.properties): Robolectric only records the services the app starts, so a
 * job that runs in one (the screen share, the floating call window) never ran. As a phone does,
 * one of the app's own declared services is created when started, told each start, and destroyed
 * when stopped. The rest (the record of started and stopped services, binding) is Robolectric's.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowRunningServicesContextImpl extends ShadowContextImpl {

    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static Context runningIn;
    private static int startId;

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        ComponentName name = super.startService(service);
        run(service);
        return name;
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent service) {
        ComponentName name = super.startForegroundService(service);
        run(service);
        return name;
    }

    @Implementation
    @Override
    protected boolean stopService(Intent service) {
        boolean stopped = super.stopService(service);
        ComponentName name = service.getComponent();
        return stop(name == null ? null : name.getClassName()) || stopped;
    }

    /** Destroys the running service of this class, if one runs; true if it did. */
    static boolean stop(String className) {
        ServiceController<? extends Service> controller = services().remove(className);
        if (controller == null) {
            return false;
        }
        controller.destroy();
        return true;
    }

    /** Destroys this service if it runs (it stopped itself). */
    static void stop(Service service) {
        ServiceController<? extends Service> controller = services().get(service.getClass().getName());
        if (controller != null && controller.get() == service) {
            stop(service.getClass().getName());
        }
    }

    @SuppressWarnings("unchecked")
    private static void run(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName name = intent.getComponent();
        if (name == null || !app.getPackageName().equals(name.getPackageName())) {
            return;
        }
        try {
            app.getPackageManager().getServiceInfo(name, 0);
            ServiceController<? extends Service> controller = services().get(name.getClassName());
            if (controller == null) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name.getClassName());
                controller = Robolectric.buildService(type, intent).create();
                services().put(name.getClassName(), controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // Not one of the app's declared services: only recorded, as Robolectric does.
        }
    }

    private static Map<String, ServiceController<? extends Service>> services() {
        if (runningIn != RuntimeEnvironment.getApplication()) {
            running.clear();
            runningIn = RuntimeEnvironment.getApplication();
        }
        return running;
    }
}
