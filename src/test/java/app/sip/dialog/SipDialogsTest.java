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
        ParticipantsListTest.startSdk(app);
        idle();
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
    }

    private Dialog show(MessageDialog dialog) throws Exception {
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getName());
        idle();
        return dialog.getDialog();
    }

    @Test
    public void batteryPromptOpensTheSystemSettingsAndCanBeSilencedTheSecondTime() throws Exception {
        IMActivity phone = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(phone).clickMenuItem(R.id.imPbxHistory);
        idle();
        shadowOf(app).getNextStartedActivity();
        BatteryOptimizationDialog first = fragmentOf(phone, BatteryOptimizationDialog.class);
        Dialog dialog = first.getDialog();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tv1).getVisibility());
        dialog.findViewById(R.id.tv2).performClick();
        idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // That settings page closes at once for an app that does not hold the permission to ask.
        assertEquals(android.content.pm.PackageManager.PERMISSION_GRANTED, app.getPackageManager().checkPermission(
                android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, app.getPackageName()));
        assertNull(first.getDialog());

        shadowOf(phone).clickMenuItem(R.id.imPbxHistory);
        idle();
        shadowOf(app).getNextStartedActivity();
        Dialog second = fragmentOf(phone, BatteryOptimizationDialog.class).getDialog();
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv1).getVisibility());
        second.findViewById(R.id.tv1).performClick();
        idle();
        assertEquals(2, PreferenceUtil.readIntValue("first_open_sip", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Told not to explain it again, the phone opens without the prompt.
        shadowOf(phone).clickMenuItem(R.id.imPbxHistory);
        idle();
        assertNull(fragmentOf(phone, BatteryOptimizationDialog.class));
    }

    @Test
    public void overlayPromptAsksForTheDrawOverAppsPermission() throws Exception {
        PreferenceUtil.saveIntValue("first_open_sip", 2);
        IMActivity phone = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(phone).clickMenuItem(R.id.imPbxHistory);
        idle();
        activity = phone;
        Dialog dialog = fragmentOf(phone, OverlayPermissionDialog.class).getDialog();
        ((AlertDialog2) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
    }

    @Test
    public void aNewSipPasswordRegistersThePhoneAgainButA403OnlyExplains() throws Exception {
        AppSettingsStore store = AppSettingsStore.getInstance();
        store.setPbxForbidden(true);
        PreferenceUtil.saveIntValue("first_open_sip", 2);
        IMActivity phone = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(phone).clickMenuItem(R.id.imPbxHistory);
        idle();
        Dialog refused = fragmentOf(phone, PasswordDialogFragment.class).getDialog();
        assertTrue(shadowOf(refused.getWindow().getDecorView()).innerText().contains(app.getString(R.string.zm_sip_pbx_403_27110)));
        assertEquals(View.GONE, ((AlertDialog2) refused).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // The dialog is on screen: opening the phone again shows no second one.
        shadowOf(phone).clickMenuItem(R.id.imPbxHistory);
        idle();
        int dialogs = 0;
        for (androidx.fragment.app.Fragment fragment : phone.getSupportFragmentManager().getFragments()) {
            dialogs += fragment instanceof PasswordDialogFragment ? 1 : 0;
        }
        assertEquals(1, dialogs);
        refused.dismiss();
        idle();

        store.updatePassword("old");
        long handle = store.getCallConfiguration().a;
        store.getCallConfiguration().lastRegistration = 0;
        Dialog prompt = show(new PasswordDialogFragment());
        Button ok = ((AlertDialog2) prompt).getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        ((EditText) prompt.findViewById(R.id.edtPassword)).setText("s3cret");
        assertTrue(ok.isEnabled());
        ok.performClick();
        idle();
        assertFalse(store.isPbxForbidden());
        assertTrue(store.getCallConfiguration().getLastRegistrationImpl(handle) > 0);
    }
}
