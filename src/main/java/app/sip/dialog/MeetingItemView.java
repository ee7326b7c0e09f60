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
        return panel;
    }
}
