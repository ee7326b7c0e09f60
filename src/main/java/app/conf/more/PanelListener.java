package app.conf.more;

/**
 * A panel of the meeting screen that re-reads the meeting's state when asked.
 */
public interface PanelListener {
    void refresh();
}
