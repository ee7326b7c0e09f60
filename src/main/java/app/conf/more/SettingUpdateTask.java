package app.conf.more;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * The meeting's settings changed: the More menu refreshes its options.
 */
public class SettingUpdateTask extends EventAction {

    public SettingUpdateTask(MoreOptionsTip moreOptionsTip, String name) {
        super(name);
    }

    @Override
    public void run(IUIElement receiver) {
        ((MoreOptionsTip) receiver).refreshControls();
    }
}
