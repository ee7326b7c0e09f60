// Stands in for the meeting SDK's messenger engine (com.belrozo.videobox.ptapp.mm.ZoomMessage), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.PTAppProtos;

/**
 * One message of a conversation: its kind (KIND_*), sender, text, time, state (1 sending,
 * 2 sent or received, 4/5 failed), and for files their local path and transfer.
 */
public class ZoomMessage {

    public static final int KIND_TEXT = 0;
    public static final int KIND_AUDIO = 1;
    public static final int KIND_PICTURE = 2;
    public static final int KIND_FILE = 3;
    public static final int KIND_FILE_INTEGRATION = 4;
    /** A bot's template (card) message: its header and lines are in extras. */
    public static final int KIND_TEMPLATE = 5;

    /** A file's transfer: state (1/10 running, 2/11 paused, 13/4 done, 18 failed), progress and error. */
    public static class FileTransferInfo {
        public int state;
        public long transferredSize;
        public long bitsPerSecond;
        public int prevError;
    }

    public String messageId;
    public String senderId;
    public String senderName;
    public String body;
    public int kind;
    public int state = 2;
    public long stamp;
    public String localFilePath;
    public String picturePreviewPath;
    public FileTransferInfo fileTransferInfo;
    public PTAppProtos.FileIntegrationInfo fileIntegrationInfo;
    public app.meeting.core.message.MessageExtras extras;
    public boolean unread;

    public String getMessageID() {
        return messageId;
    }

    public String getBody() {
        return body;
    }

    public int getMessageState() {
        return state;
    }

    public String getSenderID() {
        return senderId;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    /** Where the picture's preview is kept ("" before the service sent one). */
    public String getPicturePreviewPath() {
        return picturePreviewPath == null ? "" : picturePreviewPath;
    }

    public FileTransferInfo getFileTransferInfo() {
        return fileTransferInfo;
    }
}
