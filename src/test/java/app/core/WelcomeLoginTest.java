/*
 * Feeds sign-in results into WelcomeActivity through PTUI's dispatcher and checks how the screen
 * answers. Event 0 carries a result code and event 1 an automatic sign-in state. Depending on the
 * code, the screen starts IMActivity, shows one alert or adds one error fragment. A fresh screen
 * is built with each test instance and destroyed after each test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialog2.AlertDialog2;

/** The SDK's sign-in result reaching its welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest extends AppTestBase {

    /**
     * Built in the field initialiser, so each test gets a freshly resumed screen before its body
     * runs.
     */
    private final ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
    private final WelcomeActivity welcome = controller.get();

    @After
    public void closeScreen() {
        controller.destroy();
    }

    private void result(long code) {
        // Dispatches event id 0 with the code, then idles the main looper so the screen's handling
        // has run.
        PTUI.getInstance().dispatchPTAppEvent(0, code);
        idleMain();
    }

    @Test
    public void aSuccessfulSignInOpensTheSignedInHome() {
        result(0);

        assertEquals(IMActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void anExpiredSignInAlertsOnceAndItsOkLeaves() {
        // Both failure tests call x0(true) first, and after the result the view t is visible.
        welcome.x0(true);
        result(1006);
        AlertDialog2 alert = (AlertDialog2) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, welcome.t.getVisibility());
        // A second 1006 leaves the same dialog as the latest one, so no second alert was shown.
        result(1006);
        assertSame(alert, ShadowDialog.getLatestDialog());

        alert.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleMain();

        // The positive button finishes the screen with result code -999.
        assertEquals(-999, shadowOf(welcome).getResultCode());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void anAutomaticSignInShowsItsPanelUntilItEnds() {
        // Event 1 with value 1 shows u; value 0 then hides u and shows t.
        PTUI.getInstance().dispatchPTAppEvent(1, 1);
        assertEquals(View.VISIBLE, welcome.u.getVisibility());
        PTUI.getInstance().dispatchPTAppEvent(1, 0);
        assertEquals(View.VISIBLE, welcome.t.getVisibility());
        assertEquals(View.GONE, welcome.u.getVisibility());
    }

    @Test
    public void anyOtherFailureShowsItsErrorOnlyOnce() {
        welcome.x0(true);
        result(1001);
        // Two different failures in a row leave a single fragment, and the screen stays open.
        result(5003);

        assertEquals(1, welcome.getSupportFragmentManager().getFragments().size());
        assertFalse(welcome.isFinishing());
        assertEquals(View.VISIBLE, welcome.t.getVisibility());
    }
}
