// Stands in for the meeting SDK's dialog-fragment base (ZMDialogFragment, here under its short name k.a.a.b.h_2), which no registry serves.
package k.a.a.b;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.AddrBookItemDetailsActivity;
import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;

/**
 * Base of the SDK's fragments that show either as a dialog or as the page of a SimpleActivity.
 * Runs queued EventActions on itself while resumed.
 */
public class h_2 extends DialogFragment implements IUIElement {

    private final EventTaskManager eventTaskManager = new EventTaskManager(this);

    public EventTaskManager getEventTaskManager() {
        return eventTaskManager;
    }

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        return eventTaskManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        eventTaskManager.setActive(true);
    }

    @Override
    public void onPause() {
        eventTaskManager.setActive(false);
        super.onPause();
    }

    /** Closes the fragment: dismisses the dialog, or finishes the page's SimpleActivity (or contact screen). */
    public void finishFragment(boolean animate) {
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
            return;
        }
        Activity activity = getActivity();
        if (activity instanceof SimpleActivity || activity instanceof AddrBookItemDetailsActivity) {
            activity.finish();
        } else {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    /** Closes the fragment; the int is the close animation, and a result the page has set stays. */
    public void finishFragment(int animation) {
        finishFragment(true);
    }

    /** A dialog with no content, for a fragment that has nothing to show. */
    public Dialog createEmptyDialog() {
        return new Dialog(requireContext());
    }

    public int checkSelfPermission(String permission) {
        return getContext() == null ? PackageManager.PERMISSION_DENIED
                : ContextCompat.checkSelfPermission(getContext(), permission);
    }

    @SuppressWarnings("deprecation")
    public void zm_requestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }
}
