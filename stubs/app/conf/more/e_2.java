// Stands in for the meeting SDK's audio-options tip (app.conf.more.e_2, a short scrambled name), which is not in the first commit.
package app.conf.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import app.ui.base.TipFragment;
import us.zoom.androidlib.widget.ZMTip;

/**
 * The tip that offers to join the meeting's audio, pointing at the toolbar button it was given
 * (none for 0) from the side the meeting's other toolbar tips take; its button opens the meeting screen's audio options.
 */
public class e_2 extends TipFragment {

    /** Shows the tip once, under its class name; not to one waiting in the waiting room, which offers no audio. */
    public static void w0(FragmentManager fragmentManager, int anchorId) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (fragmentManager.findFragmentByTag(e_2.class.getName()) != null || myself != null && myself.inSilentMode()) {
            return;
        }
        e_2 tip = new e_2();
        Bundle args = new Bundle();
        args.putInt("anchorId", anchorId);
        tip.setArguments(args);
        tip.show(fragmentManager, e_2.class.getName());
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        Button join = new Button(context);
        join.setText(R.string.zm_btn_join_audio);
        join.setOnClickListener(v -> {
            ((ConfActivity) requireActivity()).h1();
            dismiss();
        });
        ZMTip tip = new ZMTip(context);
        tip.addView(join);
        int anchorId = requireArguments().getInt("anchorId");
        if (anchorId != 0 && getActivity().findViewById(anchorId) != null) {
            // Above the button on a phone; below it on a large screen, whose toolbar is at the top under Leave/End.
            tip.c(getActivity().findViewById(anchorId), com.belrozo.videobox.util.UIMgr.isLargeMode(getActivity()) ? 1 : 3);
        }
        return tip;
    }
}
