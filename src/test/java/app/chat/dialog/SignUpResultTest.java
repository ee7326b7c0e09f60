/*
 * Checks how the sign-up page reacts to results delivered through its event task manager: a
 * pending activation-mail status, a success, failures and a refusal that arrives while the page is
 * paused. Each test opens the page from the login screen's sign-up button and keeps the activity
 * controller so the lifecycle can be driven. Results are posted as actions carrying a numeric
 * code. The page's processing flag, status, progress bar and latest alert message are read
 * afterwards.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.SimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


/** The answers to an account sign-up and to its activation e-mail, as the sign-up page shows them. */
@RunWith(RobolectricTestRunner.class)
public class SignUpResultTest extends AppTestBase {

    /**
     * Controller of the opened page, kept so a test can pause and resume it.
     */
    private ActivityController<SimpleActivity> shown;

    /**
     * The next started screen is built from the login screen's sign-up click, and the looper is
     * idled before the fragment is read.
     */
    private SignUpFragment open() throws Exception {
        LoginActivity from = Robolectric.buildActivity(LoginActivity.class).setup().get();
        from.s.signupButton.performClick();
        shown = nextScreen(app, SimpleActivity.class);
        idle();
        return (SignUpFragment) shown.get().v0();
    }

    /**
     * Message of the most recently shown dialog; the cast assumes that dialog is an AlertDialog.
     */
    private String lastMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void aSignUpIsAcceptedAndTheActivationMailIsSent() throws Exception {
        SignUpFragment page = open();
        page.emailEditText.setText("li@acme.cn");
        // The flag is set by hand because the result is delivered directly, with no sign-up click
        // to set it.
        page.processing = true;
        // Two different classes are used: SignupResultAction with code 1005 moves status to 1 and
        // shows the status text, while SignUpResultAction with 0 reports success.
        page.getEventTaskManager().d(null, new SignupResultAction(page, 1005), false);
        assertEquals(1, page.status);
        assertEquals(View.VISIBLE, page.statusText.getVisibility());

        page.getEventTaskManager().d(null, new SignUpResultAction(page, 0), false);
        idle();
        // The success message is formatted with the e-mail entered earlier, so the address has to
        // be set before the result arrives.
        assertEquals(app.getString(R.string.zm_msg_account_sign_up_ret_52083, "li@acme.cn"), lastMessage());
        assertFalse(page.processing);
        assertEquals(View.GONE, page.progressBar.getVisibility());
    }

    @Test
    public void failuresAreReportedAndTheFormStaysOpen() throws Exception {
        SignUpFragment page = open();
        page.emailEditText.setText("li@acme.cn");
        // A real click sets processing and disables the button until an answer is processed.
        page.signupButton.performClick();
        assertTrue(page.processing);
        assertFalse(page.signupButton.isEnabled());
        // The sign-up service can't be had: it refuses, and the page says so.
        idle();
        assertFalse(page.processing);
        assertTrue(page.signupButton.isEnabled());
        assertEquals(0, page.status);
        assertEquals(app.getString(R.string.zm_msg_signup_failed), lastMessage());

        // A long code wider than an int is passed, and for it the page shows the failed
        // activation-mail message.
        page.getEventTaskManager().d(null, new SignUpResultAction(page, 0x100000005L), false);
        idle();
        assertEquals(app.getString(R.string.zm_msg_send_active_email_failed), lastMessage());
    }

    @Test
    public void aRefusalThatCameWhileThePageWasAwayIsShownOnReturn() throws Exception {
        SignUpFragment page = open();
        page.signupButton.performClick();
        // The refusal is processed while the page is paused; on resume the button is enabled, the
        // progress bar hidden and the failure shown.
        shown.pause();
        idle();
        shown.resume();
        assertTrue(page.signupButton.isEnabled());
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertEquals(app.getString(R.string.zm_msg_signup_failed), lastMessage());
    }
}
