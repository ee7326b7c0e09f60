/*
 * Checks what a restart of the Application does with stored state. It restores the user from the
 * cached preference. Push is started only after the agreement flag is saved. A cache that does not
 * parse is emptied.
 */
package com.alririx.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.agnetty.utils.PrefUtil;
import com.baidu.android.pushservice.PushManager;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.User;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App start-up: AppApplication.onCreate. */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest extends AppTestBase {

    private void restart() {
        // The base class registered this same Application on the bus, and onCreate runs again on
        // that object, so it is taken off first.
        EventBus.getDefault().unregister(app);
        app.onCreate();
        // The SDK vendor's answer to the restart's request arrives: none stays pending for later tests.
        idleMain();
    }

    @Test
    public void restoresTheCachedUserAndStartsPushOnlyWithConsent() throws Exception {
        User user = login();
        // Clearing the in-memory user means a non-null user after the restart can only have come
        // from the cached preference.
        AppGlobal.mUser = null;
        restart();
        assertEquals(user.SignKey, AppGlobal.mUser.SignKey);
        assertFalse(PushManager.isPushEnabled(app));

        // Saves the agreement flag that the second restart reads before it enables push.
        PrefUtil.putBoolean(app, "user_agreement_flag_key3.0", true);
        restart();
        assertTrue(PushManager.isPushEnabled(app));
    }

    @Test
    public void aBrokenCacheIsCleared() {
        // A truncated JSON value stands in for a corrupted cache entry.
        PrefUtil.putString(app, "current_user_info_key2.0", "{not json");
        restart();
        assertNull(AppGlobal.mUser);
        // The entry is overwritten with an empty string rather than removed; a removed key would
        // return the null default here.
        assertEquals("", PrefUtil.getString(app, "current_user_info_key2.0", null));
    }
}
