// Stands in for the meeting SDK's call-a-room-system view (com.belrozo.videobox.view.CallRoomView), which no registry serves.
package com.belrozo.videobox.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.RoomDevice;

import app.conf.more.RoomDeviceCallback;
import app.conf.more.RoomDeviceClickListener;
import us.zoom.androidlib.app.ZMActivity;

/** Calls a meeting-room system by name or address (nameEdit); the account's devices can be picked from a list (b_2). */
public class CallRoomView extends LinearLayout {

    public final EditText nameEdit;

    public CallRoomView(Context context) {
        super(context);
        // The name field above its button, as wide as the dialog: beside it an empty one is a sliver.
        setOrientation(VERTICAL);
        nameEdit = new EditText(context);
        android.widget.Button devicesButton = new android.widget.Button(context);
        devicesButton.setText(com.alririx.lawyerapp.R.string.zm_btn_room_devices_w13);
        devicesButton.setOnClickListener(v -> showDeviceList());
        addView(nameEdit);
        addView(devicesButton);
    }

    /** Opens the list of the account's room systems. */
    public void showDeviceList() {
        b_2 list = new b_2();
        list.a = new RoomDeviceCallback(this);
        list.show(((ZMActivity) getContext()).getSupportFragmentManager(), b_2.class.getName());
    }

    /** The account's room systems; a tap hands the device to the callback (a). */
    public static class b_2 extends DialogFragment {

        /** Told which device was picked. */
        public interface a_2 {
        }

        public a_2 a;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LinearLayout rows = new LinearLayout(getActivity());
            rows.setOrientation(VERTICAL);
            for (RoomDevice device : PTApp.getInstance().getRoomDevices()) {
                TextView row = new TextView(getActivity());
                row.setText(device.getDisplayName());
                row.setOnClickListener(new RoomDeviceClickListener(this, device));
                rows.addView(row);
            }
            return new AlertDialog.Builder(getActivity()).setView(rows).create();
        }

        public void finishFragment(boolean animate) {
            dismissAllowingStateLoss();
        }
    }
}
