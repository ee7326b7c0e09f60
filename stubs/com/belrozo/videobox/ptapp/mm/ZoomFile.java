// Stands in for the meeting SDK's shared file (com.belrozo.videobox.ptapp.mm.ZoomFile), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

/** A shared file: its web id, message, name and transfer state (18 failed). */
public class ZoomFile {

    public String webFileId;
    public String sessionId;
    public String messageId;
    public String fileName;
    public int transferState;
    /** When it was shared, and its kind (6 a whiteboard, not listed). */
    public long timeStamp;
    public int fileType;
    /** Its web link and its downloaded copy; a file being deleted is pending. */
    public String webUrl;
    public String localPath;
    public boolean deletePending;

    public boolean isDeletePending() {
        return deletePending;
    }

    public int getFileTransferState() {
        return transferState;
    }
}
