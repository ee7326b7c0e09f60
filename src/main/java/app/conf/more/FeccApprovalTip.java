/*
 * Shows a tip bubble with a message and an optional button, anchored to a view in the host
 * activity, and reports approval for one user when the button is pressed. onCreateTip reads every
 * setting from the fragment arguments (userId, message, button text, anchor view id, arrow
 * direction, gravity, padding), so those arguments must be set before the tip is created. Pressing
 * the button dismisses the tip. If the activity and its FECC component exist, it then passes the
 * stored userId to that component.
 */
package app.conf.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.meeting.confhelper.FeccComponent;

import app.ui.base.TipFragment;

import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.ZMTip;

public class FeccApprovalTip extends TipFragment implements View.OnClickListener {
    public static final int FLAG_NONE = 0;

    public TextView button;
    public long userId;

    @Override
    public void onClick(View v) {
        // Only the button reacts; clicks on any other view that reach this listener are ignored.
        if (v == button) {
            dismiss();
            ConfActivity activity = (ConfActivity) getActivity();
            if (activity != null) {
                FeccComponent fec = activity.getmFeccComponent();
                if (null != fec) {
                    fec.onFeccUserApproved(userId);
                }
            }
        }
    }

    @Override
    public ZMTip onCreateTip(Context ctx, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // userId is kept in a field because onClick runs later and needs it.
        userId = bundle.getLong("userId");
        String message = bundle.getString("message");
        String button = bundle.getString("button");
        int anchor = bundle.getInt("anchor");
        int arrowDirection = bundle.getInt("arrowDirection");
        // Gravity falls back to -1 and padding to 0 when missing; the other keys fall back to
        // Bundle's 0 or null.
        int gravity = bundle.getInt("gravity", -1);
        int padding = bundle.getInt("padding", 0);
        View content = inflater.inflate(R.layout.zm_fecc_message_button_tip, null);

        TextView messageTextView = content.findViewById(R.id.txtMessage);
        this.button = content.findViewById(R.id.txtButton);
        if (this.button != null) {
            this.button.setOnClickListener(this);
        }

        messageTextView.setFocusable(false);
        messageTextView.setText(message);
        // When StringUtil.m holds for the button text, the button is hidden; otherwise it shows
        // that text.
        if (StringUtil.m(button)) {
            this.button.setVisibility(View.GONE);
        } else {
            this.button.setText(button);
        }

        // anchor is a view id looked up in the activity, so the fragment must be attached to an
        // activity when the tip is built.
        View anchorView = getActivity().findViewById(anchor);
        ZMTip tip = new ZMTip(ctx);
        tip.r = gravity;
        tip.t = padding;

        tip.addView(content);
        tip.c(anchorView, arrowDirection);

        tip.setBackgroundColor(ctx.getResources().getColor(R.color.zm_message_tip_background));
        tip.setBorderColor(ctx.getResources().getColor(R.color.zm_message_tip_border));
        tip.e(4.0F, 0, 0, ctx.getResources().getColor(R.color.zm_message_tip_shadow));
        return tip;
    }
}
