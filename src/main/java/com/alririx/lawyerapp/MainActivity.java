/*
 * Start screen. On first use it shows a privacy dialog whose links open in the app; once consent
 * is stored it requests the start banner. A 2-second fallback moves on if no banner arrives. A
 * banner cancels that fallback and runs a one-second countdown on the skip button, whose end, a
 * skip tap or a banner tap all go through goNext. goNext clears every pending callback and opens
 * home for a stored user or login otherwise. The count shown is saved across a screen turn, and
 * the new instance's banner resumes from it.
 */
package com.alririx.lawyerapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.agnetty.utils.PrefUtil;
import com.bumptech.glide.Glide;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.BannerInfo;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.ui.activity.HomeActivity_;
import com.alririx.lawyerapp.ui.activity.LoginActivity_;
import com.alririx.lawyerapp.ui.activity.WebViewActivity_;

import app.glide.BannerLoadListener;
import app.glide.ExitAppListener;
import app.glide.PrivacyAgreeListener;
import app.glide.UrlClickSpan;

/**
 * Launcher: asks for privacy consent once, shows the start banner with its countdown, then opens
 * the login screen or, for a stored user, the home screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * How long onPrivacyAgreed waits for the banner reply before going on without it.
     */
    private static final long BANNER_WAIT = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held as a field so that showBanner can cancel this fallback alone with removeCallbacks.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };
    private TextView skipView;
    private int secondsLeft;
    /** The count shown before the screen was turned, which its banner goes on from. */
    private int turnedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        skipView = findViewById(R.id.skip);
        // Zero means a fresh start: showBanner then takes the banner's own countdown.
        turnedAt = savedInstanceState == null ? 0 : savedInstanceState.getInt("secondsShown");
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        // Once the flag is stored, the dialog is skipped on later launches and after a screen
        // turn.
        if (PrefUtil.getBoolean(this, "user_agreement_flag_key3.0", false)) {
            onPrivacyAgreed();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        String base = HttpFormFuture.getBaseUrl(this);
        CharSequence html = Html.fromHtml(getString(R.string.privacy_message, base + "agreement.html", base + "privacy.html"));
        SpannableStringBuilder text = new SpannableStringBuilder(html);
        // The spans are read into an array first, so removing each original while adding its
        // replacement does not disturb the loop. Start, end and flags are copied so each link
        // covers the same text.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new UrlClickSpan(this, span), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
            text.removeSpan(span);
        }
        // Not cancelable, so only the two buttons close the dialog. The message view is looked up
        // after show(), once it exists, and gets LinkMovementMethod so taps reach the link spans.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.privacy_title).setMessage(text).setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, new PrivacyAgreeListener(this))
                .setNegativeButton(R.string.privacy_decline, new ExitAppListener(this)).show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Consent is stored: load the start banner, and go on if none comes in time. */
    public void onPrivacyAgreed() {
        // The banner reply goes to BannerLoadListener, which gets this activity. The fallback is
        // posted right after, so whichever comes first decides.
        AppRequest request = new AppRequest.Build("Pub/StartBanner.ashx").create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new BannerLoadListener(this)).execute();
        handler.postDelayed(next, BANNER_WAIT);
    }

    /** Shows the banner for its countdown (Djs seconds); a tap opens its link. */
    public void showBanner(final BannerInfo bannerInfo) {
        // A late reply, after the fallback has already opened the next screen, is ignored.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Only the fallback is cancelled here; the countdown ticks are posted after this.
        handler.removeCallbacks(next);
        ImageView bannerView = findViewById(R.id.banner);
        Glide.with(this).load(bannerInfo.ImgUrl).into(bannerView);
        // Without a link, the banner takes no taps.
        if (!TextUtils.isEmpty(bannerInfo.Url)) {
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goNext runs first, so the web page opens on top of home or login and going
                    // back lands there.
                    handler.removeCallbacksAndMessages(null);
                    goNext();
                    startActivity(new Intent(MainActivity.this, WebViewActivity_.class).putExtra("url", bannerInfo.Url));
                }
            });
        }
        try {
            // A resumed count wins over Djs. For example, turnedAt 2 shows 2, 1 and then moves on.
            secondsLeft = turnedAt > 0 ? turnedAt : Integer.parseInt(bannerInfo.Djs);
        } catch (NumberFormatException e) {
            // A missing or non-numeric Djs (parseInt throws on null too) falls back to 3 seconds.
            secondsLeft = 3;
        }
        skipView.setVisibility(View.VISIBLE);
        tick();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The skip button is visible only once a banner countdown has started, so nothing is saved
        // before that.
        if (skipView.getVisibility() == View.VISIBLE) {
            // tick has already decremented past the number on screen, so adding 1 saves the value
            // shown. For example, shown 2 means secondsLeft is 1 and 2 is saved.
            outState.putInt("secondsShown", secondsLeft + 1);
        }
    }

    @Override
    protected void onDestroy() {
        // A screen turned during the countdown leaves the going on to its new instance.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void tick() {
        // Each tick shows the count, then decrements. With 3 the screen shows 3, 2 and 1 a second
        // apart, and the fourth tick, at 0, moves on.
        if (secondsLeft <= 0) {
            goNext();
            return;
        }
        skipView.setText(getString(R.string.skip_countdown, secondsLeft--));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }

    /**
     * The guard makes a second call, such as a skip tap racing the last tick, do nothing once the
     * screen is finishing.
     */
    private void goNext() {
        if (isFinishing()) {
            return;
        }
        // Drops the fallback and any pending tick so neither fires after the screen has moved on.
        handler.removeCallbacksAndMessages(null);
        // The choice rests on AppGlobal.mUser as it stands at this moment.
        startActivity(new Intent(this, AppGlobal.mUser == null ? LoginActivity_.class : HomeActivity_.class));
        finish();
    }
}
