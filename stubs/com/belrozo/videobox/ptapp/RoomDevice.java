// Stands in for the meeting SDK's room system device (com.belrozo.videobox.ptapp.RoomDevice), which no registry serves.
package com.belrozo.videobox.ptapp;

/** A meeting-room system the account knows: its name, its address and its type (1 H.323, 2 SIP). */
public class RoomDevice {
    private final String displayName;
    private final String address;
    private final int deviceType;

    public RoomDevice(String displayName, String address, int deviceType) {
        this.displayName = displayName;
        this.address = address;
        this.deviceType = deviceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAddress() {
        return address;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
