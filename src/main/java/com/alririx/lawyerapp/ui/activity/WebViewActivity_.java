/*
 * Supplies WebViewActivity's setup: it reads the "title" and "url" intent extras, binds the
 * activity_webview views, configures the WebView and loads the url. onCreate reads the extras
 * before the parent onCreate, then setContentView notifies injector, whose callback onViewChanged
 * does all the wiring. Loading happens inside onViewChanged, so every setContentView call on this
 * activity rebuilds the settings and loads the url again.
 */
package com.alririx.lawyerapp.ui.activity;

import app.ui.dialog.ActivityWebChromeClient;
import app.ui.dialog.ActivityWebViewClient;
import app.ui.dialog.WebLongClickListener;
import app.ui.dialog.WebViewCloseListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.alririx.lawyerapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class WebViewActivity_
    extends WebViewActivity
    implements HasViews, OnViewChangedListener
{

    public final static int DEFAULT_FLAG;
    /**
     * Routes content changes to onViewChanged. Each setContentView overload notifies it after the
     * parent call.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    static {
        DEFAULT_FLAG = 0;
    }

    public WebViewActivity_() {
        new HashMap<>();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read first, so title and url already hold their values when onViewChanged
        // runs after setContentView.
        loadIntentExtras();
        super.onCreate(savedInstanceState);
        // The earlier notifier is put back before the layout is set, and the overrides still
        // notify injector directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed here. The page shown changes only when onViewChanged runs
        // again.
        loadIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        titleView = finder.internalFindViewById(R.id.base_title);
        backButton = finder.internalFindViewById(R.id.base_back);
        webView = finder.internalFindViewById(R.id.webview);
        videoContainer = finder.internalFindViewById(R.id.flVideoContainer);
        // title is null when the extra was absent, and the TextView then shows empty text.
        titleView.setText(title);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new WebViewCloseListener(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every resource come from the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(false);
        settings.setAppCacheEnabled(true);
        // the setter is invoked reflectively; a failure is only logged
        try {
            Method method = settings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (method != null) {
                method.invoke(settings, Boolean.FALSE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        // Compatibility mode lets some insecure content load on a secure page instead of blocking
        // all of it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.setWebChromeClient(new ActivityWebChromeClient(this));
        webView.setOnLongClickListener(new WebLongClickListener(this));
        // without a url there is nothing to show
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    public final void loadIntentExtras() {
        // Each field changes only when its key is present, so a later intent missing a key keeps
        // the earlier value.
        final Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
        }
    }

}
