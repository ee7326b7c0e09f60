// Stands in for a meeting SDK fragment under a scrambled name (app.chat.dialog.a7), which no registry serves: the meeting's participant count, refreshed when participants come and go.
package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;

public class a7 extends Fragment {
    public TextView text;

    /** Refreshes the fragment shown in this manager, if any. */
    public static void s0(FragmentManager fragmentManager) {
        a7 fragment = (a7) fragmentManager.findFragmentByTag(a7.class.getName());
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
        text.setText(String.valueOf(ConfMgr.getInstance().getUserList().size()));
    }
}
