// Stands in for the meeting SDK's room-system call-out view (com.belrozo.videobox.view.RoomSystemCallOutView), which no registry serves.
package com.belrozo.videobox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.RoomDevice;

import java.util.ArrayList;
import java.util.List;

import app.conf.more.RoomDeviceClickListener2;
import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;

/**
 * Invites a meeting-room system into the meeting: its address (c) and type (k, 1 H.323, 2 SIP);
 * the call button is enabled once an address is set. A menu (m) offers the account's devices.
 */
public class RoomSystemCallOutView extends LinearLayout {

    /** A device row of the menu. */
    public static class a_2 extends ActionItem {
        public final RoomDevice f;

        public a_2(RoomDevice device) {
            super(0, device.getDisplayName());
            f = device;
        }
    }

    public final EditText c;
    public final Button callButton;
    public int k = 1;
    public ActionItemList<a_2> m;

    public RoomSystemCallOutView(Context context) {
        super(context);
        // The address field above its buttons, as wide as the dialog: beside them an empty one is a sliver.
        setOrientation(VERTICAL);
        c = new EditText(context);
        c.setHint(R.string.zm_hint_room_address_w13);
        callButton = new Button(context);
        callButton.setText(R.string.zm_btn_call_w13);
        Button devicesButton = new Button(context);
        devicesButton.setText(R.string.zm_btn_room_devices_w13);
        devicesButton.setOnClickListener(v -> showDeviceMenu());
        addView(c);
        addView(devicesButton);
        addView(callButton);
        // An address typed lights Call, as one picked from the devices does.
        c.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                p();
            }
        });
        p();
    }

    /** Whether the device can be called: it has an address. */
    public boolean d(RoomDevice device) {
        return device != null && device.getAddress() != null && !device.getAddress().isEmpty();
    }

    /** Enables the call button when an address is set. */
    public void p() {
        callButton.setEnabled(c.getText().length() > 0);
    }

    /** Shows the account's devices to pick from. */
    public void showDeviceMenu() {
        m = new ActionItemList<>(getContext(), false);
        List<a_2> items = new ArrayList<>();
        for (RoomDevice device : PTApp.getInstance().getRoomDevices()) {
            items.add(new a_2(device));
        }
        m.setItems(items);
        new AlertDialog.Builder(getContext()).setAdapter(m, new RoomDeviceClickListener2(this)).show();
    }
}
