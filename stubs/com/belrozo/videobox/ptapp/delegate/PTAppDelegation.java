// Stands in for the meeting SDK's cross-process engine delegation (com.belrozo.videobox.ptapp.delegate.PTAppDelegation), which no registry serves.
package com.belrozo.videobox.ptapp.delegate;

import com.belrozo.videobox.ptapp.FavoriteMgr;
import com.belrozo.videobox.ptapp.PTApp;

/** Routes the meeting side's engine calls to the main side once it is connected; hands the engine's parts on. */
public class PTAppDelegation {

    private static PTAppDelegation instance;
    private boolean initialized;

    public static synchronized PTAppDelegation getInstance() {
        if (instance == null) {
            instance = new PTAppDelegation();
        }
        return instance;
    }

    public void initDelegations() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public FavoriteMgr getFavoriteMgr() {
        return PTApp.getInstance().getFavoriteMgr();
    }
}
