/*
 * Robolectric tests of the prompts shown when the phone's call history opens: battery
 * optimisation, overlay permission and the SIP password. Before each test the SDK is started and a
 * plain ZMActivity is built to host dialogs shown directly. openPhone opens the call history from
 * IMActivity's menu and checks that no prompt is left showing on the home. The stored
 * "first_open_sip" value chooses the prompt: tests that set it to 2 skip the battery prompt and
 * reach the overlay or password dialog. The password test also checks that a new password clears
 * the 403 state and triggers a fresh registration.
 */
package app.sip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chat.dialog.ParticipantsListTest;
import app.meeting.session.state.AppSettingsStore;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.app.ZMActivity;

/** The phone (SIP) prompts: battery optimisation, overlay permission, the SIP password. */
@RunWith(RobolectricTestRunner.class)
public class SipDialogsTest extends AppTestBase {

    private ZMActivity activity;

    @Before
    public void startSdk() throws Exception {
        // The SDK must be running before any phone page opens; idle lets its startup work finish.
        ParticipantsListTest.startSdk(app);
        idle();
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
    }

    /** The phone's call history, opened from the home's menu: its prompts show over it, not on the home left below. */
    private SimpleActivity openPhone(IMActivity phone) throws Exception {
        shadowOf(phone).clickMenuItem(R.id.imPbxHistory);
        // The call history opens as a new SimpleActivity launched from the app, and its prompts
        // are shown as fragments there.
        SimpleActivity page = nextScreen(app, SimpleActivity.class).get();
        idle();
        // No DialogFragment on the home may be showing a dialog, so prompts belong only to the new
        // page.
        assertTrue(phone.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getShowsDialog()));
        return page;
    }

    private Dialog show(MessageDialog dialog) throws Exception {
        // The class name serves as the fragment tag; idle lets the transaction run so getDialog is
        // not null.
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getName());
        idle();
        return dialog.getDialog();
    }

    @Test
    public void batteryPromptOpensTheSystemSettingsAndCanBeSilencedTheSecondTime() throws Exception {
        IMActivity phone = Robolectric.buildActivity(IMActivity.class).setup().get();
        BatteryOptimizationDialog first = fragmentOf(openPhone(phone), BatteryOptimizationDialog.class);
        Dialog dialog = first.getDialog();
        // On the first open the option to stop explaining is INVISIBLE.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tv1).getVisibility());
        dialog.findViewById(R.id.tv2).performClick();
        idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        // The request names this app by a "package:" URI, as the system settings action expects.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // That settings page closes at once for an app that does not hold the permission to ask.
        assertEquals(android.content.pm.PackageManager.PERMISSION_GRANTED, app.getPackageManager().checkPermission(
                android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, app.getPackageName()));
        assertNull(first.getDialog());

        // A second open of the phone shows the prompt again, now with the option to silence it
        // visible.
        Dialog second = fragmentOf(openPhone(phone), BatteryOptimizationDialog.class).getDialog();
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv1).getVisibility());
        second.findViewById(R.id.tv1).performClick();
        idle();
        // Silencing stores 2 under "first_open_sip", and no settings page is launched.
        assertEquals(2, PreferenceUtil.readIntValue("first_open_sip", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Told not to explain it again, the phone opens without the prompt.
        assertNull(fragmentOf(openPhone(phone), BatteryOptimizationDialog.class));
    }

    @Test
    public void overlayPromptAsksForTheDrawOverAppsPermission() throws Exception {
        // The value the battery prompt stores when silenced, so this open goes past that prompt to
        // the overlay one.
        PreferenceUtil.saveIntValue("first_open_sip", 2);
        IMActivity phone = Robolectric.buildActivity(IMActivity.class).setup().get();
        activity = openPhone(phone);
        Dialog dialog = fragmentOf(activity, OverlayPermissionDialog.class).getDialog();
        ((AlertDialog2) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The overlay settings page is started for a result, so it is read from the page's
        // started-for-result queue, not the app's.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
    }

    @Test
    public void aNewSipPasswordRegistersThePhoneAgainButA403OnlyExplains() throws Exception {
        AppSettingsStore store = AppSettingsStore.getInstance();
        // With the PBX marked forbidden, opening the phone shows the password dialog as a 403
        // explanation.
        store.setPbxForbidden(true);
        PreferenceUtil.saveIntValue("first_open_sip", 2);
        IMActivity phone = Robolectric.buildActivity(IMActivity.class).setup().get();
        Dialog refused = fragmentOf(openPhone(phone), PasswordDialogFragment.class).getDialog();
        assertTrue(shadowOf(refused.getWindow().getDecorView()).innerText().contains(app.getString(R.string.zm_sip_pbx_403_27110)));
        // In that explanation the positive button is GONE, so it cannot register the phone.
        assertEquals(View.GONE, ((AlertDialog2) refused).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // The dialog is on screen: opening the phone again shows no second one.
        assertNull(fragmentOf(openPhone(phone), PasswordDialogFragment.class));
        // Dismissed before the direct show below, so only one password dialog is on screen at a
        // time.
        refused.dismiss();
        idle();

        store.updatePassword("old");
        // The handle is kept so registration time can be read for the same configuration after the
        // new password.
        long handle = store.getCallConfiguration().a;
        // Zeroed so that a positive value afterwards can only come from the registration the new
        // password starts.
        store.getCallConfiguration().lastRegistration = 0;
        Dialog prompt = show(new PasswordDialogFragment());
        Button ok = ((AlertDialog2) prompt).getButton(DialogInterface.BUTTON_POSITIVE);
        // OK stays disabled until a password is typed.
        assertFalse(ok.isEnabled());
        ((EditText) prompt.findViewById(R.id.edtPassword)).setText("s3cret");
        assertTrue(ok.isEnabled());
        ok.performClick();
        idle();
        assertFalse(store.isPbxForbidden());
        // The new password clears the forbidden flag and records a fresh registration.
        assertTrue(store.getCallConfiguration().getLastRegistrationImpl(handle) > 0);
    }
}
