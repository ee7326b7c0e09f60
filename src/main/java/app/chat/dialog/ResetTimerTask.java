/*
 * A timer task that, when it fires, moves onto the UI thread of the ChatFragment's activity,
 * clears its search text and selection, resets input and reloads data.
 */
package app.chat.dialog;

import java.util.TimerTask;

public class ResetTimerTask extends TimerTask {
    public final ChatFragment owner;

    public ResetTimerTask (ChatFragment target) {
        owner = target;
    }

    @Override
    public void run() {
        owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.searchText = "";
                owner.selectedItem = null;
                owner.resetInput();
                owner.reloadData();
            }
        });
    }
}
