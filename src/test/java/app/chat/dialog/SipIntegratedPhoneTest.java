/*
 * Checks that the SIP integrated phone page shows the settings held by the AppSettingsStore
 * singleton and follows new ones as the store receives them. Settings are written to the store
 * before the page is opened from the home menu. Later writes reach the open page without any
 * action on it. Because the store outlives each test, the settings are cleared after every test,
 * and one test resets the singleton itself to start with no settings.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.DateUtils;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTAppProtos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.meeting.session.state.AppSettingsStore;

/** The phone's SIP settings page follows what the PBX service sends. */
@RunWith(RobolectricTestRunner.class)
public class SipIntegratedPhoneTest extends AppTestBase {

    @After
    public void forgetSettings() {
        // Clearing the integration keeps these settings from reaching the next test's page.
        AppSettingsStore.getInstance().setSipPhoneIntegration(null);
    }

    /** The integrated phone's page, opened from the SDK's signed-in screen's menu. */
    private SimpleActivity open() throws Exception {
        IMActivity from = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(from).clickMenuItem(R.id.imIntegratedPhone);
        SimpleActivity page = nextScreen(app, SimpleActivity.class).get();
        idle();
        return page;
    }

    @Test
    public void theSettingsShowAndFollowThePbxAnswer() throws Exception {
        AppSettingsStore store = AppSettingsStore.getInstance();
        // Transport code 2 is expected to read TLS, and the expiry 3600 is shown as the plain
        // number.
        store.setSipPhoneIntegration(new PTAppProtos.SipPhoneIntegration("pbx.lawfirm.test", "reg.lawfirm.test", 2,
                "proxy.lawfirm.test", 3600, "s3cret", "lawyer01", "8000"));
        SimpleActivity page = open();
        SipIntegratedPhoneFragment sip = (SipIntegratedPhoneFragment) page.v0();
        assertEquals("pbx.lawfirm.test", sip.domainText.getText().toString());
        assertEquals("TLS", sip.transportProtocolText.getText().toString());
        assertEquals("3600", sip.registrationExpiryText.getText().toString());
        assertEquals("lawyer01", sip.authorizationNameText.getText().toString());

        // A second write, with transport code 7 and a new proxy and expiry, updates the already
        // open page; code 7 gives an empty transport text.
        store.setSipPhoneIntegration(new PTAppProtos.SipPhoneIntegration("pbx.lawfirm.test", "reg.lawfirm.test", 7,
                "proxy2.lawfirm.test", 1800, "s3cret", "lawyer01", "8000"));
        assertEquals("", sip.transportProtocolText.getText().toString());
        assertEquals("proxy2.lawfirm.test", sip.proxyServerText.getText().toString());

        sip.backButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPhoneNeverRegisteredShowsNoLastRegistrationAndARegisteredOneShowsIt() throws Exception {
        // A fresh install: the phone was never registered with the PBX.
        ReflectionHelpers.setStaticField(AppSettingsStore.class, "instance", null);
        SimpleActivity page = open();
        SipIntegratedPhoneFragment sip = (SipIntegratedPhoneFragment) page.v0();
        assertEquals("", sip.lastRegistrationText.getText().toString());

        // After the password update the store's configuration holds a last registration time in
        // seconds, multiplied by 1000 into milliseconds for formatting; the page shows it only
        // once refreshSipInfo is called.
        AppSettingsStore.getInstance().updatePassword("s3cret");
        sip.refreshSipInfo();
        assertEquals(DateUtils.formatDateTime(page, AppSettingsStore.getInstance().getCallConfiguration().lastRegistration * 1000, 17),
                sip.lastRegistrationText.getText().toString());
    }
}
