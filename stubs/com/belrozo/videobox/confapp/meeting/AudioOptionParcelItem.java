// Stands in for the meeting SDK's scheduled meeting's audio choice (com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem), which no registry serves.
package com.belrozo.videobox.confapp.meeting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A meeting's audio: the type (0 computer audio, 1 telephone, 2 both, 3 third-party audio), the
 * dial-in countries shown to attendees out of all the account's, and whether toll-free numbers are
 * included. Countries can be edited only while the type offers the telephone.
 */
public class AudioOptionParcelItem implements Serializable {
    private int mSelectedAudioType;
    private List<String> mShowSelectedDialInCountries = new ArrayList<>();
    private List<String> mAllDialInCountries = new ArrayList<>();
    private boolean includeTollFree;

    public AudioOptionParcelItem(int selectedAudioType, List<String> shownCountries, List<String> allCountries) {
        mSelectedAudioType = selectedAudioType;
        mShowSelectedDialInCountries = shownCountries;
        mAllDialInCountries = allCountries;
    }

    public int getmSelectedAudioType() {
        return mSelectedAudioType;
    }

    public void setmSelectedAudioType(int type) {
        mSelectedAudioType = type;
    }

    public boolean isCanEditCountry() {
        return mSelectedAudioType == 1 || mSelectedAudioType == 2;
    }

    public List<String> getmShowSelectedDialInCountries() {
        return mShowSelectedDialInCountries;
    }

    public void setmShowSelectedDialInCountries(List<String> countries) {
        mShowSelectedDialInCountries = countries;
    }

    public List<String> getmAllDialInCountries() {
        return mAllDialInCountries;
    }

    public boolean isIncludeTollFree() {
        return includeTollFree;
    }

    public void setIncludeTollFree(boolean include) {
        includeTollFree = include;
    }
}
