package app.chat.dialog;

import androidx.fragment.app.Fragment;

/**
 * The share tab of the SDK's home screen (MeetingPagerAdapter.getFragment(5)).
 */
public class ShareFragment extends Fragment {
}
