// Stands in for the meeting SDK's signed-in account profile (com.belrozo.videobox.ptapp.PTUserProfile), which no registry serves.
package com.belrozo.videobox.ptapp;

/** The signed-in account: its e-mail. */
public class PTUserProfile {

    private final String email;

    public PTUserProfile(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /** The personal meeting room's custom link; the stand-in's accounts have none. */
    public String getPMIVanityURL() {
        return null;
    }

    /** The countries the account may be called in from; the stand-in's accounts have no list. */
    public PTAppProtos.CountryCodelistProto getCallinCountryCodes() {
        return null;
    }
}
