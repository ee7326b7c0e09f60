/*
 * Queued UI action that calls v1 on a conference activity with the RECORD_AUDIO permission, 1015
 * and 500 when u0 for that permission returns nonzero. Devices below API 23, which grant
 * permissions at install time, skip it.
 */
package app.core;

import android.os.Build;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class RequestAudioPermissionAction extends EventAction {

    public RequestAudioPermissionAction(ConfActivity confActivity, String str) {
        super(str);
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        ConfActivity confActivity = (ConfActivity) iUIElement;
        if (Build.VERSION.SDK_INT >= 23 && confActivity.u0("android.permission.RECORD_AUDIO") != 0) {
            confActivity.v1("android.permission.RECORD_AUDIO", 1015, 500L);
        }
    }
}
