// Stands in for the meeting SDK's remote-control keyboard box (com.belrozo.videobox.view.video.RCFloatView), which no registry serves.
package com.belrozo.videobox.view.video;

import android.widget.EditText;
import android.widget.FrameLayout;

import com.belrozo.videobox.ConfActivityNormal;

import app.conf.video.scene.RcInputTextWatcher;

/**
 * The text box a participant types into while remote-controlling a shared screen; what is typed
 * goes to the shown share scene.
 */
public class RCFloatView extends FrameLayout {

    /** The meeting screen; its V1() is the shown share scene. */
    public final ConfActivityNormal p;
    public final EditText d;
    /** Set while the typed text is too long to forward. */
    public boolean n;

    public RCFloatView(ConfActivityNormal activity) {
        super(activity);
        p = activity;
        d = new EditText(activity);
        addView(d);
        d.addTextChangedListener(new RcInputTextWatcher(this));
    }
}
