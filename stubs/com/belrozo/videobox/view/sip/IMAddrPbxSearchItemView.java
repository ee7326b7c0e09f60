// Stands in for the meeting SDK's PBX directory search row (com.belrozo.videobox.view.sip.IMAddrPbxSearchItemView), which no registry serves.
package com.belrozo.videobox.view.sip;

import android.content.Context;

/** A search result row of the PBX directory: a contact row. */
public class IMAddrPbxSearchItemView extends IMAddrSipItemView {

    public IMAddrPbxSearchItemView(Context context) {
        super(context);
    }
}
