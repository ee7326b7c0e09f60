package app.conf.more;

/**
 * Receives the far-end camera commands: action 1 a newly pressed control, 2 a control still held;
 * code names the control.
 */
public interface FeccListener {
    void onFeccClick(int action, int code);
}
