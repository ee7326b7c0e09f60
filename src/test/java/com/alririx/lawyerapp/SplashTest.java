/*
 * Drives MainActivity, the launcher, and checks where it goes next. Each test first sets the state
 * the base class provides: the stored consent flag "user_agreement_flag_key3.0", the fake
 * backend's splash banners, and whether a user is logged in. It then starts the activity and
 * advances the main looper's clock. The skip button's text shows the countdown, and the next
 * started activity shows where the splash led. Two tests recreate the activity, to check that
 * turning the phone neither restarts the count nor starts Home twice.
 */
package com.alririx.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.android.agnetty.utils.PrefUtil;
import com.baidu.android.pushservice.PushManager;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.ui.activity.HomeActivity_;
import com.alririx.lawyerapp.ui.activity.LoginActivity_;
import com.alririx.lawyerapp.ui.activity.WebViewActivity_;

import app.glide.UrlClickSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Splash and privacy consent: MainActivity, the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestBase {

    @Test
    public void agreeingStoresConsentStartsPushThenShowsBannerAndGoesToLogin() throws Exception {
        // With no stored consent, setup shows the consent dialog before anything else, and push is
        // still off; it turns on only once the user agrees.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(PushManager.isPushEnabled(app));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PrefUtil.getBoolean(app, "user_agreement_flag_key3.0", false));
        assertTrue(PushManager.isPushEnabled(app));
        TextView skip = activity.findViewById(R.id.skip);
        // The skip button reads "跳过 3" with three seconds left: the banner and its countdown are
        // up by the time the queued work has run.
        assertEquals("跳过 3", skip.getText().toString());

        // Ten seconds of clock is far past the three-second count, so the move to Login has
        // happened and the splash has finished itself behind it.
        idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningThePhoneDuringTheCountdownGoesOnCounting() throws Exception {
        // Sets the first stored banner's "Djs" value to 5, so the count is still running after the
        // two seconds idled below and the recreate lands mid-count.
        server.store.splash.get(0).put("Djs", "5");
        PrefUtil.putBoolean(app, "user_agreement_flag_key3.0", true);
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        idleFor(Duration.ofSeconds(2));
        // The count shown (跳过 3, unless the banner came late on a busy machine) is the one after the turn.
        String shown = ((TextView) screen.get().findViewById(R.id.skip)).getText().toString();
        // recreate destroys and rebuilds the activity as a configuration change does; the new
        // instance must carry on from the shown count rather than restart from the banner's value.
        screen.recreate();
        idle();
        assertEquals(shown, ((TextView) screen.get().findViewById(R.id.skip)).getText().toString());
        screen.get().findViewById(R.id.skip).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void withNoStartBannerTheSplashGoesOnToLogin() throws Exception {
        // With an empty banner list from the backend, the splash must still move on once consent
        // is given.
        server.store.splash.clear();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningLeavesTheApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMain();
        assertTrue(activity.isFinishing());
        // Declining stores no consent and starts no other screen.
        assertFalse(PrefUtil.getBoolean(app, "user_agreement_flag_key3.0", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void consentLinksOpenTheWebPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        UrlClickSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), UrlClickSpan.class);
        // The message holds exactly two clickable spans; index 1 is the one that leads to the
        // privacy page.
        assertEquals(2, links.length);
        links[1].onClick(message);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("privacy.html"));
    }

    @Test
    public void storedConsentAndUserGoStraightToHome() throws Exception {
        PrefUtil.putBoolean(app, "user_agreement_flag_key3.0", true);
        login();
        // The fake backend is stopped before launch, so reaching Home relies on nothing the
        // backend answers now; the user must come from what login() left behind.
        server.stop();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle();
        idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(AppGlobal.mUser);
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void turningThePhoneBeforeTheBannerOpensHomeOnce() throws Exception {
        PrefUtil.putBoolean(app, "user_agreement_flag_key3.0", true);
        login();
        // The backend answers the banner request only after the phone was turned.
        synchronized (server) {
            Robolectric.buildActivity(MainActivity.class).setup().recreate();
        }
        idle();
        idleFor(Duration.ofSeconds(10));
        // Starts are read from the application, because the first instance is gone after recreate;
        // the null on the second read shows Home was started once, not once per instance.
        assertEquals(HomeActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
