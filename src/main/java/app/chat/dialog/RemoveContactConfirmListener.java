package app.chat.dialog;

import android.content.DialogInterface;

import com.belrozo.videobox.ptapp.PTApp;

/** Removes the fragment's contact from the messenger's contacts and closes the contact's page. */
public class RemoveContactConfirmListener implements DialogInterface.OnClickListener {

    public final IMAddrBookFragment fragment;

    public RemoveContactConfirmListener(IMAddrBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PTApp.getInstance().getZoomMessenger().removeBuddy(fragment.contactItem.h)) {
            fragment.finishFragment(true);
        }
    }
}
