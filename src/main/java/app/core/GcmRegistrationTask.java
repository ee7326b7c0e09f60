/*
 * Runnable that does nothing while ZMActivity.b is set. Otherwise it calls helper.c() when the
 * stored gcm_registration_id fails the StringUtil.m check, or else initialises the shared
 * LoginManager with helper as its Context.
 */
package app.core;

import app.core.y3;

import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.StringUtil;

public class GcmRegistrationTask implements Runnable {
    public final y3 helper;

    public GcmRegistrationTask(y3 helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (ZMActivity.b) return;
        if (!StringUtil.m(PreferenceUtil.readStringValue("gcm_registration_id", null))) {
            helper.c();
            return;
        }
        LoginManager loginManager;
        // The class lock means concurrent runs of this task create at most one LoginManager.
        synchronized (LoginManager.class) {
            if (LoginManager.instance == null)
                LoginManager.instance = new LoginManager();
            loginManager = LoginManager.instance;
        }
        loginManager.init(helper);
    }
}
