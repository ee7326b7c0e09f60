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

    /** The account's audio settings as the vendor sends them. */
    public AvailableDialinCountry availableDialinCountry;
    public boolean disablePSTN;
    public boolean scheduleAudioBothDisabled;
    public boolean selfTelephony;

    /** The countries a scheduled meeting can offer dial-in numbers for. */
    public AvailableDialinCountry getAvailableDiallinCountry() {
        return availableDialinCountry;
    }

    /** Whether telephone audio is off for the account. */
    public boolean isDisablePSTN() {
        return disablePSTN;
    }

    public boolean isScheduleAudioBothDisabled() {
        return scheduleAudioBothDisabled;
    }

    /** Whether the account has its own third-party audio. */
    public boolean hasSelfTelephony() {
        return selfTelephony;
    }
}
