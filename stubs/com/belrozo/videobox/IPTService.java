// Stands in for the meeting SDK's main-side service interface (com.belrozo.videobox.IPTService), which no registry serves.
package com.belrozo.videobox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The main side's service as the meeting side sees it. */
public interface IPTService extends IInterface {

    /** The service's binder; p() turns a binder the connection got back into the interface. */
    class a_2 extends Binder implements IPTService {

        public static IPTService p(IBinder binder) {
            return binder instanceof IPTService ? (IPTService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
