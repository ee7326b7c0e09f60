package app.meeting.contacts;

import androidx.fragment.app.Fragment;

/**
 * The files tab of the SDK's home screen, shown when the account may share files (MeetingPagerAdapter).
 */
public class FileTransferFragment extends Fragment {
}
