package app.conf.more;

import com.belrozo.videobox.confapp.meeting.ConfUserInfoEvent;

import java.util.List;

/**
 * The meeting screen's video panels, as the More menu and the name dialog reach them.
 */
public class ConfPanelController {

    /** The panel that shows the participants' videos. */
    public interface PanelListener {
        /** The camera preview the panel shows before joining; 0 for a panel that shows none. */
        default long getPreviewHandle() {
            return 0;
        }

        /** Whether the panel can hide this device's own video from the gallery. */
        boolean supportsShowMyVideo();

        /** This device's own video is hidden from (true) or shown in the gallery. */
        void updateMyVideo(boolean hide, List<ConfUserInfoEvent> events);

        /** Re-reads the meeting's state. */
        void refresh();
    }
}
