/*
 * Drives the SDK's sign-in under Robolectric and checks how it ends. Each test starts from the
 * state that sdkStarted sets. It then either builds the sign-in screen and feeds PT app events
 * through PTUI's dispatcher, or starts the holder in the background and reads the engine, the
 * token-expired flag and the expiry notification. The meeting tests have the shadow application
 * hand back a chosen service object for PTService, then check that the holder takes that object
 * and drops it again. alert and expiredNotice read results back from the screen's fragments and
 * from the notification manager. An idle call follows each event so that queued main-thread work
 * has run before anything is asserted.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.IPTService;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.PTService;
import com.belrozo.videobox.confapp.ConfIPCPort;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.view.LoginView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import us.zoom.androidlib.app.ZMActivity;

/** Signing in to the meeting service: the sign-in screen, the SDK's background sign-in, and the meeting side's link. */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest extends AppTestBase {

    /**
     * The holder under test, rebuilt before each test and also installed as
     * AppContextHolder.instance, so anything that reaches the static instance works on the same
     * object the assertions read.
     */
    private AppContextHolder holder;

    @Before
    public void sdkStarted() {
        AppContext.initialize(app);
        holder = new AppContextHolder(app, AppContextHolder.buildConfig(app), null);
        AppContextHolder.instance = holder;
        // The kept login type goes back to none and the token flag to not expired, so every test
        // starts from a known state. The background sign-in test overrides the login type with 100
        // before starting the holder.
        PreferenceUtil.saveIntValue("login_type", PTApp.LOGIN_TYPE_NONE);
        PTApp.getInstance().setTokenExpired(false);
    }

    /**
     * Builds the screen through create, start and resume with setup(), then drains queued work so
     * anything posted during setup has run before the caller acts.
     */
    private LoginActivity signInScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return login;
    }

    /**
     * Looks up the LoginView.b_2 fragment on the screen and returns its "message" argument, or
     * null when no such fragment is attached; tests compare the result with a string resource to
     * tell which answer was chosen.
     */
    private String alert(LoginActivity login) {
        Fragment alert = fragmentOf(login, LoginView.b_2.class);
        return alert == null ? null : alert.getArguments().getString("message");
    }

    /**
     * Reads the notification posted under the login-expired id from the shadow notification
     * manager; null means none was posted, which the push-token test asserts.
     */
    private Notification expiredNotice() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationMgr.LOGIN_EXPIRED_NOTIFICATION_ID);
    }

    @Test
    public void signingInIsRefusedAndTheFormTellsWhy() throws Exception {
        // Kept as a controller rather than using signInScreen so that the screen can be recreated
        // mid-test, as happens on a rotation.
        org.robolectric.android.controller.ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // The two hints are joined with a slash so that one assertion checks both fields.
        assertEquals("E-mail/Password", screen.get().s.k.getHint() + "/" + screen.get().s.l.getHint());
        screen.get().s.k.setText("li@acme.cn");
        screen.get().s.l.setText("secret");
        assertTrue(screen.get().s.l.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        // Typed before the phone turned, the account is still there.
        LoginActivity login = screen.recreate().get();
        idle();
        assertEquals("li@acme.cn", login.s.k.getText().toString());
        // Right after the click b() is true, and once queued work has run it is false again.
        login.s.signInButton.performClick();
        assertTrue(login.s.b());
        idle();

        assertFalse(login.s.b());
        // The refusal is answered with the authentication-failed message, b.a holds 102
        // afterwards, and web sign-on stays off.
        assertEquals(app.getString(R.string.zm_alert_auth_zoom_failed_msg), alert(login));
        assertEquals(102, login.s.b.a);
        assertFalse(PTApp.getInstance().isWebSignedOn());
    }

    @Test
    public void anSdkScreenComingToTheFrontTellsTheEngine() throws Exception {
        // The flag is cleared first, so the assertion can only pass if bringing up the sign-in
        // screen set it back to active.
        PTApp.getInstance().setAppActive(false);
        signInScreen();
        assertTrue(PTApp.getInstance().isAppActive());
    }

    @Test
    public void eachRefusalCodeHasItsOwnAnswer() throws Exception {
        LoginActivity login = signInScreen();
        // l(true) is called before each dispatched code. With it, code 2012 brings up a
        // LoginView.c_2 fragment of type 1 and b() ends false.
        login.s.l(true);
        PTUI.getInstance().dispatchPTAppEvent(PTApp.PT_EVENT_ON_LOGIN, 2012);
        idle();
        LoginView.c_2 again = fragmentOf(login, LoginView.c_2.class);
        assertEquals(1, again.type);
        assertFalse(login.s.b());

        // Codes that come while no sign-in runs are not acted on.
        again.dismiss();
        idle();
        PTUI.getInstance().dispatchPTAppEvent(PTApp.PT_EVENT_ON_LOGIN, 2011);
        idle();
        // No l(true) preceded code 2011, so no c_2 fragment appears.
        assertNull(fragmentOf(login, LoginView.c_2.class));

        // Field l gets text first so that clearing it by code 1133 can be seen.
        login.s.l.setText("secret");
        login.s.l(true);
        PTUI.getInstance().dispatchPTAppEvent(PTApp.PT_EVENT_ON_LOGIN, 1133);
        idle();
        assertEquals("", login.s.l.getText().toString());

        login.s.l(true);
        PTUI.getInstance().dispatchPTAppEvent(PTApp.PT_EVENT_ON_LOGIN, 5003);
        idle();
        // A code with no answer of its own, such as 5003, falls to the generic message formatted
        // with the code; the test passes 5003L because the argument must be a long for the strings
        // to match.
        assertEquals(app.getString(R.string.zm_alert_auth_error_code_msg, 5003L), alert(login));
    }

    @Test
    public void anAuthErrorEndsAGoogleOrFacebookSignIn() throws Exception {
        LoginActivity login = signInScreen();
        // The same auth event 3 is sent twice, first with b.a set to 2 and then with b.a set to 0;
        // both times b() ends false.
        login.s.b.a = 2;
        login.s.l(true);
        PTUI.getInstance().dispatchPTAppEvent(PTApp.PT_EVENT_ON_AUTH, 3);
        idle();
        assertFalse(login.s.b());
        assertEquals(app.getString(R.string.zm_alert_web_auth_failed_33814), alert(login));

        // A Facebook session token is kept in shared preferences first, and the auth error with
        // b.a at 0 must remove it.
        app.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).edit().putString("access_token", "t").commit();
        login.s.b.a = 0;
        login.s.l(true);
        PTUI.getInstance().dispatchPTAppEvent(PTApp.PT_EVENT_ON_AUTH, 3);
        idle();
        assertFalse(login.s.b());
        assertFalse(app.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).contains("access_token"));
    }

    @Test
    public void theBackgroundSignInAtTheSdkStartEndsAtTheRefusal() throws Exception {
        ZMActivity.a_5 = null; // no SDK screen in front: the sign-in runs in the background
        ZMActivity.b = false;
        Mainboard.getMainboard().termConfAppForSDK();
        // With login type 100 kept and no push token, starting the holder brings up the engine,
        // marks the token expired and posts the expiry notification with its title.
        PreferenceUtil.saveIntValue("login_type", 100);
        holder.start(false, 5);
        idle();

        assertTrue(Mainboard.getMainboard().isInitialized());
        assertTrue(PTApp.getInstance().isTokenExpired());
        assertEquals(app.getString(R.string.zm_title_login_expired_w15),
                expiredNotice().extras.getString(Notification.EXTRA_TITLE));

        // A failed sign-in is tried again later (4 s, doubling with each failure), and expires the account again.
        PTApp.getInstance().setTokenExpired(false);
        PTUI.getInstance().dispatchPTAppEvent(PTApp.PT_EVENT_ON_LOGIN, PTApp.LOGIN_REFUSED);
        // Read after the refused event has been dispatched.
        int retries = LoginManager.instance.retryCount;
        assertFalse(PTApp.getInstance().isTokenExpired());
        // The wait is 2 << min(retries, 8) seconds: a count of 1 gives 4 s, 2 gives 8 s, and from
        // 8 on the wait stays at 512 s. The flag is false just before the wait and true after it,
        // so the retry ran and was refused again.
        idleFor(Duration.ofSeconds(2L << Math.min(retries, 8)));
        assertTrue(PTApp.getInstance().isTokenExpired());
    }

    @Test
    public void withAPushTokenOrNoKeptAccountNoSignInRuns() throws Exception {
        ZMActivity.a_5 = null; // no SDK screen in front: the sign-in runs in the background
        ZMActivity.b = false;
        Mainboard.getMainboard().termConfAppForSDK();
        // A stored push registration id keeps the holder from starting the engine, and no expiry
        // notice appears.
        PreferenceUtil.saveStringValue("gcm_registration_id", "token-1");
        holder.start(false, 5);
        idle();
        assertFalse(Mainboard.getMainboard().isInitialized());
        assertNull(expiredNotice());

        // With the id emptied the engine starts, but the login type is still none from setup, so
        // the token stays valid and no notice is posted.
        PreferenceUtil.saveStringValue("gcm_registration_id", "");
        holder.start(false, 5);
        idle();
        assertTrue(Mainboard.getMainboard().isInitialized());
        assertFalse(PTApp.getInstance().isTokenExpired());
        assertNull(expiredNotice());
    }

    @Test
    public void aMeetingBindsTheMainSideAndLetsItGoWhenItEnds() throws Exception {
        // The object bindService hands back for PTService, so the test can check that the holder
        // keeps this exact instance.
        IPTService.a_2 mainSide = new IPTService.a_2();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PTService.class), mainSide);
        // A message is sent to the port before the meeting starts; its buffered count is zero
        // after setup, so the buffer was emptied once the main side was bound.
        ConfIPCPort.getInstance().sendMessage(new byte[]{1});
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        ConfActivityNormal conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        idle();
        assertSame(mainSide, holder.ptService);
        assertTrue(holder.isConfProcess());
        assertEquals(0, ConfIPCPort.getInstance().getBufferedCount());
        assertTrue(PTAppDelegation.getInstance().isInitialized());

        // The main side going away leaves the meeting.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // Calls the kept connection's onServiceDisconnected directly, as if the main side's
        // process went away; the holder drops its reference and the conference context is cleared.
        connection.onServiceDisconnected(new ComponentName(app, PTService.class));
        assertNull(holder.ptService);
        assertNull(ConfMgr.getInstance().getConfContext());

        // l1 followed by idle ends the meeting: the holder's conference process id returns to -1,
        // the engine is torn down and no binding is left.
        conf.l1();
        idle();
        assertEquals(-1, holder.getConfProcessId());
        assertFalse(Mainboard.getMainboard().isInitialized());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void aMeetingThatEndsLetsTheMainSideGoAndKeepsTheEngine() throws Exception {
        // The engine is initialised up front so the test can show that z1 leaves it running.
        Mainboard.getMainboard().initialize();
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        ConfActivityNormal conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        idle();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        // Unlike l1 in the previous test, z1 unbinds the main side but keeps the holder in
        // conference-process mode with the engine initialised.
        conf.z1();
        idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertTrue(holder.isConfProcess());
        assertTrue(Mainboard.getMainboard().isInitialized());
    }
}
