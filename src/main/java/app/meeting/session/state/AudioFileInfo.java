/*
 * Holder for one audio file's id, local name, duration and download flags.
 */
package app.meeting.session.state;

public class AudioFileInfo {
    public String fileId;
    public String localFileName;
    public int durationSeconds;
    public boolean downloading;
    public boolean inLocalStorage;
}
