/*
 * Builds a tip popup with an optional title, a message and an optional button, reading every
 * setting from the fragment arguments in onCreateTip. The button view is kept in a field so
 * onClick can recognize it by reference and dismiss the tip. The static dismissTip finds a shown
 * instance again by its fragment tag. The tip is pointed at a view of the hosting activity whose
 * id arrives in the arguments.
 */
package app.conf.more;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;

import app.ui.base.TipFragment;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.ZMTip;

public class ButtonMessageTipFragment extends TipFragment implements View.OnClickListener {
    public final static int DEFAULT_FLAG = 0;

    /**
     * Assigned in onCreateTip; onClick compares the clicked view against it by identity, so clicks
     * on any other view do nothing.
     */
    public TextView confirmButton;
    
    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            dismiss();
        }
    }

    public static boolean dismissTip(FragmentManager fragmentManager, String tag) {
        Fragment tipFragment = fragmentManager.findFragmentByTag(tag);
        // Returns false when no fragment carries the tag or the tagged fragment is of another
        // type, so callers can tell whether a tip was actually closed.
        if (tipFragment == null || !(tipFragment instanceof ButtonMessageTipFragment)) {
            return false;
        }

        ((ButtonMessageTipFragment) tipFragment).dismiss();

        return true;
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle args = getArguments();

        String title = args.getString("title");
        String message = args.getString("message");
        String button = args.getString("button");
        int anchor = args.getInt("anchor");
        int arrowDirection = args.getInt("arrowDirection");

        // Absent keys give gravity -1 and padding 0; both are copied onto the ZMTip fields below
        // before the content view is added.
        int gravity = args.getInt("gravity", -1);
        int padding = args.getInt("padding", 0);

        View v = inflater.inflate(R.layout.zm_normal_message_button_tip, null);
        TextView titleTextView = (TextView)v.findViewById(R.id.txtTitle);
        TextView messageTextView = (TextView)v.findViewById(R.id.txtMessage);
        confirmButton = (TextView) v.findViewById(R.id.txtButton);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(this);
        }
        
        titleTextView.setFocusable(false);
        messageTextView.setFocusable(false);

        // When StringUtil.m holds for the title, the title view is hidden instead of filled; the
        // button text follows the same rule further down.
        if (StringUtil.m(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }

        messageTextView.setText(message);
        
        if (StringUtil.m(button)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setText(button);
        }

        // anchor is a view id resolved in the hosting activity, so the caller must pass an id that
        // exists there; a missing key reads as 0.
        View ancherView = getActivity().findViewById(anchor);

        ZMTip tip = new ZMTip(context);
        tip.r = gravity;
        tip.t = padding;

        tip.addView(v);
        tip.c(ancherView, arrowDirection);
        Resources res = context.getResources();
        tip.setBackgroundColor(res.getColor(R.color.zm_message_tip_background));
        tip.setBorderColor(res.getColor(R.color.zm_message_tip_border));
        tip.e(4.0F, 0, 0, res.getColor(R.color.zm_message_tip_shadow));
        return tip;
    }
}
