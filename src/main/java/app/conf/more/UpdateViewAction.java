/*
 * Named event action that, when run on its receiver, refreshes the receiver's controls for action
 * types 0 and 1 and ignores every other type; id and extra are carried along but not read here.
 */
package app.conf.more;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class UpdateViewAction extends EventAction {
    public final int actionType;
    public final long id;
    public final int extra;

    public UpdateViewAction(MoreOptionsTip moreOptionsTip, String name, int actionType, long id, int extra) {
        super(name);
        this.actionType = actionType;
        this.id = id;
        this.extra = extra;
    }

    @Override
    public void run(IUIElement receiver) {
        // The receiver must be a MoreOptionsTip; any other element makes the cast throw.
        MoreOptionsTip pListView = (MoreOptionsTip) receiver;

        switch (actionType) {
            case 0:
            case 1:
                pListView.refreshControls();
                break;
        }
    }

}
