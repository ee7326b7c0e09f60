package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;

import java.util.ArrayList;
import java.util.List;

import app.conf.more.ListItemAdapter;
import app.ui.base.MessageDialog;

/**
 * The page the raise-hand tip opens for the host: the participants whose hands are up; a tap
 * opens the participant's menu, where the hand can be lowered.
 */
public class AttendeeDialog extends MessageDialog {

    /** Request code of the page. */
    public static int requestCode = 1001;

    /** Promotes and downgrades webinar participants from the menus opened here. */
    public PromoteHelper.PromoteListener promoteListener;

    private ListItemAdapter<ConfTipFragment.ParticipantItem> adapter;
    private TextView titleView;
    /** Who was in the meeting as the page went away. */
    private final List<Long> present = new ArrayList<>();

    private final SdkConfUIBridge.SimpleSDKConfUIListener confListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onUserStatusChanged(int type, long userId, int reserved) {
            refresh();
            // The menu opened from a row follows the change, as it does over the participant list.
            FragmentManager fm = getParentFragmentManager();
            ParticipantMenuDialog.refreshIfConfActive(fm);
            AttendeeActionDialog attendeeMenu = AttendeeActionDialog.findDialog(fm);
            if (attendeeMenu != null && attendeeMenu.attendeeItem != null) {
                AttendeeActionDialog.refreshForUser(fm, attendeeMenu.attendeeItem.nodeId);
            }
            // This user's host or co-host role gone, its questions left open go, as over the meeting screen.
            if (type == ConfMgr.USER_STATUS_HOST || type == ConfMgr.USER_STATUS_COHOST) {
                com.belrozo.videobox.ConfActivityEvents.dismissLostRoleQuestions(fm);
            }
            // Nor is one put in the waiting room made host or co-host from here.
            if (type == ConfMgr.USER_STATUS_HOLD && ConfMgr.getInstance().isUserOnHold(ConfMgr.getInstance().getUserById(userId))) {
                com.belrozo.videobox.ConfActivityEvents.dismissAskedAbout(fm, userId);
            }
            // The menu open on one renamed is headed by the new name.
            if (type == ConfMgr.USER_STATUS_NAME) {
                com.belrozo.videobox.ConfActivityEvents.retitleMenus(fm, userId);
            }
            return true;
        }

        /** Who left goes from the rows, and the menu opened on them closes with its rename, as over the participant list. */
        @Override
        public boolean onUserLeftEvent(List<Long> userIds) {
            refresh();
            for (long userId : userIds) {
                ParticipantMenuDialog.dismissIfSameUser(getParentFragmentManager(), userId);
                AttendeeActionDialog.dismissByUserId(getParentFragmentManager(), userId);
                RenameUserDialog.dismissFor(getParentFragmentManager(), userId);
            }
            return true;
        }

        /** A participant made a panelist or an attendee: the rows show the new role, and the menu offered for the old one closes. */
        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            // The rows and the menu opened from one follow the meeting's changes (this user's audio, a spotlight given elsewhere), as over the participant list.
            refresh();
            ParticipantMenuDialog.refreshIfConfActive(getParentFragmentManager());
            if (status == ConfMgr.CONF_STATUS_PROMOTE_RESULT) {
                ConfTipFragment.closeMenuOfChangedRole(getParentFragmentManager());
            }
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_conf_tip, container, false);
        titleView = view.findViewById(R.id.txtTitle);
        ListView list = view.findViewById(R.id.listParticipants);
        adapter = new ListItemAdapter<>(requireContext(), null);
        adapter.showSelection = false;
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) ->
                ConfTipFragment.openMenu(getParentFragmentManager(), adapter.getItem(position).user));
        promoteListener = new PromoteHelper.PromoteListener(requireContext());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkConfUIBridge.getInstance().addListener(confListener);
        refresh();
        // A role changed while the page was away (heard by no listener) closes the menu offered for the old one.
        ConfTipFragment.closeMenuOfChangedRole(getParentFragmentManager());
        // Who left while it was away takes their menu and questions with them, as when they leave with the page in front.
        getView().post(() -> {
            present.removeIf(userId -> ConfMgr.getInstance().getUserById(userId) != null);
            confListener.onUserLeftEvent(present);
            // This user's host or co-host role lost meanwhile closes the questions and attendee menu offered with it, as in front.
            confListener.onUserStatusChanged(ConfMgr.USER_STATUS_HOST, 0, 0);
            // One put in the waiting room meanwhile is no longer asked about, and one renamed heads their menu anew, as in front.
            for (CmmUser user : ConfMgr.getInstance().getUserList()) {
                confListener.onUserStatusChanged(ConfMgr.USER_STATUS_HOLD, user.getNodeId(), 0);
                confListener.onUserStatusChanged(ConfMgr.USER_STATUS_NAME, user.getNodeId(), 0);
            }
        });
    }

    @Override
    public void onPause() {
        SdkConfUIBridge.getInstance().removeListener(confListener);
        present.clear();
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            present.add(user.getNodeId());
        }
        super.onPause();
    }

    private void refresh() {
        // This user put in the waiting room, here or while the page was away: it closes, as the participant list and the private chat do.
        if (com.belrozo.videobox.util.ConfLocalHelper.isInSilentMode()) {
            finishFragment(true);
        }
        adapter.items.clear();
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            if (user.getRaiseHandState()) {
                adapter.items.add(new ConfTipFragment.ParticipantItem(requireContext(), user));
            }
        }
        adapter.notifyDataSetChanged();
        titleView.setText(getString(R.string.zm_title_raised_hands, adapter.getCount()));
    }
}
