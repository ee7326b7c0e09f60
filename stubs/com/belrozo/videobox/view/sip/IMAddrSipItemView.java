// Stands in for the meeting SDK's PBX contact row (com.belrozo.videobox.view.sip.IMAddrSipItemView), which no registry serves.
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.view.IMAddrBookItem;

/** One contact: its name and the number given; the flags say how the row was asked to show. */
public class IMAddrSipItemView extends LinearLayout {

    public final TextView nameView;
    public final TextView numberView;
    public IMAddrBookItem item;
    public boolean searchResult;
    public boolean pbx;

    public IMAddrSipItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        nameView = new TextView(context);
        numberView = new TextView(context);
        addView(nameView);
        addView(numberView);
    }

    /** Shows a contact with a number. */
    public void d(IMAddrBookItem item, String number, boolean showPresence, boolean searchResult, boolean pbx) {
        this.item = item;
        this.searchResult = searchResult;
        this.pbx = pbx;
        nameView.setText(item.b);
        numberView.setText(number);
    }
}
