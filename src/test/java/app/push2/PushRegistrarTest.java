package app.push2;

import static org.junit.Assert.assertNull;

import com.belrozo.videobox.ptapp.LogoutHandler;
import com.belrozo.videobox.util.PreferenceUtil;

import com.alririx.lawyerapp.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.dialog.ParticipantsListTest;

/** The meeting SDK's push registration: signing out forgets the registration. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrarTest extends AppTestBase {

    @Before
    public void startSdk() {
        // The SDK's start gives the registrar its context.
        ParticipantsListTest.startSdk(app);
        // Lets the vendor's (refusing) answer arrive, so no request stays pending.
        idleMain();
    }

    @Test
    public void signingOutForgetsTheRegistration() {
        PreferenceUtil.saveStringValue("gcm_registration_id", "old-id");

        LogoutHandler.getInstance().startLogout();

        assertNull(PreferenceUtil.readStringValue("gcm_registration_id", null));
    }
}
