/*
 * Runs AboutActivity_ against the test server from HomeTestBase. It covers the call row and its
 * runtime permission, the privacy link, the agreement page, the back buttons, and the update row's
 * check, offer dialog and download. The WebView clients are called by hand to play a page load.
 * answerPermission replays the outcome of the permission prompt. The download tests read the saved
 * file and the installer intent that gets started. Moving the base URL system property to an
 * unreachable port forces a network failure.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.android.agnetty.utils.StorageUtil;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.activity.AboutActivity_;
import com.alririx.lawyerapp.ui.activity.AgreementActivity;
import com.alririx.lawyerapp.ui.activity.WebViewActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import runtime.permission.helper.PermissionHelper;
import android.graphics.Rect;

/** About: the call with its permission, links, agreement page, back, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends HomeTestBase {

    /**
     * Asserts that the first requested permission is the expected one, discards the next started
     * intent, grants the permission when asked to, then calls onRequestPermissionsResult with the
     * matching grant result.
     */
    private void answerPermission(AboutActivity_ activity, String permission, boolean granted) {
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clearing this intent lets later getNextStartedActivity calls see only what the screen
        // itself starts.
        shadowOf(activity).getNextStartedActivity();
        if (granted) {
            shadowOf(app).grantPermissions(permission);
        }
        activity.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, new String[]{permission},
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void callsOnlyWithThePermission() {
        AboutActivity_ activity = Robolectric.setupActivity(AboutActivity_.class);
        activity.findViewById(R.id.phoneRow).performClick();
        answerPermission(activity, Manifest.permission.CALL_PHONE, false);
        // When the permission is denied nothing is started and the denial toast shows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.about_call_denied), ShadowToast.getTextOfLatestToast());

        // With the permission already granted, a click goes straight to an ACTION_CALL intent with
        // the tel: number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.phoneRow).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-12345678", call.getDataString());
    }

    @Test
    public void opensLinksAndTheAgreementAndGoesBack() {
        AboutActivity_ activity = Robolectric.setupActivity(AboutActivity_.class);
        // Clicking the first clickable span in the privacy text opens WebViewActivity_ on
        // privacy.html under the server's base URL.
        TextView privacy = activity.findViewById(R.id.privacyText);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "privacy.html", web.getStringExtra("url"));

        activity.findViewById(R.id.agreementRow).performClick();
        Intent agreementIntent = shadowOf(activity).getNextStartedActivity();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, agreementIntent).setup().get();
        assertEquals(server.baseUrl() + "agreement.html", shadowOf(agreement.webView).getLastLoadedUrl());
        // The WebView's clients are called directly to play a load: a title received while loading
        // replaces the header text.
        shadowOf(agreement.webView).getWebViewClient().onPageStarted(agreement.webView, server.baseUrl(), null);
        shadowOf(agreement.webView).getWebChromeClient().onReceivedTitle(agreement.webView, "用户服务协议");
        assertEquals("用户服务协议", agreement.titleView.getText().toString());
        shadowOf(agreement.webView).getWebChromeClient().onReceivedTitle(agreement.webView, "Error 404");
        // Once the page has finished, isLoaded is true, the WebView is disabled and its long-click
        // listener consumes the press.
        shadowOf(agreement.webView).getWebViewClient().onPageFinished(agreement.webView, server.baseUrl());
        assertTrue(agreement.isLoaded);
        assertFalse(agreement.webView.isEnabled());
        assertTrue(shadowOf(agreement.webView).getOnLongClickListener().onLongClick(agreement.webView));
        agreement.findViewById(R.id.base_back).performClick();
        assertTrue(agreement.isFinishing());

        activity.findViewById(R.id.base_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void theAgreementIsInReachWithThePhoneTurned() {
        android.view.View row = Robolectric.setupActivity(AboutActivity_.class).findViewById(R.id.agreementRow);
        // In landscape the row is scrolled into view with requestRectangleOnScreen and must then
        // have a visible rectangle on screen.
        row.requestRectangleOnScreen(new Rect(0, 0, 9, row.getHeight()), true);
        assertTrue(row.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void downloadsANewVersionWithoutStorage() throws Exception {
        AboutActivity_ activity = Robolectric.setupActivity(AboutActivity_.class);
        // The first click checks for an update, and the dialog's message is the text from the
        // server's version record.
        activity.findViewById(R.id.updateRow).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The stand-in's file is no package of this app, so it is kept but not offered to the installer.
        File apk = new File(StorageUtil.getFilePath(app, "app.apk"));
        // The saved file's length equals the blob the server holds under download/app.apk, so the
        // whole file was written.
        assertEquals(server.store.blobs.get("download/app.apk").length, apk.length());
        assertNull(shadowOf(app).getNextStartedActivity());

        // An archive of this app's package is offered to the installer through the FileProvider.
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        // Registers archive info for the file's path so the package manager reports this app's
        // package for that file.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        activity.findViewById(R.id.updateRow).performClick();
        idle();
        // Turned while it downloads: the download goes on.
        android.app.Dialog progress;
        // The confirm click, the progress lookup and the recreate all run while this thread holds
        // the server's monitor, so any server code synchronised on the same object waits until the
        // recreate is done.
        synchronized (server) {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleMain();
            progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            activity.recreate();
        }
        idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a view intent with the package-archive MIME type and a content URI
        // under the app's file provider authority.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.alririx.lawyerapp.fileprovider", install.getData().getAuthority());
        // The turned page took its progress with it: no second close (a phone throws).
        assertTrue(progress.isShowing());
    }

    @Test
    public void turningThePhoneOrLeavingTheAppWhileCheckingStillOffersTheNewVersion() throws Exception {
        // Two passes: the first recreates the screen, the second pauses and stops it, then starts
        // and resumes it. Either way the offer dialog must be showing, with the download label on
        // its positive button.
        for (boolean turn : new boolean[]{true, false}) {
            org.robolectric.android.controller.ActivityController<AboutActivity_> screen =
                    Robolectric.buildActivity(AboutActivity_.class).setup();
            screen.get().findViewById(R.id.updateRow).performClick();
            if (turn) {
                screen.recreate();
                idle();
            } else {
                screen.pause().stop();
                idle();
                screen.start().resume();
            }
            AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            assertEquals(app.getString(R.string.update_download), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // Dismissed so that it does not stay open into the second pass.
            offer.dismiss();
        }
    }

    @Test
    public void saysWhenThereIsNoNewVersionOrNoNetwork() throws Exception {
        // With the server's version number set to 1.0, the check finds nothing newer and the
        // already-latest toast shows.
        server.store.version.put("Number", "1.0");
        AboutActivity_ activity = Robolectric.setupActivity(AboutActivity_.class);
        activity.findViewById(R.id.updateRow).performClick();
        idle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // The base URL now points at port 1 on loopback, where the request fails, so the second
        // check ends in the network-error toast.
        System.setProperty("lawyerapp.base_url", "http://127.0.0.1:1/");
        activity.findViewById(R.id.updateRow).performClick();
        idle();
        assertEquals(app.getString(R.string.network_exception_message), ShadowToast.getTextOfLatestToast());
    }
}
