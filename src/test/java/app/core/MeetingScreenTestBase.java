/*
 * Before each test the SDK is started and idled, a conference is opened with a host user added,
 * and the meeting activity is built. Subclasses then get the controller, the activity and that
 * host.
 */
package app.core;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.chat.dialog.ParticipantsListTest;

/** The SDK set up, a meeting joined beside its host, and the meeting screen in front. */
public abstract class MeetingScreenTestBase extends AppTestBase {

    protected ActivityController<ConfActivityNormal> controller;
    protected ConfActivityNormal conf;
    protected CmmUser host;

    @Before
    public void joinMeeting() throws Exception {
        ParticipantsListTest.startSdk(app);
        idle();
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        host = ConfMgr.getInstance().addUser("Host", true);
        // setup() takes the activity through create, start and resume, so conf is already resumed
        // when the test body runs. idleMain then drains what those callbacks posted to the main
        // looper.
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        conf = controller.get();
        idleMain();
    }
}
