package app.meeting.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.chat.dialog.MessageListFragment;

/** A conversation's screen on the messenger that knows this user ("me@chat"); the screen is closed after each test. */
public abstract class ChatScreenTestBase extends AppTestBase {

    protected ActivityController<MMChatActivity> controller;
    protected MMChatActivity chat;

    @After
    public void closeChat() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    public static ZoomMessenger messenger() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger.getMyself() == null) {
            messenger.addBuddy("me@chat", "本人", "me@example.com", null, true);
        }
        return messenger;
    }

    /** A contact known by name only. */
    public static ZoomBuddy buddy(String jid, String name) {
        return messenger().addBuddy(jid, name, null, null, false);
    }

    /** Opens the chat, its earlier messages read before (seen), else as they stand. */
    protected MessageListFragment open(String sessionId, boolean seen) throws Exception {
        if (seen && messenger().getSessionById(sessionId) != null) {
            for (ZoomMessage message : messenger().getSessionById(sessionId).getMessages()) {
                message.unread = false;
            }
        }
        Intent intent = new Intent(app, MMChatActivity.class).putExtra("sessionId", sessionId);
        controller = Robolectric.buildActivity(MMChatActivity.class, intent).setup();
        chat = controller.get();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what earlier screens started
        }
        return chat.v0();
    }

    /** Lays the list out on a 1000 x 2000 screen. */
    protected static void layOut(View list) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
    }
}
