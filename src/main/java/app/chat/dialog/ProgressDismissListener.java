package app.chat.dialog;

import android.content.DialogInterface;

/** The viewer forgets its progress dialog once it is closed. */
public class ProgressDismissListener implements DialogInterface.OnDismissListener {

    public final ImageViewerFragment fragment;

    public ProgressDismissListener(ImageViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.progressDialog = null;
    }
}
