// Stands in for the meeting SDK's one-to-one chat view (com.belrozo.videobox.view.IMChatView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;

import java.util.ArrayList;
import java.util.List;

import app.conf.more.BuddyListItem;

/**
 * A chat with one contact: the contact's name, the messages (a_5), a call button that works
 * only while no call runs, and a text box with a send button.
 */
public class IMChatView extends LinearLayout {

    /** The screen that hosts the chat: it sets the call button from the call status, while it is active. */
    public interface a_2 {
        void refreshCallStatus();

        void showStatus(long resultCode);
    }

    private a_2 listener;
    /** The contact shown and the user's name: a message that arrives while the chat is open is listed too. */
    private BuddyListItem buddy;
    private String myName;
    private final com.belrozo.videobox.ptapp.ZoomMessengerUI.IZoomMessengerUIListener messagesListener =
            new com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener() {
                @Override
                public void onNotify_ChatSessionListUpdate() {
                    // A contact removed meanwhile (their conversation gone with them): the chat closes, as the messenger's does.
                    if (buddy != null && PTApp.getInstance().getZoomMessenger().getSessionById(buddy.jid) != null) {
                        showMessages();
                    } else if (buddy != null) {
                        ((android.app.Activity) getContext()).finish();
                    }
                }

                /** The contact renamed: the chat shows their new name. */
                @Override
                public void onBuddyListUpdated() {
                    onNotify_ChatSessionListUpdate();
                }
            };
    private final PTUI.IPTUIListener callStatusListener = new PTUI.IPTUIListener() {
        @Override
        public void onPTAppEvent(int event, long result) {
            if (event == PTApp.PT_EVENT_CALL_STATUS_CHANGED && listener != null) {
                listener.showStatus(result);
            }
        }
    };

    /** The messages, oldest first. */
    public static class MessageList extends ListView {
        public final List<String> lines = new ArrayList<>();

        public MessageList(Context context) {
            super(context);
            setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
            // A message listed while the newest shows comes into sight below it.
            setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
        }

        /** Scrolls to the newest message. */
        public void d(boolean smooth) {
            if (smooth) {
                smoothScrollToPosition(Math.max(0, lines.size() - 1));
            } else {
                setSelection(Math.max(0, lines.size() - 1));
            }
        }
    }

    public final TextView titleText;
    public final Button callButton;
    public final MessageList a_5;
    public final EditText inputEdit;
    public final Button sendButton;

    public IMChatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        addView(titleText);
        callButton = new Button(context);
        callButton.setText(R.string.zm_btn_call);
        // Calls the contact (a video call, as the rooms list's does); the button is off while a call runs.
        callButton.setOnClickListener(v -> {
            if (buddy != null) {
                PTApp.getInstance().startGroupCall(buddy.jid, 6);
            }
        });
        addView(callButton);
        a_5 = new MessageList(context);
        addView(a_5, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputEdit = new EditText(context);
        // With an id, the message typed is kept when the phone turns.
        inputEdit.setId(R.id.edtMessage);
        // A long message scrolls within a few lines: Send below it stays in sight on a turned phone.
        inputEdit.setMaxLines(4);
        addView(inputEdit);
        sendButton = new Button(context);
        sendButton.setText(R.string.zm_btn_send_w12);
        sendButton.setOnClickListener(v -> send());
        addView(sendButton);
    }

    /** Sends the typed text to the contact as the group chat does (offline it fails, state 5); the list's listener lists it. */
    private void send() {
        String text = inputEdit.getText().toString().trim();
        if (text.isEmpty() || buddy == null) {
            return;
        }
        PTApp.getInstance().getZoomMessenger().sendText(buddy.jid, text);
        inputEdit.setText("");
        a_5.d(true);
    }

    public void setListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PTUI.getInstance().addPTUIListener(callStatusListener);
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().addListener(messagesListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        PTUI.getInstance().removePTUIListener(callStatusListener);
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().removeListener(messagesListener);
        super.onDetachedFromWindow();
    }

    /** Shows the chat with the contact, the user's own lines under myName. */
    public void f(BuddyListItem buddy, String myName) {
        this.buddy = buddy;
        this.myName = myName;
        showMessages();
        if (listener != null) {
            listener.refreshCallStatus();
        }
    }

    /** Lists the conversation's messages. */
    private void showMessages() {
        a_5.lines.clear();
        // Under the contact's name as the messenger has it now (renamed since the chat was opened).
        com.belrozo.videobox.ptapp.mm.ZoomBuddy current = PTApp.getInstance().getZoomMessenger().getBuddyWithJID(buddy.jid);
        String name = current == null ? buddy.screenName : com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(current, null);
        titleText.setText(name);
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(buddy.jid);
        // The chat on screen is read, a message arriving while it shows too (not while the screen is away, e.g. behind a call).
        boolean shown = ((us.zoom.androidlib.app.ZMActivity) getContext()).l0();
        if (session != null) {
            for (ZoomMessage message : session.getMessages()) {
                String sender = buddy.jid.equals(message.getSenderID()) ? name : myName;
                a_5.lines.add(sender + ": " + message.getBody());
                // Read in the messenger's chat with the contact too.
                message.unread &= !shown;
            }
        }
        ((ArrayAdapter<?>) a_5.getAdapter()).notifyDataSetChanged();
    }

    /** The call status changed: calling is possible only while none runs (0). */
    public void g(int callStatus) {
        callButton.setEnabled(callStatus == 0);
    }
}
