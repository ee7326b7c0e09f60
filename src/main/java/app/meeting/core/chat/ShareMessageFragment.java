package app.meeting.core.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.meeting.contacts.AddCompanyContactsAdapter;
import app.meeting.contacts.NameComparator;
import app.meeting.contacts.ShareEntry;
import app.ui.base.MessageDialog;

/**
 * Shares a message (argument "messageid", of the conversation "sessionId") into another
 * conversation picked from the list (by name); the page closes once it is sent.
 */
public class ShareMessageFragment extends MessageDialog {

    public ListView listView;
    public final List<String> sessionIds = new ArrayList<>();
    /** The chat the message is in: not among those to share into. */
    private String fromSession;
    /** A chat that goes while the list shows (its group disbanded, its contact removed) leaves it, as it leaves the chats list; a contact renamed is listed by the new name. */
    private final com.belrozo.videobox.ptapp.ZoomMessengerUI.IZoomMessengerUIListener goneListener = new com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, com.belrozo.videobox.ptapp.mm.GroupAction action) {
            // The message's own group disbanded: the message went with it, and the page closes as the chat's pages do.
            if (action.actionType == 3 && action.groupId.equals(fromSession)) {
                finishFragment(true);
                return;
            }
            onBuddyListUpdated();
        }

        @Override
        public void onBuddyListUpdated() {
            listTargets();
        }
    };

    public static void show(Fragment from, Bundle args, boolean a, boolean b, int requestCode) {
        SimpleActivity.x0(from, ShareMessageFragment.class.getName(), args, requestCode, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        final String messageId = getArguments().getString("messageid");
        ZoomMessage found = null;
        for (int i = 0; i < messenger.getChatSessionCount() && found == null; i++) {
            found = messenger.getSessionAt(i).getMessageById(messageId);
            fromSession = found == null ? null : messenger.getSessionAt(i).getSessionId();
        }
        final ZoomMessage message = found;
        // A shared file is shared to the chat picked too: its Files page lists it.
        final com.belrozo.videobox.ptapp.mm.ZoomFile file = found == null ? null : PTApp.getInstance().getZoomFileContentMgr().getFileWithMessageID(fromSession, messageId);
        listView = new ListView(getActivity());
        listView.setAdapter(new AddCompanyContactsAdapter(getActivity()));
        listTargets();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (message != null) {
                ZoomMessage copy = messenger.addMessage(sessionIds.get(position), messenger.getMyself() == null ? null : messenger.getMyself().getJid(),
                        message.kind, message.getBody(), System.currentTimeMillis());
                copy.localFilePath = message.getLocalFilePath();
                // A shared file's row shows its name and size from these.
                copy.fileIntegrationInfo = message.fileIntegrationInfo;
                // The copy's file is the one already downloaded: the picture viewer shows it.
                if (message.getFileTransferInfo() != null) {
                    copy.fileTransferInfo = new ZoomMessage.FileTransferInfo();
                    copy.fileTransferInfo.state = message.getFileTransferInfo().state;
                }
                // As a text does, a copy sent without the connection fails (5).
                copy.state = messenger.isConnectionGood() ? 2 : 5;
                if (file != null) {
                    PTApp.getInstance().getZoomFileContentMgr().addShare(file.webFileId, sessionIds.get(position), copy.getMessageID());
                }
            }
            finishFragment(true);
        });
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().addListener(goneListener);
        return listView;
    }

    /** Lists the other chats by name, as the messenger has them now. */
    private void listTargets() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        AddCompanyContactsAdapter targets = (AddCompanyContactsAdapter) listView.getAdapter();
        targets.items.clear();
        for (int i = 0; i < messenger.getChatSessionCount(); i++) {
            ZoomChatSession session = messenger.getSessionAt(i);
            if (session != null && !session.getSessionId().equals(fromSession)) {
                ShareEntry entry = new ShareEntry();
                entry.targetJid = session.getSessionId();
                entry.sourceJid = fromSession;
                entry.displayName = session.isGroup() ? session.getSessionGroup().getGroupName() : com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(session.getSessionBuddy(), null);
                targets.items.add(entry);
            }
        }
        Collections.sort(targets.items, new NameComparator(Locale.getDefault()));
        sessionIds.clear();
        for (ShareEntry entry : targets.items) {
            sessionIds.add(entry.targetJid);
        }
        targets.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().removeListener(goneListener);
        super.onDestroyView();
    }
}
