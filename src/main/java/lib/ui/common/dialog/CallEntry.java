package lib.ui.common.dialog;

import android.content.Context;

/**
 * A phone call offered in a choice list; prepare reads its texts from the call manager.
 */
public interface CallEntry extends SelectableItem {

    String getId();

    void prepare(Context context);
}
