// Stands in for the meeting SDK's option-dialog data (lib.ui.common.dialog.OptionDialogData), which no registry serves.
package lib.ui.common.dialog;

import java.util.ArrayList;
import java.util.List;

/** The options a choice dialog offers, in the order it lists them. */
public class OptionDialogData {
    public final List<Object> options = new ArrayList<>();

    public OptionDialogData(List<?> options) {
        this.options.addAll(options);
    }
}
