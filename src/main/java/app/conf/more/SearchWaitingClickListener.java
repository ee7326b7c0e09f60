/*
 * Click handler that starts a messenger buddy search for the address-book list view's n key. When
 * searchBuddyByKey returns true, it shows a cancelable waiting dialog through the FragmentManager
 * of the fragment in the view's o field. Nothing happens when StringUtil.m is true for the key, or
 * when the fragment, messenger or manager is missing.
 */
package app.conf.more;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.dialog2.WaitingDialog;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookListView;

import us.zoom.androidlib.util.StringUtil;

public class SearchWaitingClickListener
    implements android.view.View.OnClickListener
{

    public final AddrBookSearchItem owner;

    public SearchWaitingClickListener(AddrBookSearchItem searchItem)
    {
        owner = searchItem;
    }

    public void onClick(View view)
    {
        IMAddrBookListView listView = owner.listView;
        if (listView != null && !StringUtil.m(listView.n))
        {
            Fragment fragment = listView.o;
            if (fragment != null)
            {
                // The key is read again and rechecked before it is passed to the search.
                String s = listView.n;
                if (!StringUtil.m(s))
                {
                    ZoomMessenger zoommessenger = PTApp.getInstance().getZoomMessenger();
                    if (zoommessenger != null && zoommessenger.searchBuddyByKey(s))
                    {
                        FragmentManager fragmentmanager = fragment.getFragmentManager();
                        if (fragmentmanager != null)
                        {
                            // The dialog uses the "WaitingDialog" tag, and setCancelable lets the
                            // user dismiss it while the search runs.
                            WaitingDialog waitingdialog = new WaitingDialog(R.string.zm_msg_waiting, 0, false);
                            waitingdialog.setCancelable(true);
                            waitingdialog.show(fragmentmanager, "WaitingDialog");
                        }
                    }
                }
            }
        }
    }
}
