/*
 * Binds the meeting service through Robolectric and casts the binder it returns, then asks it
 * about the meeting; each answer reflects what the test set on the ConfMgr singleton.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's other process asks the meeting service about the meeting in progress. */
@RunWith(RobolectricTestRunner.class)
public class ConfServiceTest extends AppTestBase {

    /**
     * A field initializer, so each test binds its own service before any meeting starts.
     */
    private final ConfService.a_2 service =
            (ConfService.a_2) Robolectric.setupService(ConfService.class).onBind(null);

    @Test
    public void theServiceAnswersAboutTheHostRoleAndTheMicrophone() {
        // With no meeting the host query is false; starting with true as the third argument makes
        // it true.
        assertFalse(service.isHost());
        ConfMgr.getInstance().startConference(812345678L, "Mediator", true);
        assertTrue(service.isHost());

        // Pausing audio makes the microphone query false until audio resumes.
        service.pauseAudio();
        assertFalse(service.retrieveMicrophone());
        service.resumeAudio();
        assertTrue(service.retrieveMicrophone());
    }

    @Test
    public void aCallOutTheServerFailedIsNoLongerInProgress() {
        ConfMgr.getInstance().startConference(812345678L, "Mediator", true);
        ConfMgr.getInstance().callOut("Applicant");
        assertTrue(service.isCallOutInProgress());

        // A call-out command with 0 ends the call in progress, so hanging up then finds nothing to
        // end and returns false.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_CALL_OUT, 0);

        assertFalse(service.isCallOutInProgress());
        assertFalse(service.hangUp());
    }
}
