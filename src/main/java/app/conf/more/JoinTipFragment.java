/*
 * Short-lived tip that shows an avatar and a joined or left message for one user. showTip packs
 * avatar, name, type and anchor view id into the arguments and shows the tip for 3000 ms under the
 * class-name tag. onCreateTip reads those arguments back to build and anchor the view.
 * dismissIfShowing finds the tip by the same tag and dismisses it.
 */
package app.conf.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.ui.base.TipFragment;
import app.util.AppRequestBuilder;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.util.UIMgr;
import com.belrozo.videobox.view.AvatarView;

import us.zoom.androidlib.widget.ZMTip;

public class JoinTipFragment extends TipFragment
{

    public static final int DEFAULT_TYPE = 0;


    public JoinTipFragment()
    {
    }

    /**
     * Pending transactions run first so that a tip shown just before can be found by its tag; any
     * exception there is ignored. The method returns true only when a tip was found and dismissed.
     */
    public static boolean dismissIfShowing(FragmentManager fragmentmanager)
    {
        if (fragmentmanager == null)
            return false;
        try
        {
            fragmentmanager.executePendingTransactions();
        }
        catch (Exception exception) { }
        TipFragment tipfragment = (JoinTipFragment)fragmentmanager.findFragmentByTag(JoinTipFragment.class.getName());
        if (tipfragment != null)
        {
            tipfragment.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Type 0 (DEFAULT_TYPE) selects the joined text and any other type selects the left text; an
     * anchor id of 0 or less means no anchor. A null manager shows nothing.
     */
    public static void showTip(FragmentManager fragmentmanager, String s, String s1, int i, int j)
    {
        if (fragmentmanager == null)
            return;
        Bundle bundle = AppRequestBuilder.bundleOf("avatar", s, "name", s1);
        bundle.putInt("type", i);
        bundle.putInt("anchorId", j);
        JoinTipFragment jointipfragment = new JoinTipFragment();
        jointipfragment.setArguments(bundle);
        jointipfragment.show(fragmentmanager, JoinTipFragment.class.getName(), 3000L);
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater layoutinflater, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.zm_joinleft_tip, null);
        AvatarView avatarview = (AvatarView)view.findViewById(R.id.avatarView);
        TextView textview = (TextView)view.findViewById(R.id.txtMessage);
        Bundle arguments = getArguments();
        avatarview.setAvatar(arguments.getString("avatar"));
        int i;
        if (arguments.getInt("type") == DEFAULT_TYPE)
            i = R.string.zm_msg_user_joined;
        else
            i = R.string.zm_msg_user_left;
        textview.setText(context.getString(i, new Object[] {
            arguments.getString("name")
        }));
        ZMTip zmtip = new ZMTip(context);
        zmtip.addView(view);
        int anchorId = arguments.getInt("anchorId", 0);
        // Without a positive anchor id, or when the activity has no view with that id, the tip is
        // returned unanchored.
        if (anchorId <= 0)
            return zmtip;
        View anchor = getActivity().findViewById(anchorId);
        if (anchor == null)
            return zmtip;
        int position;
        // The value passed to the tip depends on UIMgr.isLargeMode: 1 for large mode, 3 otherwise.
        if (UIMgr.isLargeMode(getActivity()))
            position = 1;
        else
            position = 3;
        // The anchor and position are set, and f() is called, only when the anchor changes.
        if (zmtip.a != anchor)
        {
            zmtip.a = anchor;
            zmtip.u = position;
            zmtip.f();
        }
        return zmtip;
    }

}
