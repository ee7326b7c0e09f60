/*
 * On click, builds one stand-alone address-book item whose field h is "jid_select_everyone" and
 * whose s value is the localized select-everyone label. It passes that item, together with the
 * "resultData" bundle from the fragment arguments, to the host activity's v0. It walks from the
 * controller's list view to its fragment v, the activity and the arguments, and a null at any step
 * ends the click without effect.
 */
package app.meeting.contacts;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMSelectContactsListView;

import java.util.ArrayList;

public class SelectEveryoneClickListener implements View.OnClickListener {
    public final SelectEveryoneController host;

    public SelectEveryoneClickListener(SelectEveryoneController controller) {
        host = controller;
    }

    @Override
    public void onClick(View view) {
        MMSelectContactsListView listView = host.listView;
        if (listView != null) {
            Fragment fragment = listView.v;
            if (fragment != null) {
                // The cast requires the fragment to be hosted by MMSelectContactsActivity; any
                // other host throws ClassCastException here.
                MMSelectContactsActivity activity = (MMSelectContactsActivity) fragment.getActivity();
                if (activity != null) {
                    Bundle arguments = fragment.getArguments();
                    if (arguments != null) {
                        ArrayList<IMAddrBookItem> items = new ArrayList<>();
                        IMAddrBookItem selectEveryoneItem = new IMAddrBookItem();
                        selectEveryoneItem.h = "jid_select_everyone";
                        String displayName = fragment.getString(R.string.zm_lbl_select_everyone);
                        selectEveryoneItem.s(displayName);
                        items.add(selectEveryoneItem);
                        Bundle resultData = arguments.getBundle("resultData");
                        activity.v0(items, resultData);
                    }
                }
            }
        }
    }
}
