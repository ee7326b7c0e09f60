// Stands in for the meeting SDK's non-verbal feedback engine (com.belrozo.videobox.confapp.CmmFeedbackMgr), which no registry serves.
package com.belrozo.videobox.confapp;

import com.alririx.lawyerapp.R;

/**
 * The participants' non-verbal feedback in the meeting in progress (a raised hand is type 1:
 * giving or clearing it raises or lowers the hand). A change raises user status 39 for that
 * user; clearing all raises conf status 103.
 */
public class CmmFeedbackMgr {

    public static final int USER_STATUS_FEEDBACK = 39, CONF_STATUS_FEEDBACK_CLEARED = 103;

    private final ConfMgr confMgr;

    CmmFeedbackMgr(ConfMgr confMgr) {
        this.confMgr = confMgr;
    }

    /** The icon of a feedback type, 0 for none. */
    public static int getIconIdByFeedback(int feedback) {
        switch (feedback) {
            case 1: return R.drawable.zm_feedback_hand;
            case 2: return R.drawable.zm_feedback_yes;
            case 3: return R.drawable.zm_feedback_no;
            case 4: return R.drawable.zm_feedback_faster;
            case 5: return R.drawable.zm_feedback_slower;
            default: return feedback > 5 ? R.drawable.zm_feedback_emoji : 0;
        }
    }

    /** Sets this device's user's feedback (0 clears it). */
    public boolean changeMyFeedback(int feedback) {
        CmmUser myself = confMgr.getMyself();
        return myself != null && setUserFeedback(myself.nodeId, feedback);
    }

    /** A participant's feedback changed (this device's or, from the meeting, another's); none counts from one waiting in the waiting room. */
    public boolean setUserFeedback(long userId, int feedback) {
        CmmUser user = confMgr.getUserById(userId);
        if (user == null || user.onHold && feedback != 0) {
            return false;
        }
        if (user.feedback != feedback) {
            user.feedback = feedback;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_FEEDBACK, userId);
        }
        if (user.handRaised != (feedback == 1)) {
            confMgr.handleUserCmd(feedback == 1 ? 35 : 36, userId);
        }
        return true;
    }

    /** Clears every participant's feedback. */
    public boolean clearAllFeedback() {
        for (CmmUser user : new java.util.ArrayList<>(confMgr.users)) {
            user.feedback = 0;
            confMgr.handleUserCmd(36, user.nodeId);
        }
        SdkConfUIBridge.getInstance().notifyConfStatusChanged2(CONF_STATUS_FEEDBACK_CLEARED, 0);
        return true;
    }

    /** How many participants gave this feedback (1: raised hands). */
    public int getFeedbackCount(int feedback) {
        int count = 0;
        for (CmmUser user : confMgr.users) {
            if (feedback == 1 ? user.handRaised : user.feedback == feedback) {
                count++;
            }
        }
        return count;
    }

    public int getEmojiFeedbackCount() {
        int count = 0;
        for (CmmUser user : confMgr.users) {
            if (user.feedback > 5) {
                count++;
            }
        }
        return count;
    }

    /** How many participants gave any feedback or raised their hand. */
    public int getAllFeedbackCount() {
        int count = 0;
        for (CmmUser user : confMgr.users) {
            if (user.feedback != 0 || user.handRaised) {
                count++;
            }
        }
        return count;
    }
}
