package app.conf.state;

/**
 * Conference-call flags that hold back the in-meeting events passed on to listeners.
 */
public class ConfCallState {

    public static final ConfCallState INSTANCE = new ConfCallState();
    /** A phone call of the conference is being set up. */
    public boolean confCallInDoing = false;
    /** Video could not start because the traffic limit turned it off. */
    public boolean startVideoFailedDueToTraffic90Disabled = false;

    public boolean isConfCallInDoing() {
        return confCallInDoing;
    }

    public boolean isStartVideoFailedDueToTraffic90Disabled() {
        return startVideoFailedDueToTraffic90Disabled;
    }
}
