/*
 * Displays the user's SIP phone integration settings as text, either in a dialog or full screen.
 * onCreateView inflates the layout, binds the views, wires the back button and registers
 * sipCallListener with AppSettingsStore, and onDestroyView removes that listener. refreshSipInfo
 * fills the views from AppSettingsStore and PTApp. It runs once in onActivityCreated and again
 * whenever the listener reports that the SIP service needs registering or that a PBX user-info
 * query finished. Because it writes into the bound views, it depends on onCreateView having run
 * first.
 */
package app.chat.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.sip.server.ISIPCallConfigration;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;

import app.meeting.session.state.AppSettingsStore;
import app.ui.base.MessageDialog;

public class SipIntegratedPhoneFragment extends MessageDialog {
    public static final int DEFAULT_CODE = 0;
    public TextView authorizationNameText;
    public TextView domainText;
    public TextView lastRegistrationText;

    public TextView proxyServerText;

    public TextView registrationExpiryText;

    public Button backButton;
    public TextView registerServerText;
    public TextView sipPasswordText;
    public TextView sipUsernameText;
    /**
     * Each override calls the base callback before refreshing. Callbacks arrive only between
     * registration in onCreateView and removal in onDestroyView, while the views exist.
     */
    public SIPCallEventListenerUI.a_2 sipCallListener = new SIPCallEventListenerUI.b_2() {
        @Override
        public void OnSipServiceNeedRegiste(boolean z, int i2) {
            super.OnSipServiceNeedRegiste(z, i2);
            SipIntegratedPhoneFragment.this.refreshSipInfo();
        }

        @Override
        public void OnRequestDoneForQueryPBXUserInfo() {
            super.OnRequestDoneForQueryPBXUserInfo();
            SipIntegratedPhoneFragment.this.refreshSipInfo();
        }
    };
    public TextView transportProtocolText;
    public TextView userIdentityText;
    public TextView voicemailText;

    /**
     * Each source is checked on its own. A null integration, configuration or profile leaves the
     * matching views unchanged, while the SIP user name is set on every call.
     */
    public final void refreshSipInfo() {
        PTAppProtos.SipPhoneIntegration integration = AppSettingsStore.getInstance().getSipPhoneIntegration();
        if (integration != null) {
            this.domainText.setText(integration.getDomain());
            this.registerServerText.setText(integration.getRegisterServer());
            TextView textView = this.transportProtocolText;
            // Protocol codes 0 to 3 map to UDP, TCP, TLS and AUTO, and any other code leaves the
            // field blank. For example, protocol 2 shows TLS and protocol 7 shows an empty string.
            String str = "";
            int protocol = integration.getProtocol();
            if (protocol != 0) {
                if (protocol != 1) {
                    if (protocol != 2) {
                        if (protocol == 3) {
                            str = "AUTO";
                        }
                    } else {
                        str = "TLS";
                    }
                } else {
                    str = "TCP";
                }
            } else {
                str = "UDP";
            }
            textView.setText(str);
            this.proxyServerText.setText(integration.getProxyServer());
            // The expiry number is shown as plain decimal text.
            this.registrationExpiryText.setText(String.valueOf(integration.getRegistrationExpiry()));
            this.sipPasswordText.setText(integration.getPassword());
            this.authorizationNameText.setText(integration.getAuthoriztionName());
            this.voicemailText.setText(integration.getVoiceMail());
        }
        ISIPCallConfigration callConfiguration = AppSettingsStore.getInstance().getCallConfiguration();
        if (callConfiguration != null) {
            // a zero native handle means no registration time is available
            long nativeHandle = callConfiguration.a;
            long lastRegistration = nativeHandle != 0L ? callConfiguration.getLastRegistrationImpl(nativeHandle) : 0L;
            // The value is multiplied by 1000 because formatDateTime takes milliseconds, so it is
            // read as seconds. Flags 17 are FORMAT_SHOW_TIME (1) plus FORMAT_SHOW_DATE (16). A
            // zero handle yields 0, which formats as the start of the Unix epoch in local time.
            this.lastRegistrationText.setText(DateUtils.formatDateTime(getContext(), lastRegistration * 1000, 17));
        }
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            this.userIdentityText.setText(userProfile.getEmail());
        }
        // This runs even when no user profile exists.
        this.sipUsernameText.setText(PTApp.getInstance().getMyName());
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // onActivityCreated follows onCreateView, so the views are already bound when they are
        // first filled.
        refreshSipInfo();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.zm_sip_intergreated_phone, (ViewGroup) null);
        this.backButton = (Button) inflate.findViewById(R.id.btnBack);
        this.domainText = (TextView) inflate.findViewById(R.id.txtDomain);
        this.registerServerText = (TextView) inflate.findViewById(R.id.txtRegisterServer);
        this.transportProtocolText = (TextView) inflate.findViewById(R.id.txtTransportProtocol);
        this.proxyServerText = (TextView) inflate.findViewById(R.id.txtProxyServer);
        this.registrationExpiryText = (TextView) inflate.findViewById(R.id.txtRegistrationExpiry);
        this.lastRegistrationText = (TextView) inflate.findViewById(R.id.txtLastRegistration);
        this.sipUsernameText = (TextView) inflate.findViewById(R.id.txtSipUsername);
        this.sipPasswordText = (TextView) inflate.findViewById(R.id.txtSipPassword);
        this.authorizationNameText = (TextView) inflate.findViewById(R.id.txtAuthorizationName);
        this.userIdentityText = (TextView) inflate.findViewById(R.id.txtUserIdentity);
        this.voicemailText = (TextView) inflate.findViewById(R.id.txtVoicemail);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When shown as a dialog, Back dismisses it. Otherwise it finishes the hosting
                // activity, if one is still attached.
                if (SipIntegratedPhoneFragment.this.getShowsDialog()) {
                    SipIntegratedPhoneFragment.this.dismiss();
                    return;
                }
                Activity activity = SipIntegratedPhoneFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        // This registration is paired with the removal in onDestroyView. Without that removal,
        // later callbacks would refresh views that are gone.
        AppSettingsStore.getInstance().addSipCallListener(this.sipCallListener);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super tears the view down, so refreshSipInfo stops
        // touching views being destroyed.
        AppSettingsStore.getInstance().removeSipCallListener(this.sipCallListener);
        super.onDestroyView();
    }
}
