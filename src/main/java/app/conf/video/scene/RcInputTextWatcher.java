/*
 * Forwards each text edit as remote-control input to the ShareScene reached through
 * floatView.p.V1(), sending replaced characters as key events and inserted text as characters.
 * Text longer than 100 characters is cleared and forwarding is paused.
 */
package app.conf.video.scene;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrozo.videobox.view.video.RCFloatView;

public class RcInputTextWatcher implements TextWatcher {
    public final RCFloatView floatView;

    public RcInputTextWatcher(RCFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While floatView.n is true nothing is forwarded; afterTextChanged sets it before clearing
        // the text, so an edit caused by that clear is skipped if it reaches this watcher.
        if (this.floatView.n) {
            return;
        }
        ShareScene shareScene = this.floatView.p.V1();
        if (shareScene == null) {
            return;
        }
        // Each replaced character gets one sendKey(0) before the new text: replacing 2 characters
        // with 3 sends two keys, then the 3 characters. A pure deletion (count 0) sends no key
        // here and forwards an empty string.
        if (count > 0) {
            for (int i = 0; i < before; i++) {
                shareScene.sendKey(0);
            }
        }
        // Only the inserted characters are sent.
        CharSequence input = s.subSequence(start, start + count);
        // A lone inserted newline goes out as sendKey(1) instead of as text.
        if (count == 1 && input.toString().equals("\n")) {
            shareScene.sendKey(1);
        } else {
            shareScene.shareSessionMgr.remoteControlCharInput(input.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // overly long input is discarded and further key forwarding suppressed
        if (s.length() > 100) {
            this.floatView.n = true;
            this.floatView.d.setText("");
            return;
        }
        // Any edit that leaves 100 or fewer characters turns forwarding back on.
        this.floatView.n = false;
    }
}
