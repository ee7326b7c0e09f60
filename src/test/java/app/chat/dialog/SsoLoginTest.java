/*
 * Drives the single sign-on dialog opened from the login screen: entering a company domain or an
 * e-mail, enabling Continue, building the sign-on address from the domain and the configured base
 * domain, and reacting to the sign-in service's refusal. Before each test the context holder is
 * set if absent, the base domain configured and the stored SSO address cleared, since PTApp keeps
 * it across tests. The built address is stored in PTApp and opened as a VIEW intent, so tests read
 * the next started activity. Other tests cover the remembered domain, a Turkish default locale,
 * e-mail mode across recreation and a missing network.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.LoginView;

import app.core.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.util.Locale;

/** Signing in to the meeting service through the company's single sign-on. */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest extends AppTestBase {

    /**
     * The login screen and its dialog are rebuilt before each test, and a test that reopens or
     * recreates the dialog reassigns sso.
     */
    private LoginActivity login;
    private SsoLoginDialogFragment sso;

    @Before
    public void openSsoDialog() throws Exception {
        // The SDK's context, as its start sets it (the vendor refuses this build's key before).
        if (AppContextHolder.get() == null) {
            AppContextHolder.instance = new AppContextHolder(app, AppContextHolder.buildConfig(app), null);
        }
        PTApp.getInstance().configZoomDomain("https://meet.example.com");
        // No company signed on with before (the engine stand-in outlives each test).
        PTApp.getInstance().setSSOURL(null);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.s.ssoButton.performClick();
        idle();
        sso = fragmentOf(login, SsoLoginDialogFragment.class);
    }

    @Test
    public void aCompanyDomainOpensTheCompanySignOnPageAndItsRefusalIsShown() throws Exception {
        assertFalse(sso.continueButton.isEnabled());
        // Surrounding spaces and capitals are accepted; the address asserted below shows the
        // domain trimmed and lower-cased.
        sso.domainEdit.setText(" Acme ");
        assertTrue(sso.continueButton.isEnabled());

        sso.continueButton.performClick();
        idle();
        assertEquals("https://acme.meet.example.com", PTApp.getInstance().getSSOURL());
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://acme.meet.example.com", page.getDataString());
        // The sign-in service knows no company: its refusal ends the sign-in and shows the domain's error.
        assertFalse(login.s.b());
        assertEquals(View.VISIBLE, sso.domainErrorHint.getVisibility());
        assertEquals(app.getString(R.string.zm_lbl_sso_domain_error_w2c), sso.domainErrorHint.getText().toString());
        // Continue is disabled again after the refusal, although the domain text is unchanged.
        assertFalse(sso.continueButton.isEnabled());
    }

    @Test
    public void reopenedTheDialogShowsTheCompanyLastSignedOnWithWhichCanBeContinuedWithAsItIs() throws Exception {
        sso.domainEdit.setText("acme");
        sso.continueButton.performClick();
        idle();
        sso.dismiss();
        idle();
        // The first VIEW intent is consumed here so the next read returns only the one from the
        // reopened dialog.
        shadowOf(login).getNextStartedActivity();
        login.s.ssoButton.performClick();
        idle();
        sso = fragmentOf(login, SsoLoginDialogFragment.class);
        // The reopened dialog shows the domain last submitted, and Continue is enabled at once
        // with no typing.
        assertEquals("acme", sso.domainEdit.getText().toString());
        assertTrue(sso.continueButton.isEnabled());
        sso.continueButton.performClick();
        idle();
        assertEquals("https://acme.meet.example.com", shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void onATurkishPhoneACapitalIInTheCompanyStaysADottedIInTheSignOnPageAddress() throws Exception {
        Locale before = Locale.getDefault();
        // The Turkish locale is set only around the submission and restored in finally, so a
        // failure cannot carry it into later tests.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            sso.domainEdit.setText("Intel");
            sso.continueButton.performClick();
            idle();
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("https://intel.meet.example.com", shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEmailWithNoKnownCompanyShowsNoMatchAndDoesNotSignIn() throws Exception {
        // onClick is called directly with the unknown-domain button, which switches the dialog to
        // e-mail entry.
        sso.onClick(sso.getDialog().findViewById(R.id.btnUnknowCompanyDomain));
        assertEquals(View.VISIBLE, sso.emailInputLayout.getVisibility());
        // An address with no dot after the at sign keeps Continue disabled; adding .cn enables it.
        sso.emailEdit.setText("li@acme");
        assertFalse(sso.continueButton.isEnabled());
        sso.emailEdit.setText("li@acme.cn");
        assertTrue(sso.continueButton.isEnabled());

        sso.continueButton.performClick();
        idle();
        assertEquals("", login.s.s);
        assertFalse(login.s.b());
        // No company matches the address: the e-mail error shows the no-match text and Continue is
        // turned off.
        assertEquals(app.getString(R.string.zm_mm_lbl_no_match_domain), sso.emailErrorHint.getText().toString());
        assertFalse(sso.continueButton.isEnabled());
    }

    @Test
    public void turningThePhoneInEmailModeKeepsTheEmailFieldShown() throws Exception {
        // A separate controller is built because recreate needs one; the dialog from the setup
        // stays on the other login screen.
        org.robolectric.android.controller.ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screen.get().s.ssoButton.performClick();
        idle();
        sso = fragmentOf(screen.get(), SsoLoginDialogFragment.class);
        sso.onClick(sso.getDialog().findViewById(R.id.btnUnknowCompanyDomain));
        sso.emailEdit.setText("li@acme.cn");
        // After recreation the restored dialog must come back in e-mail mode, with the domain
        // field hidden.
        screen.recreate();
        idle();
        sso = fragmentOf(screen.get(), SsoLoginDialogFragment.class);
        assertEquals(View.VISIBLE, sso.emailInputLayout.getVisibility());
        assertEquals(View.GONE, sso.domainInputLayout.getVisibility());
    }

    @Test
    public void withoutANetworkNothingIsSubmitted() throws Exception {
        // Clearing the active network info leaves no connection, so no page may be opened.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sso.domainEdit.setText("acme");
        sso.continueButton.performClick();
        idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        // Instead, a LoginView.b_2 fragment is present on the login screen.
        assertTrue(fragmentOf(login, LoginView.b_2.class) != null);
    }
}
