package app.sip.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The phone tab of the SDK's home screen: the recent calls (PhoneCallsPanel).
 */
public class MeetingItemView extends Fragment {
    public PhoneCallsPanel panel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panel = new PhoneCallsPanel(inflater.getContext());
        // Made again (a turn): the missed calls and edit mode shown come back, as on the home's recent calls page.
        if (savedInstanceState != null) {
            panel.missedToggle.setChecked(savedInstanceState.getBoolean("missedCalls"));
            panel.editToggle.setChecked(savedInstanceState.getBoolean("editCalls"));
        }
        return panel;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("missedCalls", panel != null && panel.showMissed);
        outState.putBoolean("editCalls", panel != null && panel.editToggle.isChecked());
    }
}
