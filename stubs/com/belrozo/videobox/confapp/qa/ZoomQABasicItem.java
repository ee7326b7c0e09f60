// Stands in for the meeting SDK's Q&A entry (com.belrozo.videobox.confapp.qa.ZoomQABasicItem), which no registry serves.
package com.belrozo.videobox.confapp.qa;

/**
 * A question or an answer: its id, text, sender and time.
 */
public class ZoomQABasicItem {

    final String itemId;
    final String text;
    String senderName;
    /** The participant who sent it from this meeting (0: known by name only). */
    long senderNodeId;
    final long timeStamp;

    ZoomQABasicItem(String itemId, String text, String senderName) {
        this.itemId = itemId;
        this.text = text;
        this.senderName = senderName;
        this.timeStamp = System.currentTimeMillis();
    }

    public String getItemID() {
        return itemId;
    }

    public String getText() {
        return text;
    }

    public String getSenderName() {
        return senderName;
    }
}
