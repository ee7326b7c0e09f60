// Stands in for the meeting SDK's main-side service (com.belrozo.videobox.PTService), which no registry serves.
package com.belrozo.videobox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The main side's service the meeting side binds to. */
public class PTService extends Service {

    private final IPTService.a_2 binder = new IPTService.a_2();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
