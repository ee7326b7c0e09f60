/*
 * A tip fragment showing an optional title, a message and an optional icon next to an anchor view,
 * configured only through its argument Bundle. Both showTip overloads funnel into showTipWithArgs,
 * which packs the arguments and shows a new instance under a tag after a delay. dismissTip and
 * isShowing find that instance again by the same tag. onCreateTip reads the arguments back and
 * builds the ZMTip with fixed tip colors and shadow.
 */
package app.conf.more;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;

import app.util.AppRequestBuilder;
import app.ui.base.TipFragment;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.ZMTip;

public class TipMessageHelper extends TipFragment {

    public static final int DEFAULT_ICON = 0;

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString("title");
        String message = args.getString("message");
        int icon = args.getInt("icon");
        int anchor = args.getInt("anchor");
        int arrowDirection = args.getInt("arrowDirection");
        // showTipWithArgs never puts autoFocus, so tips shown through it read true.
        mAutoFocus = args.getBoolean("autoFocus", true);
        View v = inflater.inflate(R.layout.zm_normal_message_tip, null);
        TextView titleTextView = (TextView) v.findViewById(R.id.txtTitle);
        TextView messageTextView = (TextView) v.findViewById(R.id.txtMessage);
        ImageView iconImageView = (ImageView) v.findViewById(R.id.imgIcon);
        titleTextView.setFocusable(false);
        messageTextView.setFocusable(false);

        if (StringUtil.m((CharSequence) title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText((CharSequence) title);
        }

        messageTextView.setText((CharSequence) message);
        // Only a positive resource id is shown; DEFAULT_ICON, 0, hides the image view.
        if (icon > 0) {
            iconImageView.setImageResource(icon);
        } else {
            iconImageView.setVisibility(View.GONE);
        }

        // anchor is a view id resolved in the host activity.
        View ancherView = getActivity().findViewById(anchor);

        ZMTip tip = new ZMTip(context);
        tip.addView(v);

        // Neither the content view nor the tip container takes focus, matching the non-focusable
        // title and message.
        v.setFocusable(false);
        tip.c(ancherView, arrowDirection);
        tip.setFocusable(false);
        Resources res = context.getResources();
        tip.setBackgroundColor(res.getColor(R.color.zm_message_tip_background));
        tip.setBorderColor(res.getColor(R.color.zm_message_tip_border));
        tip.e(4.0F, 0, 0, res.getColor(R.color.zm_message_tip_shadow));
        return tip;
    }

    public static void showTip(FragmentManager fragmentManager, String tag, String title, String message, int anchor, int arrowDirection) {
        // No icon and no delay.
        showTipWithArgs(fragmentManager, tag, title, message, 0, anchor, arrowDirection, 0L);
    }

    public static void showTipWithArgs(FragmentManager fragmentManager, String tag, String title, String message, int icon, int anchor, int arrowDirection, long delay) {
        Bundle args = AppRequestBuilder.bundleOf("title", title, "message", message);
        args.putInt("icon", icon);
        args.putInt("anchor", anchor);
        args.putInt("arrowDirection", arrowDirection);
        TipMessageHelper tipFragment = new TipMessageHelper();
        tipFragment.setArguments(args);
        tipFragment.show(fragmentManager, tag, delay);
    }

    public static void showTip(FragmentManager fragmentManager, String tag, String title, String message, long delay) {
        // Passes a null title, DEFAULT_ICON and 0 for both anchor and arrow direction.
        showTipWithArgs(fragmentManager, tag, null, message, DEFAULT_ICON, 0, 0, delay);
    }

    public static boolean dismissTip(FragmentManager fragmentManager, String tag) {
        TipMessageHelper tipFragment = (TipMessageHelper) fragmentManager.findFragmentByTag(tag);
        // Returns false when nothing is registered under the tag.
        if (tipFragment == null) {
            return false;
        }
        tipFragment.dismiss();
        return true;
    }

    public static boolean isShowing(FragmentManager fragmentManager, String tag) {
        TipMessageHelper tipFragment = (TipMessageHelper) fragmentManager.findFragmentByTag(tag);
        // Reports only whether a fragment is registered under the tag.
        return tipFragment != null;
    }
}
