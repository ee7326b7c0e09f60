/*
 * Shows a small tip holding the non-verbal feedback icon of the meeting user whose id arrives in
 * the "feedbackUserId" argument, and opens NonVerbalFeedbackDialog when that icon is tapped.
 * onCreateTip builds the view, sets the first icon and registers a ConfUI listener that onDestroy
 * removes again. The listener does not touch the view directly: it queues named actions on the
 * fragment's EventTaskManager when all feedback is cleared, when the tracked user's feedback
 * changes, or when any user raises or lowers a hand. Icon refreshes dismiss the tip once the user
 * has no feedback or no icon resource matches it.
 */
package app.chat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmFeedbackMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.widget.ZMTip;

import app.ui.base.TipFragment;

/**
 * A tip that shows the non-verbal feedback icon of a meeting user.
 */
public class FeedbackIndicatorFragment extends TipFragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE;

    public ImageView imageView;

    public long feedbackUserId;

    public ConfUI.IConfUIListener confListener;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Looks up an instance by this class's fully qualified name as tag and dismisses it, returning
     * true only if one was found.
     */
    public static boolean dismissByTag(FragmentManager fragmentManager) {
        FeedbackIndicatorFragment f = (FeedbackIndicatorFragment) fragmentManager.findFragmentByTag(
                FeedbackIndicatorFragment.class.getName());
        if (f != null) {
            f.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a tap on the icon view reacts; the dialog gets an empty argument bundle, is tagged
        // with its class name, and is skipped when the fragment has no FragmentManager.
        if (id == R.id.imgContent) {
            FragmentManager fm = getFragmentManager();
            int defaultValue = NonVerbalFeedbackDialog.NO_FEEDBACK;
            if (fm != null) {
                Bundle args = new Bundle();
                NonVerbalFeedbackDialog dialog = new NonVerbalFeedbackDialog();
                dialog.setArguments(args);
                dialog.show(fm, NonVerbalFeedbackDialog.class.getName());
            }
        }
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater layoutInflater,
        Bundle savedInstanceState) {
        View contentView = layoutInflater.inflate(R.layout.zm_feedback_indicator, null);
        imageView = (ImageView) contentView.findViewById(R.id.imgContent);

        // getArguments() must not be null; if the key is absent, Bundle.getLong yields 0, which is
        // then used as the user id.
        feedbackUserId = getArguments().getLong("feedbackUserId");
        // Runs before the listener is attached, so the first icon reflects the current state and
        // the tip may be dismissed while it is still being built.
        refreshFeedbackIcon();
        imageView.setOnClickListener(this);

        // The listener is created once per instance and reused if the tip is built again, but
        // addListener runs on every call.
        if (confListener == null) {
            confListener = new ConfUI.SimpleConfUIListener() {
                @Override
                public boolean onConfStatusChanged2(int status, long data) {
                    // all feedback cleared
                    if (status == 103) {
                        FeedbackIndicatorFragment fragment = FeedbackIndicatorFragment.this;
                        EventTaskManager eventTaskManager = fragment.getEventTaskManager();
                        if (eventTaskManager != null) {
                            eventTaskManager.d(
                                "NonVerbalFeedbackIndicatorTipCleared",
                                new FeedbackClearedAction(fragment,
                                    "onFeedbackAllCleared"),
                                false);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onUserStatusChanged(int status, long userId, int data) {
                    // 39: feedback changed, 35: hand raised, 36: hand lowered
                    if (status == 39) {
                        FeedbackIndicatorFragment fragment = FeedbackIndicatorFragment.this;
                        // Feedback changes of other users are ignored; only the tracked user's
                        // change is queued.
                        if (userId == fragment.feedbackUserId) {
                            EventTaskManager eventTaskManager = fragment.getEventTaskManager();
                            if (eventTaskManager != null) {
                                eventTaskManager.d(
                                    "NonVerbalFeedbackIndicatorTipChanged",
                                    new FeedbackChangedAction(fragment,
                                        "onFeedbackChanged"),
                                    false);
                            }
                        }
                    } else if (status == 35) {
                        // The userId and raised flag are not used further; the queued action
                        // refreshes this tip's icon whichever user changed hand state.
                        handleHandStatus(userId, true);
                    } else if (status == 36) {
                        handleHandStatus(userId, false);
                    }
                    return true;
                }
            };
        }
        ConfUI.getInstance().addListener(confListener);

        // Sizes are given in dp and converted to pixels, for example 10 dp for the corner arc and
        // 60 dp for the offset stored on the tip.
        ZMTip tip = new ZMTip(context);
        tip.addView(contentView);
        tip.setCornerArcSize(UIUtil.dip2px(context, 10));
        int arrowOffset = UIUtil.dip2px(context, 60);
        tip.r = 3;
        tip.t = arrowOffset;
        tip.setBackgroundColor(context.getResources().getColor(R.color.zm_bg_on_dark));
        tip.setBorderColor(context.getResources().getColor(R.color.zm_bg_on_dark));
        tip.e(4, 0, 0, context.getResources().getColor(R.color.zm_bg_on_dark));

        return tip;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unlike refreshFeedbackIcon, there is no explicit check for feedback 0 here; dismissal
        // relies on the icon lookup returning 0, and an unknown user leaves the current icon
        // unchanged.
        CmmUser user = ConfMgr.getInstance().getUserById(feedbackUserId);
        if (user != null) {
            int resId = CmmFeedbackMgr.getIconIdByFeedback(user.getFeedback());
            if (resId != 0) {
                imageView.setImageResource(resId);
            } else {
                dismiss();
            }
        }
    }

    public final void refreshFeedbackIcon() {
        CmmUser user = ConfMgr.getInstance().getUserById(feedbackUserId);
        if (user == null) {
            return;
        }

        // Feedback 0 dismisses without a lookup; a nonzero value with no matching icon resource
        // also dismisses.
        if (user.getFeedback() == 0) {
            dismiss();
        } else {
            int resId = CmmFeedbackMgr.getIconIdByFeedback(user.getFeedback());
            if (resId != 0) {
                imageView.setImageResource(resId);
            } else {
                dismiss();
            }
        }
    }

    public void handleHandStatus(final long userId, final boolean raised) {
        EventTaskManager taskManager = getEventTaskManager();
        if (taskManager != null) {
            // The action is queued under a fixed name, and when it runs, it casts the UI element
            // it receives to this class before refreshing.
            taskManager.d("NonVerbalFeedbackIndicatorTipHand", new EventAction("onRaiseLowerHand") {
                public void run(IUIElement obj) {
                    ((FeedbackIndicatorFragment) obj).refreshFeedbackIcon();
                }
            }, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreateTip so that ConfUI stops calling into this fragment
        // after it is destroyed.
        ConfUI.getInstance().removeListener(confListener);
    }
}
