/*
 * Conference dialog for picking the user's own nonverbal feedback or toggling a raised hand.
 * onCreateDialog builds the view, focuses the current feedback and registers a conference
 * listener. Listener callbacks queue actions on the fragment's event task manager that lead back
 * to refreshFeedback. Choices go to the feedback manager and then close the dialog, and dismiss
 * restores the window attributes saved at creation; the listener is removed in onDestroy.
 */
package app.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmFeedbackMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.view.NonVerbalFeedbackActionView;

import app.conf.dialog.RaiseHandDialogHelper;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;

public class NonVerbalFeedbackDialog extends MessageDialog implements NonVerbalFeedbackActionView.a_2, View.OnClickListener {
    /**
     * Feedback value 0 means no feedback: clearing sends it, and refreshFeedback closes the dialog
     * when it sees it.
     */
    public static final int NO_FEEDBACK;
    public WindowManager.LayoutParams layoutParams;
    public NonVerbalFeedbackActionView feedbackView;
    public ConfUI.IConfUIListener confUIListener;
    public View clearButton;

    static {
        NO_FEEDBACK = 0;
    }

    /**
     * Value 1 toggles the raised hand instead of setting feedback. A raised hand is lowered with
     * user command 36 on the user's own node; otherwise the local helper handles raising, and if
     * it returns false the raise-hand dialog is shown. Any other value becomes the new feedback.
     * When the feedback manager is missing nothing happens, not even dismissal.
     */
    @Override
    public void M(int i) {
        CmmFeedbackMgr feedbackMgr = ConfMgr.getInstance().getFeedbackMgr();
        if (feedbackMgr != null) {
            if (i == 1) {
                CmmUser myself = ConfMgr.getInstance().getMyself();
                if (myself != null) {
                    if (myself.getRaiseHandState()) {
                        ConfMgr.getInstance().handleUserCmd(36, myself.getNodeId());
                    } else {
                        ZMActivity zMActivity = (ZMActivity) getActivity();
                        if (zMActivity != null && !ConfLocalHelper.handleMySelfRaisHandAction(zMActivity, null)) {
                            RaiseHandDialogHelper.show(zMActivity, myself.getNodeId());
                        }
                    }
                }
            } else {
                feedbackMgr.changeMyFeedback(i);
            }
            dismiss();
        }
    }

    /**
     * Resets the feedback to none but, unlike the clear button, leaves the dialog open.
     */
    @Override
    public void Z() {
        CmmFeedbackMgr feedbackMgr = ConfMgr.getInstance().getFeedbackMgr();
        if (feedbackMgr != null) {
            feedbackMgr.changeMyFeedback(NO_FEEDBACK);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the clear button is handled; it sets no feedback and closes the dialog whether or
        // not the manager exists.
        if (view.getId() == R.id.txtClearFeedback) {
            CmmFeedbackMgr feedbackMgr = ConfMgr.getInstance().getFeedbackMgr();
            if (feedbackMgr != null) {
                feedbackMgr.changeMyFeedback(NO_FEEDBACK);
            }
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        FragmentActivity activity = getActivity();
        AlertParams alertParams = new AlertParams(activity);
        View inflate = View.inflate(new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material), R.layout.zm_feedback_change, null);
        this.feedbackView = (NonVerbalFeedbackActionView) inflate.findViewById(R.id.viewFeedback);
        this.clearButton = inflate.findViewById(R.id.txtClearFeedback);
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            this.feedbackView.setFeedbackFocus(myself.getFeedback());
        }
        this.feedbackView.setLinstener(this);
        this.clearButton.setOnClickListener(this);
        alertParams.customView = inflate;
        alertParams.mode = 5;
        alertParams.customViewEnabled = false;
        alertParams.themeResId = R.style.ZMDialog_Material_RoundRect;
        AlertDialog2 alertDialog2 = new AlertDialog2(alertParams, alertParams.themeResId);
        alertParams.dialog = alertDialog2;
        alertDialog2.setCancelable(alertParams.cancelable);
        // Touching outside the dialog cancels it, regardless of the cancelable flag taken from the
        // params.
        alertDialog2.setCanceledOnTouchOutside(true);
        Window window = alertDialog2.getWindow();
        if (window != null) {
            // The window attributes are written back unchanged and kept, so dismiss can reapply
            // the same object.
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setAttributes(attributes);
            this.layoutParams = attributes;
        }
        // The listener is built once per fragment and reused if the dialog is recreated, so the
        // same instance is added again here and removed in onDestroy.
        if (this.confUIListener == null) {
            this.confUIListener = new ConfUI.SimpleConfUIListener() {
                @Override
                public boolean onConfStatusChanged2(int i, long j) {
                    // Conference status 103 queues a cleared-feedback action tagged for this
                    // dialog; every status returns true.
                    if (i == 103) {
                        NonVerbalFeedbackDialog owner = NonVerbalFeedbackDialog.this;
                        EventTaskManager eventTaskManager = owner.getEventTaskManager();
                        if (eventTaskManager != null) {
                            eventTaskManager.d("NonVerbalFeedbackChangeDialogCleared",
                                    new FeedbackClearedAction(owner, "onFeedbackAllCleared"), false);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onUserStatusChanged(int i, long j, int i2) {
                    // User status 39 passes the affected user id j into a feedback-changed action,
                    // and statuses 35 and 36 go to notifyRaiseHandChanged with true and false.
                    if (i == 39) {
                        NonVerbalFeedbackDialog owner = NonVerbalFeedbackDialog.this;
                        EventTaskManager eventTaskManager = owner.getEventTaskManager();
                        if (eventTaskManager != null) {
                            eventTaskManager.d("NonVerbalFeedbackChangeDialogChanged",
                                    new FeedbackChangedAction(owner, "onFeedbackChanged", j), false);
                        }
                    } else if (i == 35) {
                        NonVerbalFeedbackDialog.this.notifyRaiseHandChanged(j, true);
                    } else if (i == 36) {
                        NonVerbalFeedbackDialog.this.notifyRaiseHandChanged(j, false);
                    }
                    return true;
                }
            };
        }
        ConfUI.getInstance().addListener(this.confUIListener);
        return alertDialog2;
    }

    /**
     * Whatever the user or hand state, the queued action only calls refreshFeedback on the dialog,
     * which rereads the user's own feedback.
     */
    public void notifyRaiseHandChanged(long userId, boolean raised) {
        EventTaskManager eventTaskManager = getEventTaskManager();
        if (eventTaskManager != null) {
            eventTaskManager.d("NonVerbalFeedbackChangeDialogHand", new EventAction("onRaiseLowerHand") {
                @Override
                public void run(IUIElement iUIElement) {
                    ((NonVerbalFeedbackDialog) iUIElement).refreshFeedback();
                }
            }, false);
        }
    }

    @Override
    public void dismiss() {
        // The attributes captured in onCreateDialog are set back on the window before the fragment
        // is finished.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setAttributes(this.layoutParams);
            }
        }
        finishFragment(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreateDialog so conference events stop reaching a
        // destroyed dialog.
        ConfUI.getInstance().removeListener(this.confUIListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a dialog resumed while the user has no feedback is dismissed at
        // once.
        refreshFeedback();
    }

    /**
     * With no feedback set the dialog closes, so feedback cleared elsewhere also closes it;
     * otherwise focus moves to the current feedback. A missing user changes nothing.
     */
    public final void refreshFeedback() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            if (myself.getFeedback() == NO_FEEDBACK) {
                dismiss();
            } else {
                this.feedbackView.setFeedbackFocus(myself.getFeedback());
            }
        }
    }
}
