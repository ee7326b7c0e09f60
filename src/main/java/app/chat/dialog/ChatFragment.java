package app.chat.dialog;

import androidx.fragment.app.Fragment;

/**
 * The last tab of the SDK's home screen; its arguments noTitleBar and dismissOnSignout say it is shown inside the pager and stays after a sign-out (MeetingPagerAdapter).
 */
public class ChatFragment extends Fragment {
}
