// Stands in for the meeting SDK's sign-in types (com.belrozo.videobox.ptapp.PT_LOGIN_TYPE), which no registry serves.
package com.belrozo.videobox.ptapp;

/** Sign-in types: 0 Facebook, 2 Google, 100 the meeting service's own account, 101 single sign-on. */
public class PT_LOGIN_TYPE {

    /** Whether an account of this type also signs in to the messenger. */
    public static boolean isTypeSupportIM(int type) {
        return type == 0 || type == 2 || type == 100 || type == 101;
    }
}
