// Stands in for the meeting SDK's PBX recording player (com.belrozo.videobox.view.sip.PhonePBXListCoverView), which no registry serves.
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;

import java.io.IOException;

import app.meeting.session.state.AppSettingsStore;

import app.sip.dialog.AccessibilityNotifyRunnable;
import app.sip.dialog.PlayerCompletionListener;
import app.sip.dialog.PlayerErrorListener;
import app.sip.dialog.SipItemData;
import us.zoom.androidlib.util.TimeUtil;

/**
 * The player laid over the call list: the caller, the elapsed time and a play/pause button. Message
 * 1 on V ticks the elapsed time once a second while playing.
 */
public class PhonePBXListCoverView extends LinearLayout {

    public MediaPlayer R;
    /** The call whose recording the player is open on (its label). */
    public String itemId;
    /** The play/pause button, focused for screen readers when the player opens. */
    public Button q;
    public TextView nameView;
    public TextView elapsedView;
    public final Handler V = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && R != null) {
                elapsedView.setText(TimeUtil.i(R.getCurrentPosition() / 1000));
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    public PhonePBXListCoverView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        // Opaque and taking its taps, so the call rows it is laid over neither show through the player nor play when it is tapped;
        // a tap on its blank part closes it, the calls shown again.
        setBackgroundColor(0xFFFFFFFF);
        setOnClickListener(v -> stop());
        nameView = new TextView(context);
        addView(nameView);
        elapsedView = new TextView(context);
        addView(elapsedView);
        q = new Button(context);
        q.setText(com.alririx.lawyerapp.R.string.zm_btn_play_l3);
        q.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // As a row's tap, Play is refused while a call takes the sound.
                if (R == null || !R.isPlaying() && AppSettingsStore.getInstance().isBusy()) {
                    return;
                }
                if (R.isPlaying()) {
                    R.pause();
                    p(PhonePBXListCoverView.this);
                } else {
                    R.start();
                    q.setText(com.alririx.lawyerapp.R.string.zm_btn_pause_l3);
                    V.sendEmptyMessage(1);
                }
            }
        });
        addView(q);
    }

    /** A phone call ringing in or going on pauses the recording, as a call takes the sound. */
    private final SIPCallEventListenerUI.b_2 callListener = new SIPCallEventListenerUI.b_2() {
        @Override
        public void OnCallStatusUpdate(String callId, int callStatus) {
            if (R != null && R.isPlaying()) {
                R.pause();
                p(PhonePBXListCoverView.this);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppSettingsStore.getInstance().addListener(callListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppSettingsStore.getInstance().removeListener(callListener);
        super.onDetachedFromWindow();
    }

    /** Whether the player is open. */
    public boolean H() {
        return getVisibility() == VISIBLE;
    }

    /** Opens the player on a recording on the device and starts it; false when it can't be played. */
    public boolean play(SipItemData data) {
        stop();
        itemId = data.label;
        nameView.setText(data.name);
        elapsedView.setText(TimeUtil.i(0));
        setVisibility(VISIBLE);
        post(new AccessibilityNotifyRunnable(this));
        R = new MediaPlayer();
        R.setOnCompletionListener(new PlayerCompletionListener(this));
        R.setOnErrorListener(new PlayerErrorListener(this));
        try {
            R.setDataSource(data.info.localFileName);
            R.prepare();
        } catch (IOException | RuntimeException e) {
            stop();
            return false;
        }
        R.start();
        q.setText(com.alririx.lawyerapp.R.string.zm_btn_pause_l3);
        V.sendEmptyMessage(1);
        return true;
    }

    /** Closes the player and frees the recording. */
    public void stop() {
        V.removeMessages(1);
        if (R != null) {
            R.release();
            R = null;
        }
        setVisibility(GONE);
    }

    /** Playback paused or ended: the button offers to play again and the time shows where it stands. */
    public static void p(PhonePBXListCoverView view) {
        view.V.removeMessages(1);
        view.q.setText(com.alririx.lawyerapp.R.string.zm_btn_play_l3);
        view.elapsedView.setText(TimeUtil.i(view.R.getCurrentPosition() / 1000));
    }
}
