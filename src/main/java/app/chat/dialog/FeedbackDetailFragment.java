/*
 * Shows a dialog with the list of non-verbal feedback. Its close button finishes the fragment, and
 * its clear-all button asks the conference feedback manager to clear all feedback. onCreateView
 * wires both buttons to onClick and registers a conference UI listener with ConfUI, and onDestroy
 * removes that listener. The listener turns conference and user events into named EventAction
 * objects passed to the event task manager's d, or into calls to updateUserFeedback. onResume
 * rebuilds the list's content each time the dialog resumes.
 */
package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmFeedbackMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.view.NonVerbalFeedbackListView;

import java.util.Objects;

import app.ui.base.MessageDialog;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;

public class FeedbackDetailFragment extends MessageDialog implements View.OnClickListener {

    public static final int DEFAULT_STATE = 0;

    public Button closeButton;
    public Button clearAllButton;

    public NonVerbalFeedbackListView listView;


    /**
     * Created only once, in onCreateView, and kept across later calls, so the instance removed in
     * onDestroy is the one that was added.
     */
    public ConfUI.IConfUIListener confUiListener;

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Compares by identity with the buttons stored in onCreateView; a click from any other
        // view does nothing.
        if (v == closeButton) {
            finishFragment(true);
        } else if (v == clearAllButton) {
            ConfMgr confMgr = ConfMgr.getInstance();
            CmmFeedbackMgr feedbackMgr = confMgr.getFeedbackMgr();
            // getFeedbackMgr may return null, and then clear-all has no effect.
            if (feedbackMgr != null) {
                feedbackMgr.clearAllFeedback();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuild the feedback list from scratch
        NonVerbalFeedbackListView view = listView;
        // The order is: clear a_5's a, call b with a_5, then notify, so the notification happens
        // after both steps.
        view.a_5.a.clear();
        view.b(view.a_5);
        view.a_5.notifyDataSetChanged();
    }

    /**
     * The user is looked up by id when the posted action runs, not when it is posted. A user that
     * getUserById no longer finds is skipped, and a found user is passed to listView.c.
     */
    public void updateUserFeedback(long userId, boolean isRaise) {
        EventTaskManager eventTaskManager = getEventTaskManager();
        // With no event task manager the update is dropped.
        if (eventTaskManager != null) {
            eventTaskManager.d("NonVerbalFeedbackIndicatorTipHand", new EventAction("onRaiseLowerHand") {
                @Override
                public void run(IUIElement iUIElement) {
                    // The action gets the UI element it runs against and casts it to this class;
                    // requireNonNull throws if that element is null.
                    FeedbackDetailFragment feedbackDetailFragment = (FeedbackDetailFragment) iUIElement;
                    Objects.requireNonNull(feedbackDetailFragment);
                    ConfMgr confMgr = ConfMgr.getInstance();
                    CmmUser user = confMgr.getUserById(userId);
                    if (user != null) {
                        feedbackDetailFragment.listView.c(user);
                    }
                }
            }, false);
        }
    }

    @Override
    public void dismiss() {
        // Dismissal takes the same path as the close button.
        finishFragment(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_non_verbal_list, container, false);
        listView = view.findViewById(R.id.listView);
        closeButton = view.findViewById(R.id.btnClose);
        clearAllButton = view.findViewById(R.id.btnClearAll);
        // Either button may be missing from the layout, so each click listener is attached only
        // when its button is found.
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        if (clearAllButton != null) {
            clearAllButton.setOnClickListener(this);
        }
        if (confUiListener == null) {
            confUiListener = new ConfUI.SimpleConfUIListener() {
                @Override
                public boolean onConfStatusChanged2(int event, long data) {
                    // Only event 103 posts an action; every event returns true.
                    if (event == 103) {
                        EventTaskManager eventTaskManager = getEventTaskManager();
                        if (eventTaskManager != null) {
                            eventTaskManager.d("NonVerbalFeedbackListFragmentAllCleared", new FeedbackClearedAction(FeedbackDetailFragment.this, "onFeedbackAllCleared"), false);
                        }

                    }
                    return true;
                }

                @Override
                public boolean onUserEvent(int i, long j, int i2) {
                    EventTaskManager eventTaskManager = getEventTaskManager();
                    if (eventTaskManager != null) {
                        // Each user event posts the same UserEventAction, whatever its arguments.
                        eventTaskManager.d("sinkUserEvent", new UserEventAction(FeedbackDetailFragment.this, "sinkUserEvent"), false);
                    }
                    return true;
                }


                @Override
                public boolean onUserStatusChanged(int status, long data, int i2) {
                    // Status 39 posts a FeedbackChangedAction carrying data. Statuses 35 and 36
                    // pass data as the user id to updateUserFeedback, with true or false. Other
                    // statuses only return true.
                    if (status == 39) {
                        EventTaskManager eventTaskManager = getEventTaskManager();

                        if (eventTaskManager != null) {
                            eventTaskManager.d("NonVerbalFeedbackListFragmentChanged", new FeedbackChangedAction(FeedbackDetailFragment.this, "onFeedbackChanged", data), false);
                        }

                    } else {
                        if (status == 35) {
                            updateUserFeedback(data, true);
                        } else if (status == 36) {
                            updateUserFeedback(data, false);
                        }
                    }
                    return true;
                }
            };
        }
        ConfUI.getInstance().addListener(confUiListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal, ConfUI would keep calling back into the destroyed fragment.
        ConfUI.getInstance().removeListener(confUiListener);
    }
}
