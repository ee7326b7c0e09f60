/*
 * Holds a meeting id plus one audio, chat and video state object each, all created eagerly; the
 * three inner classes are non-static and empty.
 */
package app.conf.listener;

public class ConfSession {

    public String meetingId;
    public ConfSession.AudioState audioState = new ConfSession.AudioState();
    public ConfSession.ChatState chatState = new ConfSession.ChatState();
    public ConfSession.VideoState videoState = new ConfSession.VideoState();

    public class AudioState {
    }

    public class ChatState {
    }

    public class VideoState {
    }
}
