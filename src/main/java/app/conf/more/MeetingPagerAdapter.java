/*
 * Pager adapter whose page list is fixed in the constructor from a resource flag, app settings and
 * messenger and login state. The pages are a first tab chosen by the flag, at most one webinar or
 * meeting tab, messenger-dependent tabs, and a chat tab last unless the constructor returns early.
 * getFragment maps numeric tab codes to the page of a given class. getItemPosition and
 * instantiateItem keep the list in step with the fragments FragmentStatePagerAdapter restores.
 */
package app.conf.more;

import app.core.AppContextHolder;
import app.chat.dialog.ChatFragment;
import app.chat.dialog.ChatListFragment;
import app.chat.dialog.GroupCreateFragment;
import app.chat.dialog.GroupMembersFragment;
import app.chat.dialog.ParticipantsFragment;
import app.chat.dialog.ShareFragment;
import app.meeting.contacts.FileTransferFragment;
import app.sip.dialog.MeetingItemView;
import app.sip.dialog.WebinarItemView;
import app.meeting.session.state.AppSettingsStore;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;

import us.zoom.androidlib.util.ResourcesUtil;

public class MeetingPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public MeetingPagerAdapter(FragmentManager fm) {
        super(fm);
        // The resource flag picks the first tab: ParticipantsFragment when it holds,
        // GroupCreateFragment otherwise.
        if (ResourcesUtil.a(AppContextHolder.getContext(), R.bool.zm_config_use_4_pies_meeting_tab, false)) {
            fragments.add(new ParticipantsFragment());
        } else {
            fragments.add(new GroupCreateFragment());
        }
        // The webinar tab wins; the meeting tab is checked only when the webinar tab is not shown,
        // so at most one of the two is added.
        if (AppSettingsStore.getInstance().shouldShowWebinarTab()) {
            fragments.add(new WebinarItemView());
        } else if (AppSettingsStore.getInstance().shouldShowMeetingTab()) {
            fragments.add(new MeetingItemView());
        }
        // Without a product helper the constructor stops here, leaving out the messenger-dependent
        // tabs and the chat tab.
        if (PTApp.getInstance().getZoomProductHelper() == null) {
            return;
        }
        boolean hasZoomMessenger = PTApp.getInstance().hasZoomMessenger();
        if (hasZoomMessenger) {
            fragments.add(new GroupMembersFragment());
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            // The file transfer tab needs imChatGetOption() other than 2, e2eGetMyOption() other
            // than 2, a file content manager reporting option 1, and isFileTransferDisabled()
            // false.
            if (zoomMessenger != null && zoomMessenger.imChatGetOption() != 2) {
                boolean e2eOpen = zoomMessenger.e2eGetMyOption() == 2;
                MMFileContentMgr zoomFileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
                boolean isFileTransferEnabled = zoomFileContentMgr != null && zoomFileContentMgr.getFileContentMgmtOption() == 1;
                if (!e2eOpen && isFileTransferEnabled && !PTApp.getInstance().isFileTransferDisabled()) {
                    fragments.add(new FileTransferFragment());
                }
            }
        } else if (PTApp.getInstance().isCurrentLoginTypeSupportIM()) {
            fragments.add(new ChatListFragment());
        }

        // The chat tab gets arguments for no title bar and for staying open on sign-out; being
        // added last makes it the final page.
        ChatFragment chatFragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putBoolean("noTitleBar", true);
        args.putBoolean("dismissOnSignout", false);
        chatFragment.setArguments(args);
        fragments.add(chatFragment);
    }

    // Maps a tab index to the fragment of the matching class, if present.
    public Fragment getFragment(int i) {
        // Codes outside the switch, such as 1, return null, as does any code whose class was not
        // added in the constructor.
        switch (i) {
            case 2:
                return findFragmentByClass(ParticipantsFragment.class);
            case 3:
                return findFragmentByClass(ChatListFragment.class);
            case 4:
                return findFragmentByClass(ChatFragment.class);
            case 5:
                return findFragmentByClass(ShareFragment.class);
            case 6:
                return findFragmentByClass(GroupCreateFragment.class);
            case 7:
                return findFragmentByClass(FileTransferFragment.class);
            case 8:
                return findFragmentByClass(MeetingItemView.class);
            case 9:
                return findFragmentByClass(WebinarItemView.class);
            case 0:
                return findFragmentByClass(GroupMembersFragment.class);
        }
        return null;
    }

    /**
     * Matches the exact runtime class, so subclass instances are not found; the first match in
     * page order wins.
     */
    public final Fragment findFragmentByClass(Class cls) {
        for (Fragment fragment : fragments) {
            if (fragment.getClass() == cls) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // Positions at or past the list size return null instead of throwing.
        if (i >= fragments.size()) {
            return null;
        }
        return fragments.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        // The page found for code 2 always reports POSITION_NONE, so the pager drops and rebuilds
        // it whenever the data set changes.
        if (object == getFragment(2)) {
            return PagerAdapter.POSITION_NONE;
        }

        boolean isValid = false;
        for (Fragment fragment : fragments) {
            if (object == fragment) {
                isValid = true;
                break;
            }
        }
        // Objects no longer in the list count as removed; those still present fall through to the
        // base result, POSITION_UNCHANGED.
        if (!isValid) {
            return PagerAdapter.POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        // FragmentStatePagerAdapter may hand back a fragment restored from saved state rather than
        // the one in the list; storing it at that position keeps getFragment and getItemPosition
        // comparing against the live instance.
        if (fragment == getItem(position)) {
            return fragment;
        }

        fragments.set(position, fragment);
        return fragment;
    }
}
