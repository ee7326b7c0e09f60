/*
 * Forwards list clicks to the GroupMembersFragment held in the list view's o field; the field is
 * read at click time, and when it is null the click does nothing.
 */
package app.conf.more;

import android.view.View;

import app.chat.dialog.GroupMembersFragment;

import com.belrozo.videobox.view.IMAddrBookListView;

public class AddrBookListClickListener
    implements android.view.View.OnClickListener
{

    public final IMAddrBookListView listView;

    public AddrBookListClickListener(IMAddrBookListView imaddrbooklistview)
    {
        listView = imaddrbooklistview;
    }

    public void onClick(View view)
    {
        GroupMembersFragment fragment = listView.o;
        if (fragment != null)
            fragment.onAddrBookListClick();
    }
}
