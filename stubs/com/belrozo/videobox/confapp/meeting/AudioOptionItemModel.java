// Stands in for the meeting SDK's audio-option row model (com.belrozo.videobox.confapp.meeting.AudioOptionItemModel), which no registry serves.
package com.belrozo.videobox.confapp.meeting;

/** One row of the audio-option list: its type (0 options, 1 a dial-in country, 2 the footer) and data. */
public class AudioOptionItemModel {
    public final int type;
    public final Object data;

    public AudioOptionItemModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
