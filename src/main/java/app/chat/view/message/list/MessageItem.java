package app.chat.view.message.list;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.view.IMAddrBookItem;

/** What a message row shows: the message, its sender and, for files, their transfer. */
public class MessageItem {
    public String sessionId;
    public String messageId;
    public String senderName;
    public String senderJid;
    public CharSequence body;
    public boolean isGroupMessage;
    /** Whether the user sent the message. */
    public boolean isComeFromMe;
    public boolean starHidden;
    public boolean hideSenderInfo;
    public boolean showSenderName = true;
    public PTAppProtos.FileIntegrationInfo fileIntegrationInfo;
    public String localFilePath;
    public ZoomMessage.FileTransferInfo fileTransferInfo;
    public IMAddrBookItem addrBookItem;

    /** Sender names are shown for the others' messages in a group. */
    public boolean canShowSenderName() {
        return isGroupMessage && !isComeFromMe;
    }
}
