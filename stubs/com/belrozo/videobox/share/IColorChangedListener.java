// Stands in for the meeting SDK's colour-picker listener (com.belrozo.videobox.share.IColorChangedListener), which no registry serves.
package com.belrozo.videobox.share;

import android.view.View;

/** Told when a colour is being chosen and when one is picked. */
public interface IColorChangedListener {
    void onColorChanged(View v, int color);

    void onColorPicked(View v, int color);
}
