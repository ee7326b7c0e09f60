// Stand-in for the push vendor's SDK (no registry serves it): the notification style the app sets.
package com.baidu.android.pushservice;

/**
 * Style for the notifications the push service shows.
 */
public class PushNotificationBuilder {
    protected int statusbarIcon;
    protected int notificationFlags;
    protected int notificationDefaults;

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        notificationDefaults = defaults;
    }
}
