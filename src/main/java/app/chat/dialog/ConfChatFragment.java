/*
 * Keeps a private chat with one meeting participant, whose node id comes from the "userId"
 * argument. Messages enter the list only through show(), which records each guid in shownIds and
 * adds a "sender: text" line to the adapter. On a fresh start, every meeting chat id is passed
 * through the listener's filter. After the phone turns, only the saved guids are read back. The
 * listener is added in onCreateView and removed in onDestroyView, so it lives exactly as long as
 * the view.
 */
package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfChatMessage;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;

import java.util.ArrayList;

import app.conf.more.ConfAttendeeItem;
import app.ui.base.MessageDialog;
import us.zoom.androidlib.app.ZMActivity;

/**
 * A private chat with one participant during the meeting (argument "userId"): the messages
 * the two exchanged, and a box to send one.
 */
public class ConfChatFragment extends MessageDialog {

    /**
     * Set in onCreateView before the listener is added; the filter and the title refresh compare
     * against it.
     */
    private long userId;
    /**
     * Holds one line per guid in shownIds, in the same order, because show() adds to both
     * together.
     */
    private ArrayAdapter<String> messages;
    /** The messages listed, kept when the phone turns. */
    private final ArrayList<String> shownIds = new ArrayList<>();

    private final SdkConfUIBridge.SimpleSDKConfUIListener chatListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onChatMessageReceived(String guid, long msgId, String content, long timeStamp,
                                             String senderId, String receiverId, long reserved) {
            // The callback's content and ids are ignored; the message is read back from ConfMgr by
            // its guid, so replayed calls may pass only the guid.
            ConfChatMessage message = ConfMgr.getInstance().getChatMessageItemByID(guid);
            CmmUser myself = ConfMgr.getInstance().getMyself();
            // With no myself, me is -1, so a message matches only if the other participant sent it
            // to id -1 or received it from id -1.
            long me = myself == null ? -1 : myself.getNodeId();
            // Only messages between the two are kept; for example, a message from userId to a
            // third participant matches neither side of the test.
            if (message != null && (message.getSenderID() == userId && message.getReceiverID() == me
                    || message.getSenderID() == me && message.getReceiverID() == userId)) {
                show(guid, message);
                // Marked read once listed, including messages replayed when the page opens.
                ConfMgr.getInstance().setChatMessageAsReaded(guid);
            }
            return true;
        }

        /** The other participant renamed: the title shows the new name. This user put in the waiting room: the chat closes. */
        @Override
        public boolean onUserStatusChanged(int type, long changedUserId, int reserved) {
            // Looked up by the chat's userId, not changedUserId, so the title always shows the
            // other participant's current name.
            CmmUser user = ConfMgr.getInstance().getUserById(userId);
            if (type == ConfMgr.USER_STATUS_NAME && changedUserId == userId && user != null && getView() != null) {
                ((TextView) getView().findViewById(R.id.txtTitle)).setText(user.getScreenName());
            }
            // Closes on any hold change while this user is in silent mode, whoever the change was
            // about.
            if (type == ConfMgr.USER_STATUS_HOLD && com.belrozo.videobox.util.ConfLocalHelper.isInSilentMode()) {
                finishFragment(true);
            }
            return true;
        }
    };

    /** Opens the chat with a webinar attendee. */
    public static void show(ZMActivity activity, int requestCode, ConfAttendeeItem attendee) {
        Bundle args = new Bundle();
        args.putLong("userId", attendee.nodeId);
        SimpleActivity.C0(activity, ConfChatFragment.class.getName(), args, requestCode, true, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_conf_chat, container, false);
        userId = requireArguments().getLong("userId");
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(user == null ? "" : user.getScreenName());
        messages = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.listMessages)).setAdapter(messages);
        if (savedInstanceState != null) {
            // Copied before show() refills shownIds; guids that ConfMgr no longer finds are
            // dropped.
            ArrayList<String> savedIds = new ArrayList<>(savedInstanceState.getStringArrayList("shownIds"));
            shownIds.clear();
            for (String guid : savedIds) {
                ConfChatMessage message = ConfMgr.getInstance().getChatMessageItemByID(guid);
                if (message != null) {
                    show(guid, message);
                }
            }
        } else {
            shownIds.clear();
            // Opened again, the chat lists what the two already exchanged.
            for (String guid : ConfMgr.getInstance().getChatMessageIds()) {
                // Replaying through the listener applies the same two-way filter and marks each
                // shown message read.
                chatListener.onChatMessageReceived(guid, 0, null, 0, null, null, 0);
            }
            // It opens at the newest of them, as the meeting's chat does (once shown, whatever the touch mode of its window).
            ListView list = view.findViewById(R.id.listMessages);
            // Posted so the selection happens after the list has its rows.
            list.post(() -> list.setSelection(messages.getCount() - 1));
        }
        EditText input = view.findViewById(R.id.edtMessage);
        view.findViewById(R.id.btnSend).setOnClickListener(v -> {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            String text = input.getText().toString().trim();
            // Blank text after trimming, or no myself, sends nothing and leaves the box as it is.
            if (myself != null && !text.isEmpty()
                    && ConfMgr.getInstance().addChatMessage(myself.getNodeId(), userId, text) != null) {
                input.setText("");
                // The list scrolled up to older messages comes down to the one sent.
                ((ListView) view.findViewById(R.id.listMessages)).setSelection(messages.getCount() - 1);
            }
        });
        SdkConfUIBridge.getInstance().addListener(chatListener);
        return view;
    }

    private void show(String guid, ConfChatMessage message) {
        shownIds.add(guid);
        messages.add(message.getSenderDisplayName() + ": " + message.getMessageContent());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the guids are saved; their texts are read again from ConfMgr when the page is
        // rebuilt.
        outState.putStringArrayList("shownIds", shownIds);
    }

    @Override
    public void onDestroyView() {
        SdkConfUIBridge.getInstance().removeListener(chatListener);
        super.onDestroyView();
    }
}
