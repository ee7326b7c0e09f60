package app.core.base.push;

import com.baidu.android.pushservice.PushNotificationBuilder;

/**
 * The app's own notification style for push messages; the icon, flags and defaults are set by
 * AppApplication.initPush.
 */
public class AppNotificationBuilder extends PushNotificationBuilder {
}
