/*
 * On click, copies the chosen room device's display name into the host's name field with the
 * cursor at its end, then finishes the owner fragment.
 */
package app.conf.more;

import android.view.View;

import com.belrozo.videobox.ptapp.RoomDevice;
import com.belrozo.videobox.view.CallRoomView;

public class RoomDeviceClickListener implements View.OnClickListener {
    public final CallRoomView.b_2 owner;
    public final RoomDevice device;

    @Override
    public void onClick(View v) {
        CallRoomView.b_2.a_2 callback = owner.a;
        if (callback != null) {
            RoomDeviceCallback deviceCallback = (RoomDeviceCallback) callback;
            if (device != null) {
                String displayName = device.getDisplayName();
                deviceCallback.host.nameEdit.setText(displayName);
                deviceCallback.host.nameEdit.setSelection(displayName.length());
            }
        }
        // The fragment is finished even when there is no callback or device.
        owner.finishFragment(true);
    }

    public RoomDeviceClickListener(CallRoomView.b_2 owner, RoomDevice device) {
        this.owner = owner;
        this.device = device;
    }
}
