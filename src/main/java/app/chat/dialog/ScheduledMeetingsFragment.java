/*
 * Fragment that can also be shown as a dialog and displays the scheduled meetings list with
 * refresh and back buttons. onCreateView inflates the layout and wires both buttons to onClick;
 * the back button stays hidden unless the showBackButton argument is true. The fragment is
 * registered as a PTUI listener only between onResume and onPause. The meetings view is registered
 * as a meeting-manager listener from onResume until onStop, so each receives events only within
 * those windows. onPTAppEvent reacts to two event types by updating the list view.
 */
package app.chat.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.view.ScheduledMeetingsListView;
import com.belrozo.videobox.view.ScheduledMeetingsView;

import java.util.Objects;

import app.ui.base.MessageDialog;

public class ScheduledMeetingsFragment extends MessageDialog implements View.OnClickListener, PTUI.IPTUIListener {
    public static final int DEFAULT_VALUE = 0;

    public ScheduledMeetingsView meetingsView;
    public View backButton;
    public View refreshButton;

    /**
     * Opens this fragment through SimpleActivity with showBackButton set to true, so the back
     * button is visible; the remaining arguments are passed exactly as written.
     */
    public static void startWithBackButton(Fragment fragment) {
        Bundle arg = new Bundle();
        arg.putBoolean("showBackButton", true);
        SimpleActivity.y0(fragment, ScheduledMeetingsFragment.class.getName(), arg, 0, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_my_meetings, container, false);
        backButton = root.findViewById(R.id.btnBack);
        refreshButton = root.findViewById(R.id.btnRefresh);
        meetingsView = (ScheduledMeetingsView) root.findViewById(R.id.scheduledMeetingsView);
        refreshButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        Bundle arguments = getArguments();
        // Missing arguments count as false and hide the back button; INVISIBLE keeps the button's
        // layout space.
        boolean visible = false;
        if (arguments != null) {
            visible = arguments.getBoolean("showBackButton", false);
        }
        if (!visible) {
            backButton.setVisibility(View.INVISIBLE);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnRefresh) {
            ScheduledMeetingsView scheduledMeetingsView = this.meetingsView;
            // Skips the refresh when the view is missing or when the list view's i field is true.
            if (scheduledMeetingsView == null || scheduledMeetingsView.a.i) {
                return;
            }
            scheduledMeetingsView.f();
            return;
        }
        if (id == R.id.btnBack) {
            // When shown as a dialog, back only dismisses it; when embedded in an activity, it
            // finishes that activity instead.
            if (getShowsDialog()) {
                dismiss();
                return;
            }
            Activity it = getActivity();
            if (it != null) {
                it.finish();
            }
        }
    }

    @Override
    public void onDataNetworkStatusChanged(boolean connected) {
    }

    @Override
    public void onPTAppEvent(int eventType, long j) {
        // Only event types 22 and 65 are handled. Type 65 updates the list without checking
        // lifecycle state, while type 22 is ignored unless the fragment is resumed.
        if (eventType != 22) {
            if (eventType != 65) {
                return;
            }
            ScheduledMeetingsView scheduledMeetingsView = this.meetingsView;
            if (scheduledMeetingsView != null) {
                ScheduledMeetingsListView listView = scheduledMeetingsView.a;
                if (listView != null) {
                    listView.i(true, true);
                }
                return;
            }
            return;
        }
        if (!isResumed()) {
            return;
        }
        ScheduledMeetingsView scheduledMeetingsView2 = this.meetingsView;
        if (scheduledMeetingsView2 != null) {
            ScheduledMeetingsListView listView2 = scheduledMeetingsView2.a;
            if (listView2 != null) {
                listView2.j();
            }
        }
    }

    @Override
    public void onPTAppCustomEvent(int eventType, long data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        PTUI.getInstance().addPTUIListener(this);
        ScheduledMeetingsView scheduledMeetingsView = this.meetingsView;
        if (scheduledMeetingsView != null) {
            // Refreshes the list, then registers the view as a meeting-manager listener; onStop
            // removes that registration.
            scheduledMeetingsView.a.i(true, true);
            PTUI.getInstance().addMeetingMgrListener(this.meetingsView);
            ScheduledMeetingsView scheduledMeetingsView2 = this.meetingsView;
            scheduledMeetingsView2.g();
            scheduledMeetingsView2.p();
        }
        PTApp.getInstance().getCalendarIntegrationConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener here pairs with the registration in onResume, so PTUI events stop
        // arriving once the fragment is paused.
        PTUI.getInstance().removePTUIListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ScheduledMeetingsView scheduledMeetingsView = this.meetingsView;
        if (scheduledMeetingsView != null) {
            // Throws NullPointerException if the list view is null, before the meeting-manager
            // listener is removed.
            Objects.requireNonNull(scheduledMeetingsView.a);
            PTUI.getInstance().removeMeetingMgrListener(this.meetingsView);
        }
    }
}
