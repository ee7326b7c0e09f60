// Stands in for the meeting SDK's add-a-favourite row (com.belrozo.videobox.view.AddFavoriteItemView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.conf.more.FavoriteContactItem;

/** One directory contact that can be made a favourite (a): picture (d), name (b), e-mail, check mark (e). */
public class AddFavoriteItemView extends LinearLayout {
    public FavoriteContactItem a;
    public final TextView b;
    public final TextView c;
    public final AvatarView d;
    public final CheckedTextView e;

    public AddFavoriteItemView(Context context) {
        super(context);
        d = new AvatarView(context);
        b = new TextView(context);
        c = new TextView(context);
        e = new CheckedTextView(context);
        e.setCheckMarkDrawable(com.alririx.lawyerapp.R.drawable.zm_check_mark);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.addView(b);
        texts.addView(c);
        addView(d);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(e);
    }

    /** The second line: hidden when null. */
    public void b(String subtitle) {
        c.setText(subtitle);
        c.setVisibility(subtitle == null ? GONE : VISIBLE);
    }
}
