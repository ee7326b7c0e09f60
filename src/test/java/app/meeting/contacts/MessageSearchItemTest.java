/*
 * Checks how MessageSearchItem.fromSearchResult turns one search result into a row. setUp
 * registers two buddies and a group with the messenger, so a hit's session id either resolves to a
 * buddy or group name or to nothing. Each test builds its result with hit(), which fixes every
 * field except the session, content, result type and a single highlight range. highlighted() then
 * reads back the coloured text from the row's content.
 */
package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import com.alririx.lawyerapp.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Chat search hits: the row names the chat, starts at the hit's line and colours the hit. */
@RunWith(RobolectricTestRunner.class)
public class MessageSearchItemTest extends AppTestBase {

    @Before
    public void setUp() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("me@chat.test", "调解员-张明", null, null, true);
        messenger.addBuddy("li@chat.test", "申请人-李", null, null, false);
        messenger.addGroup("case@chat.test", "Case 2024-17");
    }

    /**
     * Message id, sender, timestamp and keyword are the same for every hit, so only the session
     * lookup and the highlight mapping differ between tests.
     */
    private PTAppProtos.MessageSearchResult hit(String session, String content, int type, int start, int end) {
        return new PTAppProtos.MessageSearchResult("msg-1", session, "li@chat.test", "申请人-李", 1000L, "调解",
                content, type, Arrays.asList(new PTAppProtos.HighlightPositionItem(start, end)));
    }

    private String highlighted(MessageSearchItem item) {
        Spanned content = (Spanned) item.content;
        // Only the first colour span is read; a row with no span would throw here instead of
        // failing an assertion.
        ForegroundColorSpan span = content.getSpans(0, content.length(), ForegroundColorSpan.class)[0];
        return content.subSequence(content.getSpanStart(span), content.getSpanEnd(span)).toString();
    }

    @Test
    public void aHitOnALaterLineStartsTheRowAtThatLine() {
        // The hit's line "找到 调解 的记录" starts at index 4, after "第一行" (0–2) and the newline (3), and
        // 调解 is at 7–8. The row drops the earlier line and marks the cut with a leading ellipsis.
        MessageSearchItem item = MessageSearchItem.fromSearchResult(hit("li@chat.test", "第一行\n找到 调解 的记录", 0, 7, 9), app);

        assertEquals("\u2026找到 调解 的记录", item.content.toString());
        assertEquals("调解", highlighted(item));
        assertEquals("申请人-李", item.displayName);
    }

    @Test
    public void groupHitsAreNamedByTheGroupAndCodePointPositionsAreMapped() {
        // The emoji is one code point but two UTF-16 chars. The range 2–4 counts code points
        // (emoji 0, space 1, 调解 2–3), which are chars 3–5, so the colour only lands on 调解 if the
        // positions are mapped.
        MessageSearchItem item = MessageSearchItem.fromSearchResult(hit("case@chat.test", "\uD83D\uDE00 调解", 1, 2, 4), app);

        assertEquals("Case 2024-17", item.displayName);
        assertEquals("调解", highlighted(item));
    }

    @Test
    public void aHitInAnUnknownChatIsDropped() {
        // A session id matching no buddy or group yields null rather than an unnamed row.
        assertNull(MessageSearchItem.fromSearchResult(hit("gone@chat.test", "调解", 0, 0, 2), app));
    }
}
