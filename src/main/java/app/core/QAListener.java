/*
 * Q&A listener that keeps the ConfActivityNormal's toolbar in step with question-and-answer
 * events. The question, answer, dismiss, reopen and refresh callbacks call m3(). The user-removed
 * and hand callbacks first call i3() in a view-only meeting, then do their own work. A received
 * question, and a received answer in a view-only meeting, show the toolbar with showToolbar(true,
 * false) and turn off auto-hide.
 */
package app.core;

import android.os.Handler;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAUI;
import com.belrozo.videobox.view.ConfToolbar;

import java.util.Objects;

public class QAListener extends ZoomQAUI.SimpleZoomQAUIListener {
    public final ConfActivityNormal activity;

    public QAListener(ConfActivityNormal activity2) {
        this.activity = activity2;
    }

    @Override
    public void onReceiveQuestion(String str) {
        ConfActivityNormal confActivityNormal = this.activity;
        Handler handler = ConfActivityNormal.c0;
        confActivityNormal.m3();
        ZoomQAComponent zoomQAComponent = ConfMgr.getInstance().getQAComponent();
        // Only a webinar host or panelist gets the toolbar shown with auto-hide off; with no Q&A
        // component nothing more happens.
        if (zoomQAComponent != null && (zoomQAComponent.isWebinarHost() || zoomQAComponent.isWebinarPanelist())) {
            this.activity.showToolbar(true, false);
            this.activity.disableToolbarAutoHide();
        }
    }

    @Override
    public void onQuestionMarkedAsAnswered(String str) {
        ConfActivityNormal confActivityNormal = this.activity;
        Handler handler = ConfActivityNormal.c0;
        confActivityNormal.m3();
    }

    /** A dismissed answered question no longer counts on the attendee's Q&A button. */
    @Override
    public void onQuestionMarkedAsDismissed(String str) {
        this.activity.m3();
    }

    @Override
    public void onReopenQuestion(String str) {
        this.activity.m3();
    }

    @Override
    public void onUserRemoved(String str) {
        // In a view-only meeting, i3() runs before the attendee-left action is queued.
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            ConfActivityNormal confActivityNormal = this.activity;
            Handler handler = ConfActivityNormal.c0;
            confActivityNormal.i3();
        }
        ConfActivityNormal confActivityNormal2 = this.activity;
        Handler handler2 = ConfActivityNormal.c0;
        // Queues a NormalActivityAction through j0().d under the name onAttendeeLeft; that action
        // calls h2() when it runs.
        confActivityNormal2.j0().d("onAttendeeLeft", new NormalActivityAction(this.activity, "onAttendeeLeft"), true);
    }

    @Override
    public void onRefreshQAUI() {
        ConfActivityNormal confActivityNormal = this.activity;
        Handler handler = ConfActivityNormal.c0;
        confActivityNormal.m3();
    }

    @Override
    public void onWebinarAttendeeRaisedHand(long j) {
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            ConfActivityNormal confActivityNormal = this.activity;
            Handler handler = ConfActivityNormal.c0;
            confActivityNormal.i3();
        }
        ConfActivityNormal confActivityNormal2 = this.activity;
        Handler handler2 = ConfActivityNormal.c0;
        // The callback's long goes to X1 unchanged; raising and lowering a hand are handled the
        // same way.
        confActivityNormal2.X1(j);
    }

    @Override
    public void onWebinarAttendeeLowerHand(long j) {
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            ConfActivityNormal confActivityNormal = this.activity;
            Handler handler = ConfActivityNormal.c0;
            confActivityNormal.i3();
        }
        ConfActivityNormal confActivityNormal2 = this.activity;
        Handler handler2 = ConfActivityNormal.c0;
        confActivityNormal2.X1(j);
    }

    @Override
    public void onReceiveAnswer(String str) {
        ConfActivityNormal confActivityNormal = this.activity;
        Handler handler = ConfActivityNormal.c0;
        confActivityNormal.m3();
        // Only view-only meetings update the answered count and keep the toolbar up.
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            ConfActivityNormal confActivityNormal2 = this.activity;
            Objects.requireNonNull(confActivityNormal2);
            ConfMgr instance = ConfMgr.getInstance();
            CmmConfContext confContext = instance.getConfContext();
            ZoomQAComponent qAComponent = instance.getQAComponent();
            // The count update is skipped if the context, the Q&A component or toolbar k0 is
            // missing; the toolbar is still shown below.
            if (confContext != null && qAComponent != null && confActivityNormal2.k0 != null) {
                int answeredCount;
                ConfToolbar toolbar;
                // When isQANDAOFF is true the button count is 0; otherwise it is the answered
                // question count, so 3 answered questions give 3.
                if (!confContext.isQANDAOFF()) {
                    answeredCount = qAComponent.getAnsweredQuestionCount();
                    toolbar = confActivityNormal2.k0;
                } else {
                    toolbar = confActivityNormal2.k0;
                    answeredCount = 0;
                }
                toolbar.setQANoteMsgButton(answeredCount);
            }
            // Runs even when the count update above was skipped.
            this.activity.showToolbar(true, false);
            this.activity.disableToolbarAutoHide();
        }
    }
}
