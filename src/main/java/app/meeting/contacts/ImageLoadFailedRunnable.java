/*
 * Puts a download row into its failed state: it shows the placeholder, hides the progress bar and
 * sets the failure message. Each view in the holder is optional, and because it changes views it
 * must run on the UI thread.
 */
package app.meeting.contacts;

import android.view.View;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

public class ImageLoadFailedRunnable implements Runnable {
    public final DownloadViewHolder holder;

    public ImageLoadFailedRunnable(DownloadViewHolder holder) {
        this.holder = holder;
    }

    public void run() {
        View failedView = holder.placeHolder;
        if (failedView != null) {
            failedView.setVisibility(View.VISIBLE);
        }
        View progressView = holder.progressBar;
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        TextView messageView = holder.messageText;
        if (messageView != null) {
            messageView.setText(R.string.zm_mm_msg_download_image_failed);
        }
    }
}
