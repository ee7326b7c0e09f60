package app.chat.dialog;

import androidx.fragment.app.Fragment;

/**
 * The chats tab of the SDK's home screen for a sign-in without the messenger (MeetingPagerAdapter).
 */
public class ChatListFragment extends Fragment {
}
