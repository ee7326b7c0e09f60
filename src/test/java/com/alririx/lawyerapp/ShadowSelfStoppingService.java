package com.alririx.lawyerapp;

import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

/**
 * Host set-up (robolectric.properties): a running service of the app that stops itself is
 * destroyed, as on a phone (ShadowRunningServicesContextImpl runs them); Robolectric's only records
 * it, so the floating call window stayed on the screen. The rest is Robolectric's shadow as it is.
 */
@Implements(Service.class)
public class ShadowSelfStoppingService extends ShadowService {

    @RealObject
    private Service service;

    @Implementation
    @Override
    protected void stopSelf() {
        super.stopSelf();
        ShadowRunningServicesContextImpl.stop(service);
    }
}
