/*
 * Shows a registration prompt on the conference screen. With the flag set it shows ConfActivity.x.
 * Otherwise it builds a RegisterDialogFragment filled with the screen name and email from the
 * conference context, or from saved preferences when those are missing, and picks a webinar or
 * meeting instruction string. Either path shows nothing when the fragment manager is null.
 */
package app.core;

import app.util.AppRequestBuilder;
import app.chat.dialog.RegisterDialogFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.StringUtil;

public class RegisterPromptAction extends EventAction {
    /**
     * True selects the ConfActivity.x dialog, false selects the prefilled RegisterDialogFragment.
     */
    public final boolean useAltDialog;

    public RegisterPromptAction(ConfActivity confActivity, String str, boolean z) {
        super(str);
        this.useAltDialog = z;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        ConfActivity confActivity = (ConfActivity) iUIElement;
        boolean z = this.useAltDialog;
        String str = ConfActivity.p;
        if (z) {
            FragmentManager supportFragmentManager = confActivity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                new ConfActivity.x().show(supportFragmentManager, ConfActivity.x.class.getName());
            }
            // Returning here stops the alternate path from also showing the register dialog.
            return;
        }
        FragmentManager supportFragmentManager2 = confActivity.getSupportFragmentManager();
        if (supportFragmentManager2 != null) {
            // Without a conference context, the name and email start as null and the meeting
            // wording is used, not the webinar wording.
            String str2 = null;
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            String str3 = null;
            boolean z2 = false;
            if (confContext != null) {
                str2 = confContext.getMyScreenName();
                str3 = confContext.getMyEmail();
                z2 = confContext.isWebinar();
            }
            // fall back to the saved name and email
            if (StringUtil.m(str2)) {
                // Each preference lookup passes an empty string as its default, for when nothing
                // is stored under "screen_name" or "email".
                str2 = PreferenceUtil.readStringValue("screen_name", "");
            }
            if (StringUtil.m(str3)) {
                str3 = PreferenceUtil.readStringValue("email", "");
            }
            RegisterDialogFragment registerDialogFragment = new RegisterDialogFragment();
            Bundle bundle = AppRequestBuilder.bundleOf("screenName", str2, "email", str3);
            // Example: a webinar context gives zm_msg_webinar_need_register; a non-webinar
            // meeting, or no context at all, gives zm_msg_meeting_need_register.
            bundle.putInt("instruction", z2 ? R.string.zm_msg_webinar_need_register : R.string.zm_msg_meeting_need_register);
            registerDialogFragment.setArguments(bundle);
            registerDialogFragment.show(supportFragmentManager2, RegisterDialogFragment.class.getName());
        }
    }
}
