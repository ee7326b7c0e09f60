/*
 * Turns a messenger message into a row item for a chat list. It copies the message's ids, text,
 * file data, sender and time onto this row and derives the row type from the message kind and from
 * whether the user sent it. Static factories build one AbsMessageView per row style, each tagged
 * with a name. The template row also shows the message's extras in a card. bindActivity keeps the
 * screen the message's actions use.
 */
package app.meeting.contacts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMMessageFileIntegrationFromView;
import com.belrozo.videobox.view.mm.MMMessageFileToView;
import com.belrozo.videobox.view.mm.MMMessagePicToView;
import com.belrozo.videobox.view.mm.MMMessageTemplateItemView;

/**
 * One row of a chat's message list. type says which row shows it: 0/1 text from/to, 2/3 audio,
 * 4/5 picture, 10/11 file, 19 time header, 36 new-message mark, 42 loading, 45/46 file from a
 * storage service (to/from). state: 1 sending, 2 done, 4/5 failed.
 */
public class ChatMessage extends MMMessageItem {

    public static final String TAG = "ChatMessage";

    /**
     * Chosen in fromZoomMessage; isE2ETextMessage reads it to spot text rows.
     */
    public int type;
    public int state;
    public long timestamp;
    public long sequence;
    public String xppId;
    public boolean isGroupedWithPrev;
    public boolean isDeleted;
    public boolean isRecalled;
    public boolean isE2E;
    public boolean isDownloading;
    public boolean autoDownloadPending;
    public boolean isUnsupported;
    public String giphyId;
    public String zoomFileWebId;
    /** The message's id on the service (guid), on this device (localId) and in the starred list (starId). */
    public String guid;
    public String localId;
    public String starId;
    public String text;
    public String filePath;
    public app.meeting.core.message.MessageExtras extras;
    /** The screen the message's actions run on. */
    public android.app.Activity activity;

    /** The holder of one row's view. */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public MessageViewHolder(AbsMessageView view) {
            super(view);
        }
    }

    /** The row of a messenger message, seen by the user whose JID is myJid. */
    public static ChatMessage fromZoomMessage(ZoomMessage m, String sessionId, boolean isGroup, String myJid) {
        // Each id field below (messageId, xppId, guid, localId, starId) gets the same message id.
        ChatMessage item = new ChatMessage();
        item.sessionId = sessionId;
        item.messageId = m.getMessageID();
        item.xppId = m.getMessageID();
        item.guid = m.getMessageID();
        item.localId = m.getMessageID();
        item.starId = m.getMessageID();
        item.text = m.getBody();
        item.filePath = m.getLocalFilePath();
        item.senderJid = m.getSenderID();
        item.fromJid = m.getSenderID();
        // Under the sender's name as the messenger has it now (loaded or renamed since the message came).
        com.belrozo.videobox.ptapp.mm.ZoomBuddy sender = com.belrozo.videobox.ptapp.PTApp.getInstance().getZoomMessenger().getBuddyWithJID(m.getSenderID());
        item.senderName = sender == null ? m.senderName : com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(sender, null);
        item.fromScreenName = item.senderName;
        item.body = m.getBody();
        item.isGroupMessage = isGroup;
        // With a null myJid no message counts as the user's own, so every row takes the
        // received-side type.
        item.isComeFromMe = myJid != null && myJid.equals(m.getSenderID());
        // The one stamp is used as the display time and also as the sequence that orders rows.
        item.timestamp = m.stamp;
        item.messageTime = m.stamp;
        item.sequence = m.stamp;
        // The raw message state is stored both here and in the inherited messageState.
        item.state = m.getMessageState();
        item.messageState = item.state;
        item.localFilePath = m.getLocalFilePath();
        item.fileTransferInfo = m.getFileTransferInfo();
        item.fileIntegrationInfo = m.fileIntegrationInfo;
        int from;
        // Maps the message kind to its received-side type. Any kind not listed becomes a text row
        // (0).
        switch (m.kind) {
            case ZoomMessage.KIND_AUDIO:
                from = 2;
                break;
            case ZoomMessage.KIND_PICTURE:
                from = 4;
                break;
            case ZoomMessage.KIND_FILE:
                from = 10;
                break;
            case ZoomMessage.KIND_FILE_INTEGRATION:
                from = 46;
                break;
            case ZoomMessage.KIND_TEMPLATE:
                from = 41;
                break;
            default:
                from = 0;
        }
        item.extras = m.extras;
        // Received messages and templates keep the type from the switch. For the user's own
        // messages, 46 becomes 45 and every other type goes up by one. For example, a picture the
        // user sent becomes 5 and a plain text becomes 1.
        item.type = !item.isComeFromMe || from == 41 ? from : from == 46 ? 45 : from + 1;
        item.messageType = item.type;
        return item;
    }

    /** A bot's avatar opens nothing. */
    public boolean isAvatarClickable() {
        // True only for a row from someone else whose sender JID is known.
        return !isComeFromMe && senderJid != null;
    }

    public boolean isE2ETextMessage() {
        // True only for an end-to-end encrypted message on a plain text row, sent or received.
        return isE2E && (type == 0 || type == 1);
    }

    /**
     * Shared builder for the plain row styles. Only the tag tells these rows apart.
     */
    private static AbsMessageView fromRow(Context context, AttributeSet attrs, String tag) {
        AbsMessageView view = new AbsMessageView(context, attrs);
        view.setTag(tag);
        return view;
    }

    public static AbsMessageView createTextFromView(Context context, AttributeSet attrs) {
        return fromRow(context, attrs, "textFrom");
    }

    public static AbsMessageView createAudioFromView(Context context, AttributeSet attrs) {
        return fromRow(context, attrs, "audioFrom");
    }

    public static AbsMessageView createPicFromView(Context context, AttributeSet attrs) {
        AbsMessageView view = new MMMessagePicToView(context);
        view.setTag("picFrom");
        return view;
    }

    public static AbsMessageView createFileFromView(Context context, AttributeSet attrs) {
        AbsMessageView view = new MMMessageFileToView(context);
        view.setTag("fileFrom");
        return view;
    }

    public static AbsMessageView createAddonView(Context context, AttributeSet attrs) {
        return fromRow(context, attrs, "addon");
    }

    public static AbsMessageView createGiphyFromView(Context context, AttributeSet attrs) {
        return fromRow(context, attrs, "GiphyFrom");
    }

    public static AbsMessageView createLinkPreviewFromView(Context context, AttributeSet attrs) {
        return fromRow(context, attrs, "LinkPreviewFrom");
    }

    public static AbsMessageView createCodeSnippetFromView(Context context, AttributeSet attrs) {
        return fromRow(context, attrs, "codeSnippetFrom");
    }

    /** A template message's row: the card (MMMessageTemplateItemView) shows the message's extras in place of its text. */
    public static AbsMessageView createTemplateView(Context context, AttributeSet attrs) {
        MMMessageTemplateItemView card = new MMMessageTemplateItemView(context);
        // The subclass swaps the text area for the card each time an item is bound. This relies on
        // the bound item being a ChatMessage, because of the cast.
        AbsMessageView view = new AbsMessageView(context, attrs) {
            @Override
            public void setMessageItem(MMMessageItem item) {
                super.setMessageItem(item);
                // Hides the text view so the card is the only content shown.
                textView.setVisibility(GONE);
                card.setTemplate(((ChatMessage) item).extras);
            }
        };
        // The card is added once, here, and each later bind only refreshes its content.
        view.addView(card);
        view.setTag("template");
        return view;
    }

    public static AbsMessageView createFileIntegrationFromView(Context context, AttributeSet attrs) {
        AbsMessageView view = new MMMessageFileIntegrationFromView(context, attrs);
        view.setTag("fileIntegrationFrom");
        return view;
    }

    /** Keeps the screen the message's actions run on. */
    public void bindActivity(android.app.Activity activity) {
        // The stored screen stays referenced for as long as this item is kept.
        this.activity = activity;
    }
}
