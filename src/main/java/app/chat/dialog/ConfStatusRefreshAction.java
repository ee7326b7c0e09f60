/*
 * Runs on a ConfTipFragment to refresh its UI, and refreshes its status view whenever the
 * conference status reports unlocked. When that unlocked state is seen within five seconds of the
 * fragment's last request, it also calls handleConfUnlocked.
 */
package app.chat.dialog;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfStatusRefreshAction  extends EventAction {
  public ConfStatusRefreshAction(ConfTipFragment confTipFragment, String description) {
    super(description);
  }

  @Override
  public void run(IUIElement iUIElement) {
    ConfTipFragment confTipFragment = (ConfTipFragment) iUIElement;
    if (confTipFragment != null) {
      confTipFragment.refreshUI();

      CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
      if (confTipFragment.statusView != null && status != null
          && !status.isConfLocked()) {
        confTipFragment.statusView.refresh();
      }

      // Math.abs makes the 5000 ms window count both ways, so a lastRequestTime 3000 ms in the
      // past or in the future still qualifies.
      if (Math.abs(System.currentTimeMillis() - confTipFragment.lastRequestTime) < 5000) {
        if (status != null && !status.isConfLocked()) {
          confTipFragment.handleConfUnlocked();
        }
      }
    }
  }
}
