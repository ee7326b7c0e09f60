// Stands in for the meeting SDK's meeting-to-main message port (com.belrozo.videobox.confapp.ConfIPCPort), which no registry serves.
package com.belrozo.videobox.confapp;

import java.util.ArrayList;
import java.util.List;

/** Messages for the main side, held until it is connected and then sent. */
public class ConfIPCPort {

    private static ConfIPCPort instance;
    private final List<byte[]> buffered = new ArrayList<>();

    public static synchronized ConfIPCPort getInstance() {
        if (instance == null) {
            instance = new ConfIPCPort();
        }
        return instance;
    }

    public synchronized void sendMessage(byte[] message) {
        buffered.add(message);
    }

    public synchronized void sendBufferedMessages() {
        buffered.clear();
    }

    public synchronized int getBufferedCount() {
        return buffered.size();
    }
}
