// Stands in for the meeting SDK's favourite-contact row (com.belrozo.videobox.view.FavoriteItemView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.conf.more.FavoriteEntry;

/** One favourite (a): picture (d), name (b) and, under it, the e-mail when the name is shown. */
public class FavoriteItemView extends LinearLayout {
    public FavoriteEntry a;
    public final TextView b;
    public final TextView c;
    public final AvatarView d;

    public FavoriteItemView(Context context) {
        super(context);
        d = new AvatarView(context);
        b = new TextView(context);
        c = new TextView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.addView(b);
        texts.addView(c);
        addView(d);
        addView(texts);
    }

    /** The second line: hidden when null. */
    public void b(String subtitle) {
        c.setText(subtitle);
        c.setVisibility(subtitle == null ? GONE : VISIBLE);
    }
}
