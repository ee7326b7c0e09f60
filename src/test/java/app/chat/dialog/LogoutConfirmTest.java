package app.chat.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.FingerprintOption;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppContextHolder;
import app.ui.dialog2.AlertDialog2;

/** Signing out of the meeting service after confirming. */
@RunWith(RobolectricTestRunner.class)
public class LogoutConfirmTest extends AppTestBase {

    private IMActivity open(ConfirmDialogFragment confirm) throws Exception {
        AppContext.initialize(app);
        AppContextHolder.appContext = app;
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        confirm.show(home.getSupportFragmentManager(), ConfirmDialogFragment.class.getName());
        idle();
        return home;
    }

    @Test
    public void confirmingSignsOutAndClosesTheScreen() throws Exception {
        ConfirmDialogFragment confirm = new ConfirmDialogFragment();
        IMActivity home = open(confirm);
        ((AlertDialog2) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(PTApp.getInstance().isWebSignedOn());
        assertTrue(FingerprintOption.b().a);
        assertTrue(home.isFinishing());
    }

    @Test
    public void cancellingKeepsTheScreen() throws Exception {
        ConfirmDialogFragment confirm = new ConfirmDialogFragment();
        IMActivity home = open(confirm);
        ((AlertDialog2) confirm.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(home.isFinishing());
        assertNull(FingerprintOption.b());
    }
}
