/*
 * Builds a bot's template message in the messenger store, opens the chat on that session and binds
 * the message's row by hand through the list adapter, then checks the template card inside it.
 * card() is the setup both tests call first. It adds two buddies and a template message with a
 * header, a footer and five items. It then opens the chat activity and returns the card as the
 * row's last child. The tests click the card's more button or its title, check which parts are
 * shown, and check that the link span starts a view of its URL.
 */
package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMMessageTemplateItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.chat.dialog.MessageListFragment;
import app.core.v4.LinkInfo;
import app.meeting.core.message.MessageExtras;
import app.meeting.core.message.MessageFooter;
import app.meeting.core.message.MessageHeader;
import app.meeting.core.message.MessageItem;

/** A bot's template message in the chat: its link opens the page, its long section opens on "more". */
@RunWith(RobolectricTestRunner.class)
public class TemplateMessageTest extends AppTestBase {

    /**
     * Builds one template item. A null url leaves the item without a LinkInfo, so only the first
     * item added in card() carries a link.
     */
    private static MessageItem line(String text, String url) {
        MessageItem item = new MessageItem();
        item.text = text;
        item.link = url == null ? null : new LinkInfo(url);
        return item;
    }

    private MMMessageTemplateItemView card() throws Exception {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("me@chat", "本人", null, null, true);
        messenger.addBuddy("bot@chat", "调解助手", null, null, false);
        // The bot is both session and sender of the message. The fixed millisecond timestamp keeps
        // the message time independent of the clock.
        ZoomMessage message = messenger.addMessage("bot@chat", "bot@chat", ZoomMessage.KIND_TEMPLATE, "案件提醒", 1_700_000_000_000L);
        message.unread = false;
        message.extras = new MessageExtras();
        message.extras.header = new MessageHeader();
        message.extras.header.title = "案件提醒";
        message.extras.header.footer = new MessageFooter();
        message.extras.header.footer.text = "调解中心";
        message.extras.items = new ArrayList<>();
        message.extras.items.add(line("查看案件", "https://cases.example.com/17"));
        // Four plain items follow the linked one, giving five items in all.
        for (int i = 1; i <= 4; i++) {
            message.extras.items.add(line("第" + i + "条", null));
        }
        // The chat opens on the bot's session id, so its message list holds the message just
        // added. idle() lets posted work run before the adapter is read.
        MMChatActivity chat = Robolectric.buildActivity(MMChatActivity.class, new Intent().putExtra("sessionId", "bot@chat")).setup().get();
        idle();
        MessageListFragment fragment = chat.v0();
        MessageAdapter adapter = fragment.messageListView.b;
        // A fresh holder is created and bound at position 1 instead of being looked up in a
        // laid-out list. The view type comes from the adapter, so the holder matches that row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(fragment.messageListView, adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        AbsMessageView row = (AbsMessageView) holder.itemView;
        // The tag check guards the cast below: the last child is taken as the card only once the
        // row is known to be a template row.
        assertEquals("template", row.getTag());
        return (MMMessageTemplateItemView) row.getChildAt(row.getChildCount() - 1);
    }

    @Test
    public void aTemplateOpensItsFoldAndItsLink() throws Exception {
        MMMessageTemplateItemView card = card();
        assertEquals(View.GONE, card.content.getVisibility());
        assertEquals(2, card.content.getChildCount());

        card.more.performClick();
        assertEquals(View.VISIBLE, card.content.getVisibility());
        assertEquals(View.GONE, card.more.getVisibility());
        assertEquals(View.VISIBLE, card.footer.getVisibility());

        // The card's second child is a TextView whose text is Spanned. Clicking its first UrlSpan
        // must start an activity whose data string is the linked item's URL.
        TextView link = (TextView) card.getChildAt(1);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), UrlSpan.class)[0].onClick(link);
        assertEquals("https://cases.example.com/17", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void tappingTheTitleAlsoOpensTheFold() throws Exception {
        MMMessageTemplateItemView card = card();

        card.title.performClick();
        AbsMessageView row = (AbsMessageView) card.getParent();
        // Binding the row again re-runs the card's drawing, so the checks below show that the
        // unfolded state is kept across a bind and not only set by the click.
        row.setMessageItem(row.o); // drawn again
        assertEquals(View.VISIBLE, card.content.getVisibility());
        assertEquals(View.GONE, card.more.getVisibility());
    }
}
