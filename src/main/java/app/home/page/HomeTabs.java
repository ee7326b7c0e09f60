package app.home.page;

/**
 * The home screen's tab pages.
 */
public interface HomeTabs {

    /** A tab page that reloads its data when told its data changed. */
    interface Refreshable extends ViewHost {
    }
}
