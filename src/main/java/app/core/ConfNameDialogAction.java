/*
 * Runs on a ConfActivity to prompt for the meeting name or password. When showNameDialog is set
 * and audio is enabled, it shows a NamePasswordDialog. When audio is not enabled, names are not
 * skipped and accessibility touch exploration is on, it asks ConfLocalHelper to confirm the name
 * instead. In both cases it then stops a running video preview if video is off. When
 * showNameDialog is false nothing happens at all.
 */
package app.core;

import app.conf.dialog.ConfWindowHelper;
import app.conf.dialog.NamePasswordDialog;
import app.conf.more.ConfPanelController;

import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.Objects;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.StringUtil;

public class ConfNameDialogAction extends EventAction {
    public final boolean audioEnabled;
    public final boolean showNameDialog;
    public final boolean skipName;

    public ConfNameDialogAction(ConfActivity confActivity, String name, boolean showNameDialog, boolean audioEnabled, boolean skipName) {
        super(name);
        this.showNameDialog = showNameDialog;
        this.audioEnabled = audioEnabled;
        this.skipName = skipName;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        ConfActivity confActivity = (ConfActivity) element;
        boolean showNameDialog = this.showNameDialog;
        boolean audioEnabled = this.audioEnabled;
        boolean skipName = this.skipName;
        String tag = ConfActivity.p;
        Objects.requireNonNull(confActivity);
        // Every step below, including stopping the preview, depends on this flag.
        if (showNameDialog) {
            if (audioEnabled) {
                // Any open conference window is dismissed first, and a new dialog instance is
                // built on each run.
                ConfWindowHelper.dismiss(confActivity, true);
                NamePasswordDialog namePasswordDialog = new NamePasswordDialog();
                Bundle bundle = new Bundle();
                // With skipName the dialog gets showScreenName false; otherwise it is prefilled
                // with the saved screen name, read with an empty-string default, and K0().c is set
                // to true.
                if (skipName) {
                    bundle.putSerializable("showScreenName", Boolean.FALSE);
                } else {
                    bundle.putSerializable("screenName", PreferenceUtil.readStringValue("screen_name", ""));
                    confActivity.K0().c = true;
                }
                namePasswordDialog.setArguments(bundle);
                namePasswordDialog.show(confActivity.getSupportFragmentManager(), NamePasswordDialog.class.getName());
            } else if (!skipName) {
                AccessibilityManager accessibilityManager = (AccessibilityManager) confActivity.getSystemService("accessibility");
                String screenName = PreferenceUtil.readStringValue("screen_name", "");
                // The confirmation is made only when an AccessibilityManager exists and both
                // accessibility and touch exploration are on; the name passed is either the device
                // default name or the saved name, chosen by StringUtil.m.
                if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                    ConfLocalHelper.confirmNamePassword(confActivity, "", StringUtil.m(screenName) ? Mainboard.getDeviceDefaultName() : screenName);
                }
            }
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            // The preview is stopped only when a context exists with video off, the video object
            // is previewing, and the panel listener is present to supply the preview handle.
            if (confContext != null && !confContext.isVideoOn()) {
                VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                ConfPanelController.PanelListener panel = confActivity.L0();
                if (videoObj != null && videoObj.isPreviewing() && panel != null) {
                    videoObj.stopPreviewDevice(panel.getPreviewHandle());
                }
            }
        }
    }
}
