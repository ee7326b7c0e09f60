package com.alririx.lawyerapp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up (robolectric.properties): Robolectric's own TabHost shadow puts each tab's indicator
 * on the host instead of its TabWidget, so the home screen's tab bar stayed empty and no tab could
 * be tapped. These shadows implement nothing: the framework's TabHost and TabSpec run as on a phone.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
