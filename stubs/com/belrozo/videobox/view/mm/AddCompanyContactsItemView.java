// Stands in for the meeting SDK's share-target row view (com.belrozo.videobox.view.mm.AddCompanyContactsItemView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.view.AvatarView;

import app.meeting.contacts.ShareEntry;

/**
 * A contact to share with: avatar (d), name (b) and a check mark (e) for the entry a.
 */
public class AddCompanyContactsItemView extends LinearLayout {

    public ShareEntry a;
    public TextView b;
    public AvatarView d;
    public CheckedTextView e;

    public AddCompanyContactsItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        d = new AvatarView(context);
        addView(d, new LayoutParams(size, size));
        b = new TextView(context);
        addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        e = new CheckedTextView(context);
        StateListDrawable check = new StateListDrawable();
        check.addState(new int[]{android.R.attr.state_checked}, context.getDrawable(android.R.drawable.checkbox_on_background));
        check.addState(new int[0], context.getDrawable(android.R.drawable.checkbox_off_background));
        e.setCheckMarkDrawable(check);
        addView(e);
    }

    /** Shows the name (empty for null). */
    public void b(CharSequence name) {
        b.setText(name);
    }
}
