/*
 * Dialog click handler that takes the RoomDevice behind the clicked row of the call-out view's
 * action list. If the view's d check accepts the device, it shows the device's display name in c,
 * stores its type in k and calls p().
 */
package app.conf.more;

import android.content.DialogInterface;

import app.ui.dialog2.ActionItemList;

import com.belrozo.videobox.ptapp.RoomDevice;
import com.belrozo.videobox.view.RoomSystemCallOutView;

public class RoomDeviceClickListener2
    implements android.content.DialogInterface.OnClickListener
{

    public final RoomSystemCallOutView callOutView;

    public RoomDeviceClickListener2(RoomSystemCallOutView roomsystemcallout)
    {
        callOutView = roomsystemcallout;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // A null list makes the click do nothing; otherwise i must be a valid index whose entry is
        // an a_2.
        ActionItemList actionitemlist = callOutView.m;
        if (actionitemlist != null)
        {
            RoomDevice roomdevice = ((RoomSystemCallOutView.a_2)actionitemlist.items.get(i)).f;
            if (callOutView.d(roomdevice))
            {
                callOutView.c.setText(roomdevice.getDisplayName());
                callOutView.k = roomdevice.getDeviceType();
                callOutView.p();
            }
        }
    }
}
