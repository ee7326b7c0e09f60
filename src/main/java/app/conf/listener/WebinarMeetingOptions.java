package app.conf.listener;

/**
 * Adds nothing to BaseConfState; appendMeetingOptions accepts it with no extra parameters.
 */
public class WebinarMeetingOptions extends BaseConfState {
}
