/*
 * Queued UI action that shows a recording reminder on a normal conference activity unless the app
 * is in silent mode. The dialog is built once, cached in the activity's y1 field and reused, and a
 * cached dialog that is already showing is left alone. Its negative button leaves after declining
 * continued recording, and its positive button agrees to continue. Webinars get their own title,
 * message and leave label.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.util.ConfLocalHelper;

import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class RecordingReminderAction extends EventAction {
    /**
     * Captured at construction; run uses this reference rather than the element passed in.
     */
    public final ConfActivityNormal activity;

    public RecordingReminderAction(ConfActivityNormal confActivityNormal, String str) {
        super(str);
        this.activity = confActivityNormal;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        if (!ConfLocalHelper.isInSilentMode()) {
            Dialog dialog = activity.y1;
            // A null y1 means no reminder has been built for this activity yet, so one is built
            // and stored before being shown below.
            if (dialog == null) {
                int messageId = R.string.zm_alert_remind_recording_content_meeting_68355;
                int titleId = R.string.zm_alert_remind_recording_title_meeting_68355;
                int leaveTextId = R.string.zm_bo_btn_leave_meeting;
                CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
                if (confContext != null && confContext.isWebinar()) {
                    messageId = R.string.zm_alert_remind_recording_content_webinar_68355;
                    titleId = R.string.zm_alert_remind_recording_title_webinar_68355;
                    leaveTextId = R.string.zm_bo_btn_leave_webinar_68355;
                }
                ConfActivityNormal confActivityNormal = activity;
                AlertParams params = new AlertParams(confActivityNormal);
                if (messageId > 0) {
                    params.mode = 1;
                    params.setMessage(params.context.getString(messageId));
                }
                else {
                    params.setMessage(null);
                }
                if (titleId > 0) {
                    params.title = params.context.getString(titleId);
                }
                else {
                    params.title = null;
                }
                // Cancelling is turned off, so the reminder is meant to be answered through one of
                // its two buttons.
                params.cancelable = false;
                // Leave: declines continued recording when a record manager exists, then reports
                // leave reason "1" and ends the call. The leave still happens when there is no
                // record manager.
                DialogInterface.OnClickListener leaveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
                        if (recordMgr != null) {
                            recordMgr.disagreeContinueRecording();
                        }
                        ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(1), true);
                        ConfLocalHelper.endCall(activity);
                    }
                };
                params.negativeText = params.context.getString(leaveTextId);
                params.negativeListener = leaveListener;
                // Continue: agrees to continued recording if a record manager exists and does
                // nothing else.
                DialogInterface.OnClickListener continueListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
                        if (recordMgr != null) {
                            recordMgr.agreeContinueRecording();
                        }
                    }
                };
                params.positiveListener = continueListener;
                params.positiveText = params.context.getString(R.string.zm_btn_continue);
                ConfActivityNormal confActivityNormal2 = activity;
                AlertDialog2 dialog2 = new AlertDialog2(params, params.themeResId);
                params.dialog = dialog2;
                dialog2.setCancelable(params.cancelable);
                // Caching the dialog in y1 lets a later run reuse it instead of building a second
                // one.
                confActivityNormal2.y1 = dialog2;
            }
            else if (dialog.isShowing()) {
                return;
            }
            activity.y1.show();
        }
    }
}
