package app.chat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;

import app.ui.base.TipFragment;
import us.zoom.androidlib.widget.ZMTip;

/**
 * A tip that tells the meeting to wait; a touch on the meeting screen takes it away.
 */
public class WaitingTipFragment extends TipFragment {

    /** Dismisses the tip shown in this manager; whether there was one. */
    public static boolean dismissTip(FragmentManager fragmentManager) {
        WaitingTipFragment tip = fragmentManager == null ? null
                : (WaitingTipFragment) fragmentManager.findFragmentByTag(WaitingTipFragment.class.getName());
        if (tip == null) {
            return false;
        }
        tip.dismiss();
        return true;
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        ZMTip tip = new ZMTip(context);
        TextView text = new TextView(context);
        text.setText(R.string.zm_msg_waiting);
        tip.addView(text);
        return tip;
    }
}
