package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.dialog.a7;
import app.chat.dialog.t6;

/** A participant joining refreshes the meeting's SDK fragments through the screen's queued action. */
@RunWith(RobolectricTestRunner.class)
public class RefreshFragmentsTest extends MeetingScreenTestBase {

    @Test
    public void joinRefreshesBothFragments() throws Exception {
        a7 count = new a7();
        t6 names = new t6();
        conf.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, count, a7.class.getName())
                .add(android.R.id.content, names, t6.class.getName()).commitNow();
        String before = count.text.getText().toString();

        ConfMgr.getInstance().addUser("Party B", false);
        idle();

        assertEquals(String.valueOf(Integer.parseInt(before) + 1), count.text.getText().toString());
        assertTrue(names.text.getText().toString().endsWith("Party B"));
    }
}
