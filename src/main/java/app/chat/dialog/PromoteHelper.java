package app.chat.dialog;

import android.content.Context;
import android.widget.Toast;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;

/**
 * Promotes a webinar attendee to panelist, or downgrades a panelist to attendee, for the
 * participant lists; the engine answers later with a result code.
 */
public class PromoteHelper {

    /** Held by the lists as promoteListener; keeps the item in progress until its result. */
    public static class PromoteListener {
        private final Context context;
        public PromoteOrDowngradeItem promoteItem;

        public PromoteListener(Context context) {
            this.context = context;
        }

        public void onPromote(PromoteOrDowngradeItem item) {
            onPromoteOrDowngrade(item);
        }

        public void onPromoteOrDowngrade(PromoteOrDowngradeItem item) {
            promoteItem = item;
            if (item.type == PromoteOrDowngradeItem.TYPE_PROMOTE) {
                ConfMgr.getInstance().promotePanelist(item.getmUserId());
            } else {
                ConfMgr.getInstance().downgradeToAttendee(item.getmUserId());
            }
        }

        /** The engine's answer: 0 done, anything else failed. */
        public void onResult(int result) {
            if (result != 0) {
                Toast.makeText(context, R.string.zm_msg_promote_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
