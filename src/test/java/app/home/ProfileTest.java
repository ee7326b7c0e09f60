/*
 * Robolectric tests of the logged-in user's profile screen and of logging out from it. Every test
 * calls login() first, then starts MyProfileActivity_ and calls idle() before asserting. The first
 * test reads the rendered name, rating, info rows and tags, then confirms logout through its
 * dialog and checks where the app goes and what it clears. The native-graphics tests check that
 * text fits or stays visible, and the last points the app at an unreachable address to check the
 * failure path.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.utils.PrefUtil;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.ui.activity.LoginActivity_;
import com.alririx.lawyerapp.ui.activity.personal.MyProfileActivity_;

import org.apmem.tools.layouts.FlowLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

/** My profile (Lawyer/Users/Info.ashx) and logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends HomeTestBase {

    @Test
    public void showsTheProfileAndLogsOut() throws Exception {
        login();
        MyProfileActivity_ activity = Robolectric.setupActivity(MyProfileActivity_.class);
        idle();
        assertEquals("张明", activity.nameView.getText().toString());
        assertEquals(4.5f, activity.ratingBar.getRating(), 0.01f);
        LinearLayout rows = activity.infoContainer;
        // Seven rows are expected in a fixed order: row 0 carries the education value and row 6
        // the firm, so reordering the rows breaks these checks.
        assertEquals(7, rows.getChildCount());
        assertEquals("明理律师事务所", ((TextView) rows.getChildAt(6).findViewById(R.id.value)).getText().toString());
        assertEquals("硕士研究生", ((TextView) rows.getChildAt(0).findViewById(R.id.value)).getText().toString());
        FlowLayout tags = activity.tagContainer;
        assertEquals(3, tags.getChildCount());
        assertEquals("合同纠纷", ((TextView) tags.getChildAt(1)).getText().toString());

        // The submit button does not log out by itself; it opens a confirmation dialog, which is
        // fetched as the latest one shown.
        activity.findViewById(R.id.submitBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Only the positive button carries out the logout, and idle() lets its work finish before
        // the effects are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        // Both flags together start the login screen in a fresh task with the old task cleared, so
        // Back cannot return to screens that need the user.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertNull(AppGlobal.mUser);
        // The stored user entry must read as an empty string, not as the null default passed here.
        assertEquals("", PrefUtil.getString(app, "current_user_info_key2.0", null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port", fontScale = 2.0f)
    public void inALargeFontTheLicenceNumberAndItsLabelShowWhole() throws Exception {
        login();
        LinearLayout rows = Robolectric.setupActivity(MyProfileActivity_.class).infoContainer;
        idle();
        // At double font scale on a 360dp-wide portrait screen, row 2's label and value must each
        // fit on one line; getLayout() is only non-null once the text has been laid out.
        for (int id : new int[] {R.id.label, R.id.value}) {
            assertEquals(1, ((TextView) rows.getChildAt(2).findViewById(id)).getLayout().getLineCount());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongNameLeavesTheSexMarkInSight() throws Exception {
        login();
        MyProfileActivity_ activity = Robolectric.setupActivity(MyProfileActivity_.class);
        idle();
        // Twenty characters make the name wide enough to crowd its row, and idle() lets the
        // relayout happen.
        activity.nameView.setText("王".repeat(20));
        idle();
        // getGlobalVisibleRect returns true only if some part of the sex view is still on screen
        // after the long name is laid out.
        assertTrue(activity.sexView.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void aFailedLoadClosesTheScreen() throws Exception {
        login();
        // Set before the activity starts so the profile request goes to port 1 on loopback, where
        // the connection is expected to fail; the screen must then toast the network error and
        // finish.
        System.setProperty("lawyerapp.base_url", "http://127.0.0.1:1/");
        MyProfileActivity_ activity = Robolectric.setupActivity(MyProfileActivity_.class);
        idle();
        assertEquals(app.getString(R.string.network_exception_message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
