/*
 * Runnable that sets the check box given at construction to checked each time it runs; it keeps no
 * other state.
 */
package app.sip.dialog;

import android.widget.CheckBox;

import com.belrozo.videobox.view.sip.PhonePBXHistoryListView;

public class CheckBoxCheckRunnable implements Runnable {
    public final CheckBox checkBox;

    public CheckBoxCheckRunnable(PhonePBXHistoryListView listView, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        checkBox.setChecked(true);
    }
}
