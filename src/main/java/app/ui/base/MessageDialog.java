package app.ui.base;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.chat.dialog.DialogHost;
import k.a.a.b.h_2;

/**
 * The SDK's dialog fragment under the name most of its screens import (also imported from
 * base.lib.ui.app, lib.ui.dialog.base, k.a.a.b, ...): a fragment that shows as a dialog or as the
 * page of a SimpleActivity, with the queued-action, permission and finishFragment members of
 * {@link h_2}, and the dialog it shows over itself ({@link DialogHost}).
 */
public class MessageDialog extends DialogHost {

    /** A click on one of the screen's views; screens that listen to their views override this. */
    public void onClick(View v) {
    }

    /** A tap on a row of the screen's list; screens that list rows override this. */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** The keyboard's action key in one of the screen's text boxes; screens with a text box override this. */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /** The search key was pressed; screens with a search box override this. */
    public boolean onSearchRequested() {
        return false;
    }
}
