/*
 * Shows the current meeting's participants as a plain list, one entry per user with its node id
 * and screen name, filled once when the view is created.
 */
package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import app.conf.more.ItemListAdapter;
import app.conf.more.ListEntry;

/**
 * The four-tile meeting tab of the SDK's home screen: the participants of the meeting in progress
 * (MeetingPagerAdapter).
 */
public class ParticipantsFragment extends Fragment {
    /**
     * Public so other code can reach the entries. A new adapter replaces it each time the view is
     * recreated.
     */
    public ItemListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ItemListAdapter(inflater.getContext());
        // A snapshot of the users at view creation. This method adds no later joins or leaves.
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            adapter.items.add(new ListEntry(user.getNodeId(), user.getScreenName()));
        }
        list.setAdapter(adapter);
        return list;
    }
}
