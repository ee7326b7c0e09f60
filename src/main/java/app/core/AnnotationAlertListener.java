/*
 * Dialog click listener that keeps nothing from the given activity and does no work when a button
 * is clicked.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.ConfActivityNormal;

public class AnnotationAlertListener implements DialogInterface.OnClickListener {
    public AnnotationAlertListener(ConfActivityNormal confActivityNormal) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
