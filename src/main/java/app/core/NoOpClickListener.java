/*
 * Dialog click listener that does nothing on any click; the activity passed to its constructor is
 * not kept.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.ConfActivityNormal;

public class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(ConfActivityNormal activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
