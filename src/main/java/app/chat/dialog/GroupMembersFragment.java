package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.view.IMAddrBookListView;

/**
 * The contacts tab: the messenger's address book, with the view shown while it is empty.
 */
public class GroupMembersFragment extends Fragment {
    public IMAddrBookListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        listView = new IMAddrBookListView(inflater.getContext());
        listView.setParentFragment(this);
        TextView empty = listView.createEmptyView();
        page.addView(listView);
        page.addView(empty);
        listView.setEmptyView(empty);
        listView.reload();
        return page;
    }

    /** A tap on the empty address book lists the contacts again. */
    public void onAddrBookListClick() {
        listView.reload();
    }
}
