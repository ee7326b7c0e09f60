/*
 * Turns conference events into accessibility announcements: hands raised and lowered, headset hook
 * presses that report the recording status, and text for received chat messages. Announcements are
 * built from string resources and passed with a view to AccessibilityUtil.b. Both event handlers
 * return early unless AccessibilityUtil.e accepts this activity. The last status text lives in
 * recordStatus and in a retained fragment that onCreate finds or adds, so it survives
 * configuration changes.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.util.ConfLocalHelper;

import java.util.Locale;

import app.conf.more.ChatMessageInfo;
import app.ui.base.BaseFragment;
import us.zoom.androidlib.util.AccessibilityUtil;
import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.StringUtil;

public class ConfAccessibilityActivity extends ConfActivity {
    /**
     * Cached handle on the retained fragment, set in onCreate.
     */
    public RetainedStateFragment retainedState;
    /**
     * Last recording status string handled by onHeadsetHookKey, mirrored into the retained
     * fragment's statusText.
     */
    public String recordStatus;

    /**
     * Announces nothing when the user id is unknown or StringUtil.m rejects the screen name.
     * Otherwise it fills the raised-hand or lowered-hand string with that name.
     */
    public final void announceRaisedHand(View contentView, long userId, boolean isRaised) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return;
        }
        String name = user.getScreenName();
        if (StringUtil.m(name)) {
            return;
        }
        int messageId = isRaised ? R.string.zm_accessibility_someone_raised_hand_23051 : R.string.zm_description_msg_xxx_lower_hand;
        AccessibilityUtil.b(contentView, getString(messageId, name), false);
    }

    public void onRaiseHandEvent(View contentView, int event, long userId) {
        if (!AccessibilityUtil.e(this)) {
            return;
        }
        // Event 35 maps to a raised hand and 36 to a lowered one; any other event is ignored.
        switch (event) {
            case 35:
                announceRaisedHand(contentView, userId, true);
                break;
            case 36:
                announceRaisedHand(contentView, userId, false);
                break;
        }
    }

    /**
     * The field is preferred because FragmentTransaction.commit is asynchronous, so
     * findFragmentByTag may not yet see a fragment added in onCreate. The lookup returns null if
     * no fragment was ever added.
     */
    public final RetainedStateFragment getRetainedState() {
        if (retainedState != null) {
            return retainedState;
        }
        return (RetainedStateFragment) getSupportFragmentManager()
                .findFragmentByTag(RetainedStateFragment.class.getName());
    }

    public void onHeadsetHookKey(View view, int action) {
        if (!AccessibilityUtil.e(this)) {
            return;
        }
        // 79 equals KeyEvent.KEYCODE_HEADSETHOOK; other key codes are ignored.
        if (action != 79) {
            return;
        }
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return;
        }
        boolean isRecording = recordMgr.theMeetingisBeingRecording();
        boolean isCMRInProgress = recordMgr.isRecordingInProgress();
        // Choice order: in progress and connecting gives preparing, in progress and paused gives
        // paused, and in progress otherwise gives recording. When not in progress, being recorded
        // gives started, and anything else gives stopped.
        String suggestedStatus = isCMRInProgress
                ? (confStatus.isCMRInConnecting()
                ? getString(R.string.zm_record_status_preparing)
                : (recordMgr.isCMRPaused() ? getString(R.string.zm_record_status_paused) : getString(R.string.zm_record_status_recording)))
                : (isRecording
                ? getString(R.string.zm_accessibility_record_started_23040)
                : getString(R.string.zm_accessibility_record_stoped_23040));
        if (StringUtil.m(recordStatus)) {
            recordStatus = getString(R.string.zm_accessibility_record_stoped_23040);
        }
        if (StringUtil.n(recordStatus, suggestedStatus)) {
            return;
        }
        recordStatus = suggestedStatus;
        // getRetainedState is non-null here once onCreate has run, because onCreate guarantees the
        // field.
        getRetainedState().statusText = recordStatus;
        String announcementText = suggestedStatus;
        if (!isCMRInProgress) {
            Locale l = CompatUtils.a();
            // Without a known locale the language is treated as English.
            boolean isEnglish = true;
            if (l != null) {
                String lang = l.getLanguage();
                // The language code is trimmed and lowercased before the comparison, so a code
                // such as " EN" still counts as English.
                if (StringUtil.m(lang) || !lang.trim().toLowerCase().equals("en")) {
                    isEnglish = false;
                }
            }
            if (isEnglish) {
                announcementText = "";
            }
        }
        AccessibilityUtil.b(view, announcementText, false);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // A retained fragment from before recreation is reused. A new one is added only when none
        // exists, which preserves any earlier statusText.
        retainedState = getRetainedState();
        if (retainedState == null) {
            retainedState = new RetainedStateFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(retainedState, RetainedStateFragment.class.getName())
                    .commit();
        }
        // Restores the status seen before recreation, so onHeadsetHookKey continues from it.
        recordStatus = getRetainedState().statusText;
    }

    /**
     * Returns an empty string for a null message or context. The receiver label becomes the "me"
     * string when the receiver is the current user, and msgType can then replace it: 0 gives
     * everyone (or panelists and attendees in a webinar), 1 gives all panelists, and 2 wraps the
     * receiver with the all-panelists string. Any other type keeps the label.
     */
    public static String buildAccessibleMessageText(Context context, ChatMessageInfo msg) {
        if (null == msg || null == context) {
            return "";
        }
        String receiverName = msg.receiverName;
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj != null && confStatusObj.isMyself(msg.receiverId)) {
            receiverName = context.getString(R.string.zm_webinar_txt_me);
        }
        boolean isWebinar = ConfLocalHelper.isWebinar();
        if (msg.msgType == 0) {
            receiverName = context.getString(isWebinar ? R.string.zm_mi_panelists_and_attendees_11380 : R.string.zm_webinar_txt_everyone);
        } else if (msg.msgType == 2) {
            receiverName = context.getString(R.string.zm_webinar_txt_label_ccPanelist, receiverName, context.getString(R.string.zm_webinar_txt_all_panelists));
        } else if (msg.msgType == 1) {
            receiverName = context.getString(R.string.zm_webinar_txt_all_panelists);
        }
        return context.getString(R.string.zm_accessibility_receive_message_19147, msg.senderName, receiverName, msg.content);
    }

    /**
     * setRetainInstance(true) keeps this same instance, and its statusText, through activity
     * recreation on configuration changes.
     */
    public static class RetainedStateFragment extends BaseFragment {
        public String statusText;

        public RetainedStateFragment() {
            setRetainInstance(true);
        }
    }
}
