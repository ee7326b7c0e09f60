package app.chat.dialog;

import androidx.fragment.app.Fragment;

/**
 * The meeting tab of the SDK's home screen, shown first unless the four-tile meeting tab is configured (MeetingPagerAdapter).
 */
public class GroupCreateFragment extends Fragment {
}
