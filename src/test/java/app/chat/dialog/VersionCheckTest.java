/*
 * Exercises the version-check page: a check with no newer version, a check without network, an
 * offer of a newer version and its download to the installer, an offer found while the page was
 * stopped, long notes in a large font, a rotation before Update, and a failed download with retry
 * and cancel. The latest version is published on the PTApp singleton and the package is served
 * from the test server, so each test sets what the check will find before opening the page. The
 * page is opened from the home screen's button list and its controller kept for lifecycle steps.
 * Download progress is read from the UpdateManager singleton.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chat.update.UpdateManager;
import app.ui.dialog2.AlertDialog2;
import org.robolectric.annotation.GraphicsMode;

/** Checking for a newer meeting SDK and downloading it, from the SDK's version-check page. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest extends AppTestBase {

    /**
     * The open page and its controller, set by open so helpers and lifecycle steps can reach them.
     */
    private SimpleActivity page;
    private org.robolectric.android.controller.ActivityController<SimpleActivity> screen;

    private VersionCheckFragment open() throws Exception {
        // The signed-in home of the SDK opens its pages from its list.
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        // The home's page list is searched by button text, and any button with the check-version
        // label is clicked.
        for (int i = 0; i < home.pageList.getChildCount(); i++) {
            if (((Button) home.pageList.getChildAt(i)).getText().toString().equals(app.getString(R.string.zm_btn_check_new_version_w15))) {
                home.pageList.getChildAt(i).performClick();
            }
        }
        screen = nextScreen(home, SimpleActivity.class);
        page = screen.get();
        idle();
        return (VersionCheckFragment) page.v0();
    }

    /**
     * The upgrade offer on the page, or null once it is dismissed.
     */
    private UpgradeDialogFragment upgradeDialog() {
        return fragmentOf(page, UpgradeDialogFragment.class);
    }

    @Test
    public void theLatestVersionIsToldOnlyWhenTheUserAsked() throws Exception {
        // Publishing the SDK's own version leaves no newer version to offer.
        PTApp.getInstance().publishLatestVersion(PTApp.SDK_VERSION, null, null);
        VersionCheckFragment check = open();
        check.checkButton.performClick();
        assertEquals(View.VISIBLE, check.progressView.getVisibility());
        idle();
        assertEquals(app.getString(R.string.zm_msg_no_new_version), latestAlert().params.message);
        assertFalse(check.connecting);
        assertEquals(View.GONE, check.progressView.getVisibility());

        Dialog told = latestAlert();
        // A check with false, unlike the user's click, puts up no new alert: the same dialog stays
        // the latest, and notifyNoNewVersion stays false.
        check.checkVersion(false);
        idle();
        assertTrue(told == latestAlert());
        assertFalse(check.notifyNoNewVersion);
    }

    @Test
    public void withoutANetworkTheServiceCannotBeReached() throws Exception {
        VersionCheckFragment check = open();
        // The network is removed after the page opens, so only the check itself is affected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        check.checkButton.performClick();
        idle();
        assertEquals(app.getString(R.string.zm_lbl_profile_change_fail_cannot_connect_service), latestAlert().params.message);
        assertFalse(check.connecting);
        assertEquals(View.GONE, check.progressView.getVisibility());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsPackageGoesToTheInstaller() throws Exception {
        // The download URL points at the test server, so the package is actually fetched during
        // the test.
        PTApp.getInstance().publishLatestVersion("5.0.0", "Faster joins", server.baseUrl() + "download/app.apk");
        VersionCheckFragment check = open();
        check.checkButton.performClick();
        idle();
        UpgradeDialogFragment offer = upgradeDialog();
        assertEquals("Faster joins", ((TextView) offer.getDialog().findViewById(R.id.txtNote)).getText().toString());

        // Android 13+ never grants the storage; the package goes to the app's own folder.
        ((AlertDialog2) offer.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();

        UpdateManager update = UpdateManager.getInstance(app);
        // The test expects mProgress 1 after a finished download, with a total above zero fully
        // downloaded.
        assertEquals(1, update.mProgress);
        assertTrue(update.totalBytes > 0);
        assertEquals(update.totalBytes, update.downloadedBytes);
        // The offer is dismissed once the download is done, and the install intent carries the
        // Android package MIME type.
        assertEquals(null, upgradeDialog());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aNewerVersionFoundWhileAwayIsOfferedOnReturn() throws Exception {
        PTApp.getInstance().publishLatestVersion("5.0.3", "Away", server.baseUrl() + "download/app.apk");
        VersionCheckFragment check = open();
        check.checkButton.performClick();
        // The page is paused and stopped before the answer is processed and restarted afterwards;
        // the offer must appear on return and the connecting flag must be cleared.
        screen.pause().stop();
        idle();
        screen.restart().start().resume();
        idle();
        assertTrue(upgradeDialog() != null);
        assertFalse(check.connecting);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port", fontScale = 1.3f)
    public void longReleaseNotesInALargeFontLeaveUpdateInSight() throws Exception {
        // Twenty repeated lines at font scale 1.3 on a 360 by 640 dp portrait screen make long
        // notes; native graphics give real layout, so the Update button's visible rectangle can be
        // checked.
        PTApp.getInstance().publishLatestVersion("5.0.5", "Joining from a link keeps your name\n".repeat(20), server.baseUrl() + "download/app.apk");
        open().checkButton.performClick();
        idle();
        assertTrue(((AlertDialog2) upgradeDialog().getDialog()).getButton(Dialog.BUTTON_POSITIVE).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** Update tapped on the offer: the update downloads. */
    private void updateTappedOnTheOfferDownloads() throws Exception {
        ((AlertDialog2) upgradeDialog().getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // A total above zero shows the download started from this offer.
        idle();
        assertTrue(UpdateManager.getInstance(app).totalBytes > 0);
    }

    @Test
    public void updateTappedAfterThePhoneTurnedDownloads() throws Exception {
        PTApp.getInstance().publishLatestVersion("5.0.4", "", server.baseUrl() + "download/app.apk");
        open().checkButton.performClick();
        idle();
        // page is replaced with the recreated activity so upgradeDialog looks for the offer there.
        page = screen.recreate().get();
        idle();
        updateTappedOnTheOfferDownloads();
    }

    @Test
    public void aFailedDownloadOffersToDownloadAgainOrToCancel() throws Exception {
        // The download fails for this URL, and the test expects mProgress 3 after the attempt.
        PTApp.getInstance().publishLatestVersion("5.0.1", "", server.baseUrl() + "download/missing.apk");
        VersionCheckFragment check = open();
        check.checkButton.performClick();
        idle();
        // With empty notes, the offer's content view is gone.
        assertEquals(View.GONE, upgradeDialog().contentView.getVisibility());
        ((AlertDialog2) upgradeDialog().getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, UpdateManager.getInstance(app).mProgress);
        // A new check after the failure shows the failed-download dialog with a redownload button
        // rather than a fresh offer.
        check.checkButton.performClick();
        idle();
        AlertDialog2 failed = (AlertDialog2) upgradeDialog().getDialog();
        assertEquals(app.getString(R.string.zm_download_failed_82691), failed.params.message);
        assertEquals(app.getString(R.string.zm_btn_redownload), failed.getButton(Dialog.BUTTON_POSITIVE).getText().toString());

        // Download again: the dialog is shown afresh for the new download, and again when it fails.
        UpgradeDialogFragment before = upgradeDialog();
        failed.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, UpdateManager.getInstance(app).mProgress);
        // A retry puts up a new fragment instance, compared by identity with the one before.
        assertTrue(upgradeDialog() != before);
        assertEquals(app.getString(R.string.zm_download_failed_82691), ((AlertDialog2) upgradeDialog().getDialog()).params.message);

        // Cancel gives the failed download up: the next check offers the update afresh.
        ((AlertDialog2) upgradeDialog().getDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // After cancel, the next check offers Update again instead of the failure dialog.
        check.checkButton.performClick();
        idle();
        assertEquals(app.getString(R.string.zm_btn_update), ((AlertDialog2) upgradeDialog().getDialog()).getButton(Dialog.BUTTON_POSITIVE).getText().toString());
    }
}
