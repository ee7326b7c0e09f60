// Stands in for the meeting SDK's dialog helpers (com.belrozo.videobox.util.DialogUtils), which no registry serves.
package com.belrozo.videobox.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Builds the SDK dialogs' common parts. */
public class DialogUtils {

    /**
     * A dialog title with a participant's name and avatar (a drawable id, a picture path or null);
     * the avatar drawable shows beside the name, a picture path is not loaded.
     */
    public static View createAvatarDialogTitleView(Context context, String name, Object avatar) {
        TextView title = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding / 2);
        title.setTextSize(18);
        title.setText(name);
        if (avatar instanceof Integer) {
            title.setCompoundDrawablesWithIntrinsicBounds((Integer) avatar, 0, 0, 0);
            title.setCompoundDrawablePadding(padding / 2);
        }
        return title;
    }
}
