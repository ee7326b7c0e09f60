// Stands in for the meeting SDK's share view of its video view (com.belrozo.videobox.sdk.SDKShareView), which no registry serves.
package com.belrozo.videobox.sdk;

import android.content.Context;

import app.core.r4.ShareViewHost;
import us.zoom.internal.videoio.ZoomTextureViewRender;

/**
 * The raw-frame texture a video view shows a participant's shared screen in. It is handed no
 * frames: it keeps whether the share is paused.
 */
public class SDKShareView extends ZoomTextureViewRender implements ShareViewHost {

    public boolean sharePaused;

    public SDKShareView(Context context) {
        super(context, null);
    }

    public void setSharePauseStatuChanged(boolean paused) {
        sharePaused = paused;
    }
}
