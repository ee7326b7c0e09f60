/*
 * Closes the resend dialog whatever button index arrives, leaving the message and the list view
 * untouched.
 */
package app.meeting.contacts;

import android.content.DialogInterface;

import com.belrozo.videobox.view.mm.MMMessageListView;

/** The failed message stays as it is. */
public class ResendCancelListener implements DialogInterface.OnClickListener {

    public ResendCancelListener(MMMessageListView listView) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
