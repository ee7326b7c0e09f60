/*
 * Opens the in-app web page with and without a "url" extra. With one, the WebView loads that
 * address, a long title from the chrome client stays clear of the back button, and back finishes
 * the screen. Without one, the activity finishes itself during setup.
 */
package com.alririx.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alririx.lawyerapp.ui.activity.WebViewActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** In-app web page: WebViewActivity_ with extra "url". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewTest extends AppTestBase {

    @Test
    public void loadsTheUrlAndClosesWithoutOne() {
        Intent intent = new Intent(app, WebViewActivity_.class).putExtra("url", server.baseUrl() + "privacy.html");
        WebViewActivity_ activity = Robolectric.buildActivity(WebViewActivity_.class, intent).setup().get();
        // The shadow WebView records the last URL passed to it, so the check compares the exact
        // string built from the server's base URL.
        assertEquals(server.baseUrl() + "privacy.html", shadowOf(activity.webView).getLastLoadedUrl());
        // A long page title leaves Back readable.
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "关于进一步加强公共法律服务体系建设的实施意见");
        idleMain();
        assertTrue(activity.titleView.length() > 0);
        // Titles that are shown but laid out to start at or right of Back's right edge cannot
        // overlap it, however long they are.
        assertTrue(activity.titleView.getLeft() >= activity.backButton.getRight());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());

        // Built with no intent at all, so the screen has no "url" extra and must close itself.
        WebViewActivity_ empty = Robolectric.buildActivity(WebViewActivity_.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
