/*
 * Robolectric tests of the login screen in SMS-code and password modes, run against the fake
 * server and shared state that AppTestBase supplies. Each test builds the activity, fills its
 * fields and clicks its views, then lets queued work run with idle, idleMain or waitSeconds before
 * checking results. Results are read from AppGlobal.mUser, PrefUtil preferences, the latest toast
 * or dialog, the started or returned intent, and the server's store. Rotation is simulated with
 * recreate() to check that login progress, the chosen mode and the code countdown survive.
 */
package com.alririx.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.agnetty.utils.PrefUtil;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.ui.activity.HomeActivity_;
import com.alririx.lawyerapp.ui.activity.LoginActivity_;

import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login: LoginActivity_ in SMS-code and password mode. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /**
     * setup() drives the activity through create, start and resume to a visible state, so its
     * views exist when the test touches them.
     */
    private LoginActivity_ open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity_.class, intent).setup().get();
    }

    private LoginActivity_ open() {
        return open(new Intent(app, LoginActivity_.class));
    }

    /**
     * Returns the controller rather than the activity so a test can call recreate() later; the
     * intent is Robolectric's default.
     */
    private ActivityController<LoginActivity_> openScreen() {
        return Robolectric.buildActivity(LoginActivity_.class).setup();
    }

    /** The login opened, the phone typed and its SMS code asked for. */
    private ActivityController<LoginActivity_> askCode() throws Exception {
        ActivityController<LoginActivity_> screen = openScreen();
        screen.get().phoneInput.setText(PHONE);
        // pwdHint doubles as the request-code button.
        screen.get().pwdHint.performClick();
        // Lets the code request reach the server, so that server.lastCode(PHONE) is filled when
        // this returns.
        idle();
        return screen;
    }

    /** Runs what the main thread has due in the next seconds. */
    private static void waitSeconds(int seconds) {
        idleFor(Duration.ofSeconds(seconds));
    }

    /** Password login chosen, the phone and the password typed. */
    private static void typePasswordLogin(LoginActivity_ activity, String password) {
        activity.findViewById(R.id.changePassword).performClick();
        activity.phoneInput.setText(PHONE);
        activity.codeInput.setText(password);
    }

    @Test
    public void smsCodeLogsInAndOpensHome() throws Exception {
        // Set before login so the final check can find this channel id stored on the server's user
        // record.
        AppGlobal.mBaiDuChannelId = "c1";
        LoginActivity_ activity = askCode().get();
        String code = server.lastCode(PHONE);
        assertNotNull(code);

        activity.codeInput.setText(code);
        // A digit of the phone taken out: Login waits for it again.
        activity.phoneInput.setText(PHONE.substring(1));
        assertFalse(activity.submitButton.isEnabled());
        activity.phoneInput.setText(PHONE);
        activity.submitButton.performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The login result is shown in a dialog; it has to be confirmed before the user is saved
        // and the home screen opens.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMain();
        assertEquals(PHONE, AppGlobal.mUser.Mobile);
        assertEquals(PHONE, PrefUtil.getString(app, "username_key", null));
        // The saved user-info preference must hold the signed-in user's SignKey.
        assertTrue(PrefUtil.getString(app, "current_user_info_key2.0", "").contains(AppGlobal.mUser.SignKey));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The server's first user record must carry the channel id set above, proving it was sent
        // with the login.
        assertEquals("c1", server.store.users.get(0).get("ChannelID"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginActivity_ activity = askCode().get();
        // Picks a code sure to differ from the real one: if the server sent "000000", "111111" is
        // used, otherwise "000000".
        activity.codeInput.setText("000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        activity.submitButton.performClick();
        idle();
        assertNull(AppGlobal.mUser);
        // The app's wrong-code toast text must match exactly.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrShortPhoneShowsItsErrorAndSendsNothing() throws Exception {
        LoginActivity_ activity = open();
        // Seven digits is too short, so the code request must stop at validation.
        activity.phoneInput.setText("1380000");
        activity.pwdHint.performClick();
        idle();
        assertNotNull(activity.phoneInput.getError());
        // No code stored for the short number proves nothing reached the server.
        assertNull(server.lastCode("1380000"));

        activity.phoneInput.setText("");
        activity.codeInput.setText("123456");
        // Runs the validator directly instead of through the submit button, to see the empty-phone
        // error on its own.
        activity.validator.validate();
        idle();
        assertNotNull(activity.phoneInput.getError());
        assertNull(AppGlobal.mUser);
    }

    @Test
    public void passwordModeLogsInAndReturnsTheResultWhenAsked() throws Exception {
        // With needResult set, a login must finish with RESULT_OK instead of opening the home
        // screen.
        LoginActivity_ activity = open(new Intent(app, LoginActivity_.class).putExtra("needResult", true));
        typePasswordLogin(activity, PASSWORD);
        assertTrue(activity.isPasswordLogin());
        assertTrue(activity.submitButton.isEnabled());
        activity.submitButton.performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMain();
        assertEquals(PHONE, AppGlobal.mUser.Mobile);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // No next activity proves the home screen was not opened in result mode.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPasswordOfAnotherLengthLogsInFromTheKeyboard() throws Exception {
        // Gives the first user a password of a different length, so password mode cannot rely on a
        // fixed length.
        server.store.users.get(0).put("Password", "secret-pass");
        LoginActivity_ activity = open();
        typePasswordLogin(activity, "");
        // The keyboard's Done action submits the form, so an empty password must raise the
        // empty-field error first.
        activity.codeInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("不能为空", activity.codeInput.getError().toString());
        activity.codeInput.setText("secret-pass");
        activity.codeInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(PHONE, AppGlobal.mUser.Mobile);
    }

    @Test
    public void turningThePhoneAfterTheLoginStillTellsItAndGoesHome() throws Exception {
        ActivityController<LoginActivity_> screen = openScreen();
        typePasswordLogin(screen.get(), PASSWORD);
        screen.get().submitButton.performClick();
        idle();
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        // Rotating after the dialog opened must produce a new dialog that is showing, not the old
        // instance.
        screen.recreate();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done != told && done.isShowing());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMain();
        assertEquals(HomeActivity_.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCodeLoginSentAsThePhoneTurnsLogsIn() throws Exception {
        ActivityController<LoginActivity_> screen = askCode();
        screen.get().codeInput.setText(server.lastCode(PHONE));
        // Holding the server's monitor makes any server code that locks the same object wait until
        // the block ends, so the rotation falls between the click and the answer.
        synchronized (server) {
            screen.get().submitButton.performClick();
            turn(screen);
        }
        idle();
        assertNotNull(AppGlobal.mUser);
    }

    @Test
    public void turningThePhoneKeepsThePasswordLogin() throws Exception {
        server.store.users.get(0).put("Password", "secret-pass");
        ActivityController<LoginActivity_> screen = openScreen();
        typePasswordLogin(screen.get(), "secret-pass");
        // Recreating tests that mode and field text survive.
        screen.recreate();
        // It stays in password mode: the password is not shown cut short in the SMS code field.
        assertTrue(screen.get().isPasswordLogin());
        assertEquals("secret-pass", screen.get().codeInput.getText().toString());
        screen.get().submitButton.performClick();
        idle();
        assertEquals(PHONE, AppGlobal.mUser.Mobile);
    }

    @Test
    public void passwordModeChosenWhileTheCodeCountsDownDoesNotCrash() throws Exception {
        LoginActivity_ activity = askCode().get();
        activity.findViewById(R.id.changePassword).performClick();
        // Lets the countdown tick while password mode is shown, then again after switching back.
        waitSeconds(3);
        activity.findViewById(R.id.changePhone).performClick();
        waitSeconds(3);
        assertFalse(activity.isPasswordLogin());
        // Back in code mode, the button must show its idle label again.
        assertEquals("验证码", activity.pwdHint.getText().toString());
    }

    @Test
    public void theCodeAskedAgainDuringItsCountdownCountsDownOnce() throws Exception {
        LoginActivity_ activity = askCode().get();
        // Ten seconds into the first minute-long countdown.
        waitSeconds(10);
        // The number is looked over (a digit taken out and typed again) and the code asked for again.
        activity.phoneInput.setText(PHONE.substring(0, 10));
        activity.phoneInput.setText(PHONE);
        activity.pwdHint.performClick();
        idle();
        // The new code's countdown lasts its full minute.
        waitSeconds(50);
        assertFalse(activity.pwdHint.isEnabled());
        // Twelve more seconds puts the second countdown at sixty-two seconds, past its minute, so
        // the button is enabled.
        waitSeconds(12);
        assertTrue(activity.pwdHint.isEnabled());
        assertEquals("验证码", activity.pwdHint.getText().toString());
    }
    @Test
    public void turningThePhoneWhileTheCodeCountsDownGoesOnCounting() throws Exception {
        ActivityController<LoginActivity_> screen = askCode();
        waitSeconds(10);
        // Ten seconds into a sixty-second countdown leaves "50s".
        assertEquals("50s", screen.get().pwdHint.getText().toString());
        screen.recreate();
        idleMain();
        // The recreated screen must show the same remaining time rather than restart the count.
        assertEquals("50s", screen.get().pwdHint.getText().toString());
        assertFalse(screen.get().pwdHint.isEnabled());
        waitSeconds(50);
        assertEquals("验证码", screen.get().pwdHint.getText().toString());
        assertTrue(screen.get().pwdHint.isEnabled());
    }

    @Test
    public void passwordModeChosenWhileTheCodeIsAskedForDoesNotCrash() throws Exception {
        LoginActivity_ activity = open();
        activity.phoneInput.setText(PHONE);
        // The SMS service is slow: the user gives up waiting for the code and goes to the password login.
        synchronized (server) {
            activity.pwdHint.performClick();
            // Runs the click's main-thread work without finishing the server request, so the
            // button is seen disabled while the request waits.
            idleMain();
            assertFalse(activity.pwdHint.isEnabled());
            activity.findViewById(R.id.changePassword).performClick();
        }
        idle();
        assertTrue(activity.isPasswordLogin());
        // The code request still completed after the switch to password mode.
        assertNotNull(server.lastCode(PHONE));
    }

    @Test
    public void aCodeForAnUnregisteredPhoneIsRefusedWithTheServersWordAndCanBeAskedAgain() throws Exception {
        LoginActivity_ activity = open();
        // A number with no account on the fake server.
        activity.phoneInput.setText("13900000000");
        activity.pwdHint.performClick();
        idle();
        // The server's own refusal text must appear as the toast, and the button must be usable
        // again at once.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.pwdHint.isEnabled());
        assertEquals("验证码", activity.pwdHint.getText().toString());
    }
}
