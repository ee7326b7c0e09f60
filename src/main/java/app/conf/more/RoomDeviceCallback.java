package app.conf.more;

import com.belrozo.videobox.view.CallRoomView;

/**
 * The room-call view's listener on its device list: the picked device's name goes into the view's
 * name field (RoomDeviceClickListener).
 */
public class RoomDeviceCallback implements CallRoomView.b_2.a_2 {
    public final CallRoomView host;

    public RoomDeviceCallback(CallRoomView host) {
        this.host = host;
    }
}
