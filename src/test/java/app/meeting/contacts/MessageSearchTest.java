package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The chat's search lists the messages its key finds (MessageSearchItem rows): the chat's name, the text, each hit coloured. */
@RunWith(RobolectricTestRunner.class)
public class MessageSearchTest extends AppTestBase {

    @Before
    @After
    public void freshEngine() throws Exception {
        java.lang.reflect.Field instance = PTApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theSearchListsTheMessagesThatHoldTheKey() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("me@chat", "Me", null, null, true);
        messenger.addBuddy("li@chat", "Li Applicant", null, null, false);
        messenger.addMessage("li@chat", "li@chat", ZoomMessage.KIND_TEXT, "Mediation on Monday, mediation room 2", 1_000L);
        messenger.addMessage("li@chat", "me@chat", ZoomMessage.KIND_TEXT, "Noted", 2_000L);
        MMChatActivity chat = Robolectric.buildActivity(MMChatActivity.class,
                new Intent().putExtra("sessionId", "li@chat")).setup().get();
        shadowOf(chat).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout page = (LinearLayout) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
        ((EditText) page.getChildAt(0)).setText("mediation");
        ListView messages = (ListView) page.getChildAt(2);

        assertEquals(1, messages.getAdapter().getCount());
        Spanned hit = (Spanned) messages.getAdapter().getItem(0);
        assertEquals("Li Applicant\nMediation on Monday, mediation room 2", hit.toString());
        assertEquals(2, hit.getSpans(0, hit.length(), ForegroundColorSpan.class).length);
    }
}
