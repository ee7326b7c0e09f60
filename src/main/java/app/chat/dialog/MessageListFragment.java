package app.chat.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.VoiceRecorder;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMMessageListView;

import java.io.File;

import app.meeting.contacts.ChatMessage;
import app.meeting.contacts.MessageRefreshAction;
import app.ui.base.MessageDialog;
import lib.rx.permissions.PermissionRequest;
import us.zoom.androidlib.util.StringUtil;

/**
 * One conversation (argument "sessionId"): its messages, a text box with a send button, a
 * button held down to record a voice message, and an info button to the conversation's page. A message that arrives is listed,
 * a revoked message leaves the list, a revoke that fails is told, and the chat closes when its group is disbanded or its contact removed.
 */
public class MessageListFragment extends MessageDialog implements View.OnClickListener, View.OnTouchListener {

    /** A voice message must last this long (ms) to be sent. */
    public static final int MIN_VOICE_MS = 1000;

    public MMMessageListView messageListView;
    public EditText inputEdit;
    public Button sendButton;
    public Button voiceButton;
    public Button infoButton;
    /** The slash-command list shown while the text box holds "/". */
    public app.meeting.contacts.CommandPopup commandPopup;
    public ViewStub recordPanelStub;
    public View stubView;
    public String sessionId;
    public boolean isGroupSession;
    public String giphySessionId;
    public String giphyBuddyId;
    public Dialog activeDialog;
    public Dialog progressDialog;
    public Dialog pendingDialog;
    public Runnable pendingTask;
    public ProgressDialog waitingDialog;
    public String waitingMessageId;
    public VoiceRecorder voiceRecorder;
    public boolean recordStopped = true;
    public final Handler handler = new Handler();
    /** Whether the conversation was there when the chat opened. */
    private boolean hadSession;

    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, GroupAction action) {
            if (action.actionType == 3 && StringUtil.n(action.groupId, sessionId)) {
                getEventTaskManager().push("GroupDisbanded", new DismissDialogAction2(MessageListFragment.this, "GroupDisbanded"), true);
            }
        }

        /** A message arrived (its conversation came first in the chats): an open chat lists it. */
        @Override
        public void onNotify_ChatSessionListUpdate() {
            ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(sessionId);
            if (session == null || messageListView == null || messageListView.b == null) {
                return;
            }
            // A list showing its last row follows what arrives.
            boolean atEnd = !messageListView.canScrollVertically(1);
            for (ZoomMessage message : session.getMessages()) {
                if (messageListView.b.findIndexInAllItems(message.getMessageID()) < 0) {
                    // Read as it arrives in the open chat.
                    message.unread = false;
                    messageListView.a0(message);
                }
            }
            if (atEnd) {
                messageListView.scrollToPosition(messageListView.b.getItemCount() - 1);
            }
        }

        /** A sender loaded or renamed: the open chat shows their messages under their name now. The chat's contact removed, its conversation went: the chat closes, as a disbanded group's does. */
        @Override
        public void onBuddyListUpdated() {
            if (hadSession && PTApp.getInstance().getZoomMessenger().getSessionById(sessionId) == null) {
                getEventTaskManager().push("ContactRemoved", new DismissDialogAction2(MessageListFragment.this, "ContactRemoved"), true);
            } else if (messageListView != null && messageListView.b != null) {
                messageListView.r();
            }
        }

        @Override
        public void onMessageRevoked(String session, String messageId, boolean revoked) {
            if (!StringUtil.n(session, sessionId)) {
                return;
            }
            if (revoked) {
                messageListView.b.removeFromAllItems(messageId);
                messageListView.b.notifyDataSetChanged();
            } else {
                getEventTaskManager().push("RevokeMessage", new RevokeFailedAction(MessageListFragment.this, "RevokeMessage"), false);
            }
        }

        @Override
        public void onConfirmFileDownloaded(String session, String messageId, int result) {
            if (StringUtil.n(session, sessionId)) {
                if (waitingDialog != null && StringUtil.n(messageId, waitingMessageId)) {
                    waitingDialog.dismiss();
                }
                getEventTaskManager().push("MessageRefresh", new MessageRefreshAction(messageListView), true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZoomMessengerUI.getInstance().addListener(messengerListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sessionId = getArguments().getString("sessionId");
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(sessionId);
        // Made again (a turn) after its group was disbanded while it was away, whose close waited for its return: it closes.
        if (savedInstanceState != null && session == null) {
            dismiss();
        }
        isGroupSession = session != null && session.isGroup();
        hadSession = session != null;
        giphySessionId = sessionId;
        giphyBuddyId = isGroupSession ? null : sessionId;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        messageListView = new MMMessageListView(getActivity(), null);
        root.addView(messageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        recordPanelStub = new ViewStub(getActivity(), R.layout.zm_mm_voice_record_panel_w12);
        recordPanelStub.setOnInflateListener(new StubInflateListener(this, 0));
        root.addView(recordPanelStub);
        inputEdit = new EditText(getActivity());
        // With an id, what is typed is kept when the screen is made again (a turn of the phone).
        inputEdit.setId(R.id.edtMessage);
        // A long message scrolls within a few lines: Send and Hold to talk below it stay in sight on a turned phone.
        inputEdit.setMaxLines(4);
        inputEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // A text put back on a turn comes before the box is in its window: the list opens once it is.
                if (inputEdit.isAttachedToWindow()) {
                    showCommands("/".equals(s.toString()));
                } else {
                    inputEdit.post(() -> showCommands("/".equals(inputEdit.getText().toString())));
                }
            }
        });
        root.addView(inputEdit);
        sendButton = new Button(getActivity());
        sendButton.setText(R.string.zm_btn_send_w12);
        sendButton.setOnClickListener(this);
        root.addView(sendButton);
        voiceButton = new Button(getActivity());
        voiceButton.setText(R.string.zm_btn_hold_to_talk_w12);
        voiceButton.setOnTouchListener(this);
        root.addView(voiceButton);
        infoButton = new Button(getActivity());
        infoButton.setText(R.string.zm_btn_chat_info_w12);
        infoButton.setOnClickListener(this);
        root.addView(infoButton, 0);
        // Made again, the chat reads nothing anew: a message marked unread meanwhile stays unread.
        messageListView.setSession(sessionId, isGroupSession, this, savedInstanceState == null);
        // Made again (a turn of the phone): the new-messages mark stays where it was.
        if (savedInstanceState != null && savedInstanceState.containsKey("newMsgMark")) {
            messageListView.b.setNewMsgMark(savedInstanceState.getLong("newMsgMark"));
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (messageListView != null && messageListView.b.newMsgMarkItem != null) {
            outState.putLong("newMsgMark", messageListView.b.newMsgMarkItem.timestamp);
        }
    }

    @Override
    public void onDestroy() {
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        // A voice recording about to start (the button was just pressed) does not start on a closed chat.
        handler.removeCallbacksAndMessages(null);
        if (voiceRecorder != null) {
            voiceRecorder.release();
            voiceRecorder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == infoButton) {
            Bundle args = new Bundle();
            args.putString("sessionId", sessionId);
            com.belrozo.videobox.SimpleActivity.y0(this, GroupActionFragment.class.getName(), args, 0, false);
        } else if (v == sendButton) {
            String text = inputEdit.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            ZoomMessage message = PTApp.getInstance().getZoomMessenger().sendText(sessionId, text);
            inputEdit.setText("");
            messageListView.a0(message);
            messageListView.b.notifyDataSetChanged();
            messageListView.scrollToPosition(messageListView.b.getItemCount() - 1);
        }
    }

    /** The message editor (4001) saved: the edited message's row shows its new text. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4001 && resultCode == android.app.Activity.RESULT_OK && data != null) {
            messageListView.a0(PTApp.getInstance().getZoomMessenger().getSessionById(sessionId).getMessageByXMPPGuid(data.getStringExtra("guid")));
        }
    }

    /** Holding the voice button records; letting go stops and sends. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A phone records only once the user lets the app use the microphone: until then a press asks for it.
            new PermissionRequest(requireActivity()).request(Manifest.permission.RECORD_AUDIO).subscribe();
            recordStopped = false;
            handler.postDelayed(new VoiceRecordStarter(this), 200);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            recordStopped = true;
            // A start still pending is dropped: a quick second press would otherwise start two recorders.
            handler.removeCallbacksAndMessages(null);
            if (voiceRecorder != null) {
                voiceRecorder.stopRecord();
            }
        }
        return true;
    }

    /** Shows the conversation's slash commands above the text box, or closes them. */
    public void showCommands(boolean show) {
        if (commandPopup != null) {
            commandPopup.dismiss();
            commandPopup = null;
        }
        java.util.List<String> commands = PTApp.getInstance().getZoomMessenger().getSlashCommands(sessionId);
        if (show && !commands.isEmpty()) {
            commandPopup = new app.meeting.contacts.CommandPopup(getActivity(), commands, new MeetingsCallbackBridge(this));
            // A picked command goes into the text box, which closes the list.
            commandPopup.listView.setOnItemClickListener((parent, view, position, id) -> {
                inputEdit.setText(commands.get(position) + " ");
                inputEdit.setSelection(inputEdit.length());
            });
            commandPopup.showAsDropDown(inputEdit, 0, 0, android.view.Gravity.TOP);
        }
    }

    /** Where voice messages are recorded. */
    public String getVoiceFileDir() {
        File dir = new File(getActivity().getFilesDir(), "voice");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Recording began: the recording panel shows. */
    public void onRecordStarted() {
        if (stubView == null) {
            recordPanelStub.inflate();
        } else {
            stubView.setVisibility(View.VISIBLE);
        }
    }

    /** The panel of stub index was inflated: its text shows as it is. */
    public void onStubInflated(int index) {
    }

    /** Recording ended: a recording long enough is sent as a voice message. */
    public void onRecordFinished(boolean success, String path, int durationMs) {
        voiceRecorder = null;
        if (stubView != null) {
            stubView.setVisibility(View.GONE);
        }
        if (!success || durationMs < MIN_VOICE_MS) {
            new File(path).delete();
            return;
        }
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomMessage message = messenger.addMessage(sessionId, messenger.getMyself() == null ? null : messenger.getMyself().getJid(),
                ZoomMessage.KIND_AUDIO, getString(R.string.zm_mm_lbl_voice_message_w12, durationMs / 1000), System.currentTimeMillis());
        message.localFilePath = path;
        // As a text does, a voice message sent without the connection fails (5) and can be sent again.
        message.state = messenger.isConnectionGood() ? 2 : 5;
        messageListView.a0(message);
        messageListView.b.notifyDataSetChanged();
        // As a sent text: the list, shortened by the recording panel, no longer showed its end.
        messageListView.scrollToPosition(messageListView.b.getItemCount() - 1);
    }

    /** A row is shown; the chat's messages were read when it opened (MMMessageListView.setSession). */
    public void onBindMessageItem(ChatMessage item) {
    }

    /** Saves a picture message as an emoji the user can send again. */
    public void saveEmoji(ChatMessage item) {
        copyFile(item, new File(getActivity().getFilesDir(), "emoji"));
    }

    /** Saves a picture or file message's file to the album folder. */
    public void saveMessageMedia(ChatMessage item) {
        File saved = copyFile(item, com.belrozo.videobox.util.ImageUtil.getZoomGalleryPath());
        // As the picture viewer's Save does, the gallery is told of the saved file.
        if (saved != null) {
            us.zoom.androidlib.util.AndroidAppUtil.a(getActivity(), saved, com.belrozo.videobox.util.ImageUtil.getImageMimeType(saved.getPath()));
        }
    }

    /** The copy made in the folder, or null when nothing was saved. */
    private File copyFile(ChatMessage item, File dir) {
        if (item.localFilePath == null || dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        File source = new File(item.localFilePath);
        try {
            File target = new File(dir, source.getName());
            java.nio.file.Files.copy(source.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            android.widget.Toast.makeText(getActivity(), R.string.zm_mm_msg_saved_to_album, android.widget.Toast.LENGTH_SHORT).show();
            return target;
        } catch (java.io.IOException e) {
            // the file is gone: nothing is saved
            return null;
        }
    }

    /** Puts "@name " into the text box. */
    public void mentionContact(IMAddrBookItem contact) {
        inputEdit.append("@" + contact.b + " ");
    }

    /** Closes the chat: the dialog, or the screen it is the page of. */
    @Override
    public void dismiss() {
        if (getShowsDialog()) {
            super.dismiss();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
