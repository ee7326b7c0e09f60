/*
 * Builds a tip popup that shows the "message" argument and, when an "anchorId" argument is given,
 * points at that view in the host activity. onCreateTip builds the view tree, wires taps on the
 * content layout back to onClick, and styles the tip's corners, colours and shadow. onClick opens
 * AttendeeDialog only for a host or co-host. The static helpers find the tip by its class-name
 * tag, so they see an instance only if it was shown under that tag.
 */
package app.conf.more;

import app.chat.dialog.AttendeeDialog;
import app.ui.base.TipFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.UIMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.widget.ZMTip;

public class RaiseHandTipFragment extends TipFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // When getMyself() returns null, or the user is neither host nor co-host, the tap is
        // ignored.
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null && (myself.isHost() || myself.isCoHost())) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof ZMActivity) {
                ZMActivity zmActivity = (ZMActivity) activity;
                int requestCode = AttendeeDialog.requestCode;
                Bundle args = new Bundle();
                SimpleActivity.C0(zmActivity, AttendeeDialog.class.getName(), args, 0, true, 2);
            }

        }
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.zm_raisehand_tip, null);
        View contentLayout = contentView.findViewById(R.id.content);
        TextView txtMessage = contentView.findViewById(R.id.txtMessage);
        // The fragment must be created with an arguments Bundle, because arguments is dereferenced
        // without a null check; a missing "message" key just leaves the text empty.
        Bundle arguments = getArguments();
        String message = arguments.getString("message");
        txtMessage.setText(message);
        mAutoFocus = false;

        ZMTip searchTip = new ZMTip(context);
        searchTip.addView(contentView);

        // A missing key reads as 0, and any id of 0 or below leaves the tip unanchored, so it
        // keeps its default placement.
        int anchorId = arguments.getInt("anchorId", 0);
        if (anchorId > 0) {
            // The activity is used without a null check, so the tip must be built while the
            // fragment is attached.
            View anchor = getActivity().findViewById(anchorId);
            if (anchor != null) {
                int arrowSide = UIMgr.isLargeMode(getActivity()) ? 1 : 3;
                // Re-anchor the tip only when the anchor view changes
                if (searchTip.a != anchor) {
                    searchTip.a = anchor;
                    searchTip.u = arrowSide;
                    searchTip.f();
                }
            }
        }

        // Only the inner content layout forwards taps to onClick, not the tip frame around it.
        contentLayout.setOnClickListener(this);

        searchTip.setCornerArcSize(UIUtil.dip2px(context, 10));
        int arrowWidth = UIUtil.dip2px(context, 60);
        searchTip.r = 3;
        searchTip.t = arrowWidth;

        searchTip.setBackgroundColor(context.getResources().getColor(R.color.zm_message_tip_background));
        searchTip.setBorderColor(context.getResources().getColor(R.color.zm_message_tip_border));
        searchTip.e(
                4.0F,
                0,
                0,
                context.getResources().getColor(R.color.zm_message_tip_shadow));

        // A spoken description built from the message is set only when StringUtil.m(message) is
        // false; otherwise the text view keeps its default accessibility text.
        if(!StringUtil.m(message)){
            String contentDescription = getString(R.string.zm_accessibility_raised_hand_description_23051, message);
            txtMessage.setContentDescription(contentDescription);
        }

        return searchTip;
    }

    /**
     * Returns true whenever any fragment is registered under this class's name tag, and false for
     * a null manager.
     */
    public static boolean isShown(FragmentManager fm) {
        if (fm == null) {
            return false;
        }

        RaiseHandTipFragment fragment = (RaiseHandTipFragment)fm.findFragmentByTag(RaiseHandTipFragment.class.getName());
        return fragment != null;
    }

    /**
     * Returns true only when a tip was found and dismissed, so callers can tell whether anything
     * was on screen.
     */
    public static boolean dismissTip(FragmentManager fm) {
        if (fm == null) {
            return false;
        }
        RaiseHandTipFragment fragment = (RaiseHandTipFragment)fm.findFragmentByTag(RaiseHandTipFragment.class.getName());
        if(fragment != null){
            fragment.dismiss();
            return true;
        }
        return false;
    }

}
