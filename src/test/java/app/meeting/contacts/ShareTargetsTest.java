package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.AddCompanyContactsItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.meeting.core.chat.ShareMessageFragment;

/** The share picker lists the other chats by name (AddCompanyContactsAdapter rows) and shares into the one picked. */
@RunWith(RobolectricTestRunner.class)
public class ShareTargetsTest extends AppTestBase {

    @Before
    @After
    public void freshEngine() throws Exception {
        java.lang.reflect.Field instance = PTApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theOtherChatsAreListedByNameAndThePickedOneGetsTheMessage() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("me@chat", "Me", null, null, true);
        messenger.addBuddy("zhou@chat", "Zhou Lawyer", null, null, false);
        messenger.addBuddy("bo@chat", "Bo Clerk", null, null, false);
        messenger.addBuddy("an@chat", "an Mediator", null, null, false);
        messenger.addSession("bo@chat");
        messenger.addSession("an@chat");
        ZoomMessage text = messenger.addMessage("zhou@chat", "zhou@chat", ZoomMessage.KIND_TEXT, "Hearing at 3", 1_000L);
        Bundle args = new Bundle();
        args.putString("messageid", text.getMessageID());
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, new Intent()
                .putExtra("fragmentClass", ShareMessageFragment.class.getName()).putExtra("fragmentArguments", args)).setup().get();
        ShareMessageFragment picker = (ShareMessageFragment) page.v0();
        AddCompanyContactsAdapter targets = (AddCompanyContactsAdapter) picker.listView.getAdapter();

        assertEquals(2, targets.getCount());
        assertEquals("an Mediator", ((AddCompanyContactsItemView) targets.getView(0, null, picker.listView)).b.getText().toString());
        assertEquals("Bo Clerk", ((AddCompanyContactsItemView) targets.getView(1, null, picker.listView)).b.getText().toString());
        picker.listView.performItemClick(null, 0, 0);
        List<ZoomMessage> shared = messenger.getSessionById("an@chat").getMessages();
        assertEquals("Hearing at 3", shared.get(shared.size() - 1).getBody());
        assertTrue(page.isFinishing());
    }
}
