// Stands in for the meeting SDK's sign-out handler (com.belrozo.videobox.ptapp.LogoutHandler), which no registry serves.
package com.belrozo.videobox.ptapp;

/** Signs the user out of the meeting service. */
public class LogoutHandler {

    private static LogoutHandler instance;

    public static synchronized LogoutHandler getInstance() {
        if (instance == null) {
            instance = new LogoutHandler();
        }
        return instance;
    }

    public void startLogout() {
        PTApp.getInstance().logout(0);
    }
}
