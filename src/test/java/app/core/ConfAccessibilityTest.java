package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Screen-reader announcements of the meeting screen. */
@RunWith(RobolectricTestRunner.class)
public class ConfAccessibilityTest extends AppTestBase {

    private final List<CharSequence> spoken = new ArrayList<>();
    private ConfAccessibilityActivity conf;
    private View view;

    @Before
    public void joinWithAScreenReader() {
        AccessibilityManager manager = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabled(true);
        shadowOf(manager).setTouchExplorationEnabled(true);
        ConfMgr.getInstance().startConference(812345678L, "Mediator", true);
        conf = Robolectric.buildActivity(ConfAccessibilityActivity.class).setup().get();
        view = new View(conf) {
            @Override
            public void announceForAccessibility(CharSequence text) {
                spoken.add(text);
            }
        };
    }

    @After
    public void leave() {
        ConfMgr.getInstance().leaveConference();
    }

    @Test
    public void aRaisedHandIsAnnouncedByName() {
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);

        conf.onRaiseHandEvent(view, 35, applicant.getNodeId());

        assertEquals(conf.getString(R.string.zm_accessibility_someone_raised_hand_23051, "Applicant"), spoken.get(0).toString());
    }

    @Test
    public void theHeadsetKeyTellsTheRecordingStatusOnlyWhenItChanged() {
        ConfMgr.getInstance().getRecordMgr().setRecording(true);

        conf.onHeadsetHookKey(view, 79);
        conf.onHeadsetHookKey(view, 79);

        assertEquals(1, spoken.size());
        assertEquals(conf.getString(R.string.zm_record_status_recording), spoken.get(0).toString());
        assertEquals(conf.getString(R.string.zm_record_status_recording), conf.getRetainedState().statusText);

        // A paused recording is still in progress: the key tells it is paused.
        ConfMgr.getInstance().getRecordMgr().setPaused(true);
        conf.onHeadsetHookKey(view, 79);
        assertEquals(conf.getString(R.string.zm_record_status_paused), spoken.get(1).toString());
    }
}
