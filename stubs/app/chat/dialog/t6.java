// Stands in for a meeting SDK fragment under a scrambled name (app.chat.dialog.t6), which no registry serves: the names of the meeting's participants, refreshed when they come and go.
package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

public class t6 extends Fragment {
    public TextView text;

    /** Refreshes the fragment shown in this manager, if any. */
    public static void s0(FragmentManager fragmentManager) {
        t6 fragment = (t6) fragmentManager.findFragmentByTag(t6.class.getName());
        if (fragment != null && fragment.text != null) {
            fragment.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        refresh();
        return text;
    }

    void refresh() {
        StringBuilder names = new StringBuilder();
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            names.append(user.getScreenName()).append('\n');
        }
        text.setText(names.toString().trim());
    }
}
