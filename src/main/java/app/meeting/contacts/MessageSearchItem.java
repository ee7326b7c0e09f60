/*
 * Builds a display item for one message search hit. It copies the result's fields, then works out
 * whether the session is a group or a one-to-one chat, which sets the display name and the
 * address-book entry. The text is cut to the line holding the first hit, and it is shortened from
 * the left when wider than 300dp. The stored highlight offsets are moved by the same number of
 * removed characters before colour spans are applied. equals and hashCode use only msgId.
 */
package app.meeting.contacts;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.UIMgr;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.Serializable;
import java.util.Iterator;

import app.net.AppRequestBuilder;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

public class MessageSearchItem {
    public String msgId;
    public String sessionId;
    public String senderJid;
    public String senderName;
    public IMAddrBookItem addrBookItem;
    public boolean isGroup;
    public String displayName;
    public long sendTime;
    /**
     * Starts as the raw content and is replaced by the highlighted SpannableStringBuilder when
     * fromSearchResult ends normally.
     */
    public CharSequence content;

    public MessageSearchItem() {
    }

    /**
     * Returns null when ctx or msgResult is null, when StringUtil.m(msgId) is true, or when the
     * messenger is missing. It also returns null when a group session has no group, when a
     * non-group session id matches no buddy, or when a self session from self is not My Notes.
     */
    public static MessageSearchItem fromSearchResult(PTAppProtos.MessageSearchResult msgResult, Context ctx) {
        if (ctx != null && msgResult != null && !StringUtil.m(msgResult.getMsgId())) {
            MessageSearchItem item = new MessageSearchItem();
            item.msgId = msgResult.getMsgId();
            item.sessionId = msgResult.getSessionId();
            item.senderJid = msgResult.getSenderJid();
            item.senderName = msgResult.getSenderName();
            item.sendTime = msgResult.getSendTime();
            msgResult.getKeyWord();
            item.content = msgResult.getContent();
            // The sender name is the default. Only group sessions replace it, with the group's
            // display name.
            item.displayName = item.senderName;
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return null;
            } else {
                // The session lookup runs only when StringUtil.n(sessionId, senderJid) is false.
                // Otherwise isGroup stays false and the item goes to the one-to-one handling
                // below.
                if (!StringUtil.n(item.sessionId, item.senderJid)) {
                    ZoomChatSession session = zoomMessenger.getSessionById(item.sessionId);
                    if (session != null && session.isGroup()) {
                        item.isGroup = true;
                        ZoomGroup group = session.getSessionGroup();
                        if (group == null) {
                            return null;
                        }
                        item.displayName = group.getGroupDisplayName(ctx);
                    } else {
                        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(item.sessionId);
                        if (buddy == null) {
                            return null;
                        }
                        item.isGroup = false;
                    }
                }

                // Counts the characters removed from the front of the content. Each highlight
                // offset is later reduced by this amount.
                int startPos = 0;
                if (!item.isGroup) {
                    ZoomBuddy buddy = zoomMessenger.getMyself();
                    if (buddy == null) {
                        // Without a self buddy, the item is returned with plain, unhighlighted
                        // content.
                        return item;
                    }

                    String myJid = buddy.getJid();
                    // When the session is the user's own jid and another user sent the message,
                    // that sender becomes the session and the peer. A self session from self is
                    // kept only if UIMgr.isMyNotes accepts it.
                    if (StringUtil.n(myJid, item.sessionId)) {
                        if (!StringUtil.n(myJid, item.senderJid)) {
                            item.sessionId = item.senderJid;
                            buddy = zoomMessenger.getBuddyWithJID(item.senderJid);
                        } else if (!UIMgr.isMyNotes(item.sessionId)) {
                            return null;
                        }
                    } else {
                        buddy = zoomMessenger.getBuddyWithJID(item.sessionId);
                    }

                    if (buddy != null) {
                        item.addrBookItem = IMAddrBookItem.e(buddy);
                    }
                }

                String c = msgResult.getContent();
                if (msgResult.getHighlightPosList() != null && msgResult.getHighlightPosList().size() > 0) {
                    PTAppProtos.HighlightPositionItem highlightPos = msgResult.getHighlightPos(0);
                    // A first hit at offset 0 needs no trimming.
                    if (highlightPos.getStart() > 0) {
                        int start = highlightPos.getStart();
                        // For highlight type 1, offsets are passed through StringUtil.r before
                        // they index the content string.
                        if (msgResult.getHighlightType() == 1) {
                            start = StringUtil.r(c, start);
                        }

                        // show only the line holding the first hit, shortened from the left if too wide
                        String pre = c.substring(0, start);
                        // Text before the last newline ahead of the hit is dropped, so startPos
                        // moves to just after that newline.
                        int line = pre.lastIndexOf('\n');
                        if (line != -1) {
                            startPos = line + 1;
                            pre = pre.substring(startPos);
                        }

                        // This TextView is never shown. It supplies a paint styled like the result
                        // text, so the measured width matches what is drawn.
                        TextView test = new TextView(ctx);
                        if (Build.VERSION.SDK_INT >= 23) {
                            test.setTextAppearance(R.style.UIKitTextView_SecondaryText_Small_Dimmed);
                        } else {
                            test.setTextAppearance(ctx, R.style.UIKitTextView_SecondaryText_Small_Dimmed);
                        }

                        TextPaint pt = test.getPaint();
                        int width = UIUtil.dip2px(ctx, 300.0F);
                        float cutLength = pt.measureText(pre);
                        // Example: newline at 9 and hit at 130 make pre 120 chars and startPos 10.
                        // If ellipsizing leaves 40 chars, startPos becomes 90, so offset 130 maps
                        // to 40, just after the shortened prefix.
                        if ((int)Math.ceil(cutLength) > width) {
                            CharSequence preCut = TextUtils.ellipsize(pre, pt, (float)width, TextUtils.TruncateAt.START);
                            startPos += pre.length() - preCut.length();
                            c = preCut + c.substring(start);
                        } else if (startPos > 0) {
                            c = AppRequestBuilder.build("\u2026").append(c.substring(startPos)).toString();
                            --startPos;
                            if (startPos < 0) {
                                startPos = 0;
                            }
                        }
                    } else {
                        startPos = 0;
                    }
                }

                // This runs even when no trimming happened, with startPos 0.
                SpannableStringBuilder css = new SpannableStringBuilder(c);
                Iterator iterator = msgResult.getHighlightPosList().iterator();

                while(true) {
                    while(iterator.hasNext()) {
                        PTAppProtos.HighlightPositionItem pos = (PTAppProtos.HighlightPositionItem)iterator.next();
                        ForegroundColorSpan cs = new ForegroundColorSpan(ctx.getResources().getColor(R.color.zm_highlight));

                        try {
                            if (msgResult.getHighlightType() == 1) {
                                String content1 = msgResult.getContent();
                                // Both ends are converted from the original content, not the
                                // trimmed text, and then shifted. Offsets falling in removed text
                                // are clamped to 0.
                                int start = Math.max(StringUtil.r(content1, pos.getStart()) - startPos, 0);
                                int end = Math.max(StringUtil.r(content1, pos.getEnd()) - startPos, 0);
                                css.setSpan(cs, start, end, 33);
                            } else {
                                css.setSpan(cs, Math.max(pos.getStart() - startPos, 0), Math.max(pos.getEnd() - startPos, 0), 33);
                            }
                        } catch (Exception e) {
                        }
                    }

                    item.content = css;
                    return item;
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Only msgId is compared, so two hits of the same message with different content or sender
        // are equal.
        if (obj != null && obj instanceof MessageSearchItem) {
            MessageSearchItem oItem = (MessageSearchItem)obj;
            return StringUtil.n(this.msgId, oItem.msgId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing msgId alone. It needs a non-null msgId.
        return this.msgId.hashCode();
    }

    /**
     * A plain serializable holder. Nothing in this class reads or writes it.
     */
    public static class SearchItemState implements Serializable {
        public String msgId;
        public String senderJid;
        public int position = 0;
        public long start;
        public long end;

        public SearchItemState() {
        }
    }
}
