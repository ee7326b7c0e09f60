// Stands in for the meeting SDK's share view of its video view (com.belrozo.videobox.sdk.SDKShareView), which no registry serves.
package com.belrozo.videobox.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import app.core.r4.ShareViewHost;

/**
 * Where a video view shows a participant's shared screen. It draws nothing: it keeps whether the
 * share is paused.
 */
public class SDKShareView extends FrameLayout implements ShareViewHost {

    public boolean sharePaused;

    public SDKShareView(Context context) {
        super(context);
    }

    public void setSharePauseStatuChanged(boolean paused) {
        sharePaused = paused;
    }
}
