// Stands in for the meeting SDK's engine accessor (com.belrozo.videobox.ptapp.delegate.PTAppDelegation), which no registry serves.
package com.belrozo.videobox.ptapp.delegate;

import com.belrozo.videobox.ptapp.FavoriteMgr;
import com.belrozo.videobox.ptapp.PTApp;

/** Hands the engine's parts on from the engine singleton. */
public class PTAppDelegation {
    private static final PTAppDelegation instance = new PTAppDelegation();

    public static PTAppDelegation getInstance() {
        return instance;
    }

    public FavoriteMgr getFavoriteMgr() {
        return PTApp.getInstance().getFavoriteMgr();
    }
}
