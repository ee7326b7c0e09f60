/*
 * Holds the views and url state of a page viewer and switches the window between fullscreen and
 * non-fullscreen by orientation. toggleOrientation requests the orientation opposite to the
 * current one, and onConfigurationChanged sets the window flags for the new orientation. The
 * public fields are filled by WebViewActivity_ when its layout is bound.
 */
package com.alririx.lawyerapp.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {

    public TextView titleView;
    public TextView backButton;

    public String title;
    public String url;
    public WebView webView;
    public FrameLayout videoContainer;

    /**
     * Switches between portrait and landscape.
     */
    public static void toggleOrientation(WebViewActivity activity) {
        // Any orientation other than portrait, including undefined, is treated as landscape and
        // flipped to portrait.
        int orientation = activity.getResources().getConfiguration().orientation;

        String str;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //横屏
            str = "横屏";
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
            str = "竖屏";
        }
        Log.i("ToVmp", str);
    }

    public boolean initialized = false;
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientation values match neither case and leave the window flags as they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE: // 横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is added before super.onCreate, ahead of any content being set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the parent teardown. It stays null if no layout was ever
        // bound.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
