package app.conf.listener;

/**
 * Adds nothing to ViewHost; appendMeetingOptions accepts it with no extra parameters.
 */
public class WebinarMeetingOptions extends ViewHost {
}
