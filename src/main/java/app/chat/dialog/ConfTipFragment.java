package app.chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.util.ConfLocalHelper;

import java.util.ArrayList;
import java.util.List;

import app.conf.more.ConfAttendeeItem;
import app.conf.more.ItemRenderer;
import app.conf.more.ListItemAdapter;
import app.conf.more.QaAttendeeItem;
import app.conf.more.WebinarAttendee;
import app.ui.base.TipFragment;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import lib.ui.common.dialog.SelectableItem;
import us.zoom.androidlib.widget.ZMTip;

/**
 * The meeting's participant list, shown as a tip over the meeting screen: each participant with
 * role, microphone and hand; a tap opens the participant's menu (a webinar attendee's menu for an
 * attendee). The host sees the meeting's lock, which a tap lifts, and a Mute All button. Make Group makes a
 * messenger group of the other participants; the messenger's answer comes back as a MakeGroupResultAction.
 */
public class ConfTipFragment extends TipFragment implements AdapterView.OnItemClickListener {

    /** The list's content, announced to; the row of host actions, shown once the list is resumed. */
    public View contentView;
    public View delayedView;
    /** The lock line. */
    public StatusView statusView;
    /** The Mute All dialog while it shows. */
    public Dialog dialog;
    /** When the host last asked to unlock the meeting from the lock line. */
    public long lastRequestTime;
    /** Promotes and downgrades webinar participants. */
    public PromoteHelper.PromoteListener promoteListener;
    /** The participant last promoted or downgraded. */
    public long promotedUserId = -1;

    private ListItemAdapter<ParticipantItem> adapter;
    private ListView listView;
    private TextView titleView;

    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, GroupAction action) {
            // Only a made group (type 0) answers the list's request; other groups' changes are not its result.
            if (action.actionType == 0) {
                getEventTaskManager().push(null, new MakeGroupResultAction(ConfTipFragment.this, result, action), false);
            }
        }
    };

    private final SdkConfUIBridge.SimpleSDKConfUIListener confListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            if (status == ConfMgr.CONF_STATUS_PROMOTE_RESULT) {
                getEventTaskManager().push(null, new PromoteResultAction(ConfTipFragment.this, "onPromoteResult", result), false);
                // A menu still opening (its row tapped just before) is in place to close.
                getParentFragmentManager().executePendingTransactions();
                closeMenuOfChangedRole(getParentFragmentManager());
            }
            refreshLater();
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int type, long userId, int reserved) {
            // A panelist's attendee menu (Chat only) does not follow states; refreshed, it would close. A role change does.
            if (!ConfLocalHelper.isNeedShowAttendeeActionList() && type != ConfMgr.USER_STATUS_HOST && type != ConfMgr.USER_STATUS_COHOST) {
                refreshLater();
                return true;
            }
            AttendeeActionDialog.refreshForUser(getParentFragmentManager(), userId);
            // This device's user gaining or losing the host or co-host role changes what the open attendee menu offers.
            AttendeeActionDialog attendeeMenu = AttendeeActionDialog.findDialog(getParentFragmentManager());
            if (attendeeMenu != null && attendeeMenu.attendeeItem != null && ConfLocalHelper.isMySelf(userId)) {
                AttendeeActionDialog.refreshForUser(getParentFragmentManager(), attendeeMenu.attendeeItem.nodeId);
            }
            refreshLater();
            return true;
        }

        @Override
        public boolean onUserJoinEvent(List<Long> userIds) {
            refreshLater();
            return true;
        }

        @Override
        public boolean onUserLeftEvent(List<Long> userIds) {
            refreshLater();
            return true;
        }
    };

    public static ConfTipFragment find(FragmentManager fragmentManager) {
        return fragmentManager == null ? null
                : (ConfTipFragment) fragmentManager.findFragmentByTag(ConfTipFragment.class.getName());
    }

    public static ConfTipFragment findByManager(FragmentManager fragmentManager) {
        return find(fragmentManager);
    }

    /** Shows the list, its arrow on the toolbar's participants button; once only, a collapsed list shows again. */
    public static void show(FragmentManager fragmentManager) {
        if (fragmentManager != null && find(fragmentManager) == null) {
            new ConfTipFragment().show(fragmentManager, ConfTipFragment.class.getName());
        } else if (fragmentManager != null) {
            find(fragmentManager).w0(true);
        }
    }

    public static void setPromoteUserId(ConfTipFragment fragment, long userId) {
        fragment.promotedUserId = userId;
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated in its tip, the list keeps its layout's width instead of spanning the whole screen.
        ZMTip tip = new ZMTip(context);
        View view = inflater.inflate(R.layout.zm_conf_tip, tip, false);
        contentView = view;
        titleView = view.findViewById(R.id.txtTitle);
        statusView = new StatusView((TextView) view.findViewById(R.id.txtLockStatus));
        listView = view.findViewById(R.id.listParticipants);
        delayedView = view.findViewById(R.id.panelActions);
        adapter = new ListItemAdapter<ParticipantItem>(context, null) {
            // A webinar attendee's row is drawn by the attendee; the two kinds of row are not recycled into each other.
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return getItem(position) instanceof ItemRenderer ? 1 : 0;
            }
        };
        adapter.showSelection = false;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.btnMuteAll).setOnClickListener(v -> showMuteAllDialog());
        view.findViewById(R.id.btnMakeGroup).setOnClickListener(v -> makeGroup());
        ZoomMessengerUI.getInstance().addListener(messengerListener);
        promoteListener = new PromoteHelper.PromoteListener(context);

        tip.addView(view);
        View anchor = getActivity().findViewById(R.id.btnPList);
        if (anchor != null) {
            tip.c(anchor, com.belrozo.videobox.util.UIMgr.isLargeMode(getActivity()) ? 1 : 3);
        }
        return tip;
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkConfUIBridge.getInstance().addListener(confListener);
        refreshUI();
        // A role changed while the list was away (heard by no listener) closes the menu offered for the old one.
        closeMenuOfChangedRole(getParentFragmentManager());
        getView().postDelayed(new ShowWhenResumedTask(this), 300);
    }

    @Override
    public void onPause() {
        SdkConfUIBridge.getInstance().removeListener(confListener);
        super.onPause();
    }

    private void refreshLater() {
        getEventTaskManager().push("refreshConfTip", new ConfStatusRefreshAction(this, "refreshConfTip"), true);
    }

    /** Reads the participants back from the meeting; closes the list once the meeting is over. */
    public void refreshUI() {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser myself = confMgr.getMyself();
        if (myself == null) {
            dismiss();
            return;
        }
        adapter.items.clear();
        for (CmmUser user : confMgr.getUserList()) {
            // Only the host and panelists see a webinar's attendees: an attendee is shown none of the others.
            if (!user.inSilentMode() && !(myself.isViewOnlyUser() && user.isViewOnlyUser() && user != myself)) {
                adapter.items.add(user.isViewOnlyUser() ? new AttendeeRow(getContext(), user) : new ParticipantItem(getContext(), user));
            }
        }
        adapter.notifyDataSetChanged();
        titleView.setText(getString(R.string.zm_title_plist, adapter.getCount()));
        boolean host = myself.isHost() || myself.isCoHost();
        delayedView.findViewById(R.id.btnMuteAll).setVisibility(host ? View.VISIBLE : View.GONE);
        // Mute All asked before the host role went is no longer this user's to confirm.
        if (!host && dialog != null) {
            dialog.dismiss();
        }
        statusView.refresh();
        ParticipantMenuDialog.refreshIfConfActive(getParentFragmentManager());
    }

    /** A participant made a panelist or an attendee is offered the other menu: the open menu on them closes (an attendee's, as an attendee has none). */
    static void closeMenuOfChangedRole(FragmentManager fm) {
        ParticipantMenuDialog menu = ParticipantMenuDialog.findByManager(fm);
        CmmUser user = menu == null ? null : ConfMgr.getInstance().getUserById(menu.userId);
        if (user != null && user.isViewOnlyUser()) {
            menu.dismiss();
        }
        AttendeeActionDialog attendeeMenu = AttendeeActionDialog.findDialog(fm);
        user = attendeeMenu == null || attendeeMenu.attendeeItem == null ? null : ConfMgr.getInstance().getUserById(attendeeMenu.attendeeItem.nodeId);
        if (user != null && (!user.isViewOnlyUser() || ConfMgr.getInstance().isViewOnlyMeeting())) {
            attendeeMenu.dismiss();
        }
    }

    /** The host's unlock request came through: the meeting screen's tip tells it (a toast here would repeat it). */
    public void handleConfUnlocked() {
        lastRequestTime = 0;
    }

    @Override
    public void onDestroyView() {
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onDestroyView();
    }

    /** Asks the messenger for a group of the other participants, named after them, and waits for its answer. */
    public void makeGroup() {
        List<String> jids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        CmmUser myself = ConfMgr.getInstance().getMyself();
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            // Only contacts can be members (a guest with no account is not): the group is named after its members.
            // A webinar attendee's group holds only those the list shows them: no other attendee.
            if (myself != null && user.getNodeId() != myself.getNodeId() && !user.inSilentMode()
                    && !(myself.isViewOnlyUser() && user.isViewOnlyUser())
                    && PTApp.getInstance().getZoomMessenger().getBuddyWithJID(user.getJid()) != null) {
                jids.add(user.getJid());
                names.add(user.getScreenName());
            }
        }
        MessageDialogFragment.newInstance(getString(R.string.zm_msg_waiting), 0).show(getParentFragmentManager(), "WaitingMakeGroupDialog");
        PTApp.getInstance().getZoomMessenger().makeGroup(jids, getString(R.string.zm_msg_group_with_w12, TextUtils.join(", ", names)));
    }

    /** A messenger group was made from the meeting's participants. */
    public void onGroupCreated(String groupId) {
        Toast.makeText(getContext(), R.string.zm_msg_make_group_done, Toast.LENGTH_SHORT).show();
    }

    public void onMakeGroupFailed(int result, GroupAction groupAction) {
        Toast.makeText(getContext(), R.string.zm_msg_make_group_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openMenu(getParentFragmentManager(), adapter.getItem(position).user);
    }

    /** Opens the participant's menu: a webinar attendee's own, or the panelists' one. */
    public static void openMenu(FragmentManager fm, CmmUser user) {
        if (user.isViewOnlyUser()) {
            ZoomQABuddy buddy = ConfMgr.getInstance().getQAComponent().getBuddyByNodeID(user.getNodeId());
            if (buddy != null) {
                AttendeeActionDialog.showForAttendee(fm, new ConfAttendeeItem(buddy));
            }
        } else {
            ParticipantMenuDialog.showForUser(fm, user.getNodeId());
        }
    }

    /** Asks before muting everyone, and whether they may unmute themselves. */
    public void showMuteAllDialog() {
        CheckBox allowUnmute = new CheckBox(getContext());
        allowUnmute.setText(R.string.zm_lbl_allow_unmute_self);
        allowUnmute.setChecked(true);
        AlertParams params = new AlertParams(getContext());
        params.cancelable = true;
        params.title = getString(R.string.zm_msg_mute_all_confirm);
        params.mode = 5;
        params.customView = allowUnmute;
        params.positiveText = getString(R.string.zm_btn_mute_all);
        params.positiveListener = new MuteAllClickListener(this, allowUnmute);
        params.negativeText = getString(R.string.zm_btn_cancel);
        params.negativeListener = new IgnoreDialogClickListener(this);
        AlertDialog2 muteAll = new AlertDialog2(params, params.themeResId);
        params.dialog = muteAll;
        muteAll.setOnDismissListener(new DismissListener(this));
        dialog = muteAll;
        muteAll.show();
    }

    /** The lock line: shown while the meeting is locked; the host's tap asks to unlock it. */
    public class StatusView implements View.OnClickListener {
        final TextView text;

        StatusView(TextView text) {
            this.text = text;
            text.setOnClickListener(this);
        }

        public void refresh() {
            CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
            text.setVisibility(status != null && status.isConfLocked() ? View.VISIBLE : View.GONE);
            // Only the host's (or co-host's) tap unlocks: a participant is told the lock alone.
            CmmUser myself = ConfMgr.getInstance().getMyself();
            text.setText(myself != null && (myself.isHost() || myself.isCoHost()) ? R.string.zm_lbl_meeting_locked : R.string.zm_msg_meeting_locked);
        }

        @Override
        public void onClick(View v) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself != null && (myself.isHost() || myself.isCoHost())) {
                lastRequestTime = System.currentTimeMillis();
                ConfMgr.getInstance().handleConfCmd(59);
            }
        }
    }

    /** A participant's row: name, role, then microphone and hand. */
    public static class ParticipantItem implements SelectableItem {
        final Context context;
        final CmmUser user;

        public ParticipantItem(Context context, CmmUser user) {
            this.context = context;
            this.user = user;
        }

        @Override
        public String getLabel() {
            String name = user.getScreenName();
            if (user.isHost()) {
                return context.getString(R.string.zm_lbl_plist_host, name);
            }
            if (user.isCoHost()) {
                return context.getString(R.string.zm_lbl_plist_cohost, name);
            }
            return user.isViewOnlyUser() ? context.getString(R.string.zm_lbl_plist_attendee, name) : name;
        }

        @Override
        public String getSubLabel() {
            String hand = user.getRaiseHandState() ? context.getString(R.string.zm_lbl_hand_raised) : "";
            // A participant with no audio (type 2) shows no microphone, as the attendee rows do.
            if (user.getAudioStatusObj().getAudiotype() == 2) {
                return hand;
            }
            String audio = context.getString(user.getAudioStatusObj().getIsMuted()
                    ? R.string.zm_description_plist_status_audio_off : R.string.zm_description_plist_status_audio_on);
            return hand.isEmpty() ? audio : audio + " · " + hand;
        }

        @Override
        public boolean isSelected() {
            return false;
        }
    }

    /**
     * A webinar attendee's row: one allowed to talk is shown from the meeting's own record of them,
     * any other attendee from the Q&A's.
     */
    public static class AttendeeRow extends ParticipantItem implements ItemRenderer {
        final QaAttendeeItem talking;
        final WebinarAttendee watching;

        public AttendeeRow(Context context, CmmUser user) {
            super(context, user);
            talking = user.isViewOnlyUserCanTalk() ? new QaAttendeeItem(user) : null;
            watching = talking != null ? null
                    : new WebinarAttendee(ConfMgr.getInstance().getQAComponent().getBuddyByNodeID(user.getNodeId()));
        }

        @Override
        public View render(Context context, int index, View convertView, ViewGroup containerView, Listener listener) {
            return talking != null ? talking.getView(context, convertView) : watching.bindView(context, convertView);
        }
    }
}
