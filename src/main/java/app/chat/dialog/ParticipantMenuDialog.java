/*
 * Builds and shows a menu of actions that the local participant may take on one conference
 * participant, and carries out the chosen action. The static buildActions reads the conference
 * context, the conference status, the target user and the local user, and appends MenuAction
 * entries, each an int action type plus a label. showForUser runs it once only to check that the
 * menu would not be empty, then shows the dialog with just the user id in its arguments.
 * onCreateDialog reads that id and creates an empty adapter, onResume fills it through
 * refreshList, and the click listener switches on the picked entry's action type to send a
 * conference command or open a follow-up dialog. Every dialog here is shown and found by a tag
 * equal to its class name.
 */
package app.chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.conf.dialog.RaiseHandDialogHelper;
import app.core.AppContextHolder;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmAudioStatus;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmVideoStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.util.DialogUtils;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

/**
 * 会议参会人员的操作菜单对话框
 */
public class ParticipantMenuDialog extends MessageDialog {

    /**
     * Stays null when onCreateDialog cannot find the user; refreshList reads it without a check,
     * which is why refreshIfConfActive tests it first.
     */
    public ParticipantMenuAdapter adapter = null;
    /**
     * Zero means no usable user: onCreateDialog sets it from the arguments and puts it back to
     * zero when the user is missing, and onResume then dismisses the dialog instead of building
     * the list.
     */
    public long userId = 0;

    public ParticipantMenuDialog() {
        super();
        // Lets the back key dismiss the menu.
        setCancelable(true);
    }

    /**
     * Finds the menu by the class-name tag that showForUser passes to show; returns null when no
     * menu is showing.
     */
    @Nullable
    public static ParticipantMenuDialog findByManager(@NonNull FragmentManager fragmentManager) {
        String tag = ParticipantMenuDialog.class.getName();
        ParticipantMenuDialog item = (ParticipantMenuDialog)fragmentManager.findFragmentByTag(tag);
        return item;
    }

    /**
     * Dismisses the menu and any of the three follow-up dialogs (change host, expel, assign
     * co-host) whose userId matches the given id. Matching goes through the status object's
     * isSameUser rather than a plain == on the ids, and each dialog is found by its own class-name
     * tag.
     */
    public static void dismissIfSameUser(@NonNull FragmentManager fragmentManager, long userId) {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfStatus xConfStatus = confMgr.getConfStatusObj();
        // With no status object there is nothing to compare ids with, so no dialog is dismissed.
        if (xConfStatus == null) {
            return;
        }

        final ParticipantMenuDialog participantMenuDialog = findByManager(fragmentManager);
        if (participantMenuDialog != null) {
            if (xConfStatus.isSameUser(userId, participantMenuDialog.userId)) {
                participantMenuDialog.dismiss();
            }
        }

        // The follow-up dialogs keep the user id in their own userId field, so each one is checked
        // against the same user on its own.
        final ChangeHostDialog chgHostdialog = (ChangeHostDialog)fragmentManager.findFragmentByTag(ChangeHostDialog.class.getName());
        if (chgHostdialog != null) {
            if (xConfStatus.isSameUser(userId, chgHostdialog.userId)) {
                chgHostdialog.dismiss();
            }
        }

        final ExpelUserDialog expelUserDialog = (ExpelUserDialog)fragmentManager.findFragmentByTag(ExpelUserDialog.class.getName());
        if (expelUserDialog != null) {
            if (xConfStatus.isSameUser(userId, expelUserDialog.userId)) {
                expelUserDialog.dismiss();
            }
        }

        final AssignCoHostDialog assignCoHostDialog = (AssignCoHostDialog)fragmentManager.findFragmentByTag(AssignCoHostDialog.class.getName());
        if (assignCoHostDialog != null) {
            if (xConfStatus.isSameUser(userId, assignCoHostDialog.userId)) {
                assignCoHostDialog.dismiss();
            }
        }
    }

    /**
     * Rebuilds the menu for any change in the conference while a conference status object exists;
     * it does nothing when no menu is showing or the shown menu has no adapter.
     */
    public static void refreshIfConfActive(@NonNull FragmentManager fragmentManager) {
        ParticipantMenuDialog dialog = findByManager(fragmentManager);
        if (dialog == null) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        final CmmConfStatus confStatus = confMgr.getConfStatusObj();
        // The adapter check keeps refreshList from running on a menu whose onCreateDialog found no
        // user.
        if (confStatus != null && dialog.adapter != null) {
            dialog.refreshList();
        }
    }

    /**
     * Rebuilds only when the shown menu is for the given user as judged by isSameUser; with no
     * menu or no status object nothing happens.
     */
    public static void refreshForUser(@NonNull FragmentManager fragmentManager, long userId) {
        ParticipantMenuDialog dialog = findByManager(fragmentManager);
        if (dialog == null) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        final CmmConfStatus confStatus = confMgr.getConfStatusObj();
        if (confStatus != null && confStatus.isSameUser(userId, dialog.userId)) {
            dialog.refreshList();
        }
    }

    /**
     * Builds the actions into a throwaway list only to learn whether any apply; the dialog builds
     * its own list again when it resumes. Returns false and shows nothing when the count is zero,
     * which includes a missing conference context, status, target user or local user. Only the
     * user id goes into the arguments, so the dialog can be rebuilt from them after recreation.
     */
    public static boolean showForUser(@NonNull FragmentManager fragmentManager, long userId) {
        List<MenuAction> actionList = new ArrayList<>();
        AppContextHolder holder = AppContextHolder.get();

        // The application context holder serves only as the Context from which the labels are
        // read.
        int count = ParticipantMenuAdapter.buildActions(actionList, holder, userId);
        if (count <= 0) {
            return false;
        }

        Bundle userInfo = new Bundle();
        // The key "userId" is read back both in onCreateDialog and in the click listener.
        userInfo.putLong("userId", userId);

        ParticipantMenuDialog dlg = new ParticipantMenuDialog();
        dlg.setArguments(userInfo);
        dlg.show(fragmentManager, ParticipantMenuDialog.class.getName());
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A nonzero id means onCreateDialog found the user and left the adapter empty, so the list
        // is first filled here. A zero id means it returned a bare alert, which is closed at once.
        if (userId != 0) {
            refreshList();
        }
        else {
            dismiss();
        }
    }

    /**
     * Clears the adapter's own list and refills it from buildActions, using the adapter's activity
     * as the resource context, then redraws the rows. If the activity is null the list stays
     * empty. When no action applies any more, for instance after the local user loses host rights
     * and the target has nothing else on offer, the menu dismisses itself. Needs a non-null
     * adapter.
     */
    public void refreshList() {
        ParticipantMenuAdapter menu = this.adapter;
        menu.items.clear();
        ZMActivity activity = menu.activity;
        if (activity != null) {
            ParticipantMenuAdapter.buildActions(menu.items, activity, menu.userId);
        }
        // Redrawing comes before the count check so the view shows the cleared or rebuilt list
        // even in the moment before a dismiss.
        this.adapter.notifyDataSetChanged();
        if (this.adapter.getCount() == 0) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();

        // The arguments come from showForUser, so the id is there whenever the dialog was opened
        // through it.
        this.userId = args.getLong("userId");

        ConfMgr confMgr = ConfMgr.getInstance();
        final CmmUser user = confMgr.getUserById(userId);
        // When the user can no longer be found, a bare alert with no adapter is returned and
        // userId stays zero, so onResume closes it right away.
        if (user == null) {
            userId = 0;

            AlertParams alertParams = new AlertParams(getActivity());
            AlertDialog2 dialog2 = new AlertDialog2(alertParams, alertParams.themeResId);
            alertParams.dialog = dialog2;
            dialog2.setCancelable(alertParams.cancelable);

            return dialog2;
        }

        // The adapter starts empty; onResume fills it by way of refreshList.
        adapter = new ParticipantMenuAdapter((ZMActivity) getActivity(), userId);
        Object avatar = null;
        // The avatar is either a drawable resource id or the user's small picture path: phone
        // call-in users and H.323 users get fixed drawables, all others their picture.
        if (user.isPureCallInUser()) {
            avatar = R.drawable.zm_phone_avatar;
        }
        else if (user.isH323User()) {
            avatar = R.drawable.zm_h323_avatar;
        }
        else {
            avatar = user.getSmallPicPath();
        }
        String screenName = user.getScreenName();

        AlertParams alertParams = new AlertParams(getActivity());
        alertParams.customTitle = DialogUtils.createAvatarDialogTitleView(getActivity(), screenName, avatar);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int pos) {
                // The id is read again from the arguments at click time rather than from the
                // field.
                long userId = getArguments().getLong("userId");

                // pos indexes the adapter's current list, so the action type comes from the same
                // list that was drawn; the types match the numbers that buildActions adds.
                MenuAction action = adapter.items.get(pos);
                if (action != null) {
                    switch (action.actionType) {
                        case 0:  {  //chat with user
                            // A true "sdk_no_chat" preference blocks chat here even when the menu
                            // offered it.
                            if (PreferenceUtil.readBooleanValue("sdk_no_chat", false)) {
                                break;
                            }

                            ZMActivity activity = (ZMActivity) getActivity();
                            if (activity == null) {
                                break;
                            }

                            ConfLocalHelper.showChatUI(activity, userId);
                            break;
                        }
                        case 1: { // Mute Or UnMute
                            CmmUser user = ConfMgr.getInstance().getUserById(userId);
                            if (user == null) {
                                break;
                            }
                            // The command follows the muted state at click time rather than the
                            // label: 47 is sent when the user is muted and 46 when not.
                            if (user.getAudioStatusObj().getIsMuted()) {
                                ConfMgr.getInstance().handleUserCmd(47, userId);
                            } else {
                                ConfMgr.getInstance().handleUserCmd(46, userId);
                            }
                            break;
                        }
                        case 2: { // make host to user
                            FragmentActivity activity = getActivity();
                            if (activity == null) {
                                break;
                            }

                            ZMActivity zmActivity = (ZMActivity) activity;
                            // The user id goes in through the arguments and the tag is the class
                            // name, which is what dismissIfSameUser looks up.
                            ChangeHostDialog changeHostDialog = new ChangeHostDialog();
                            Bundle args = new Bundle();
                            args.putLong("userId", userId);
                            changeHostDialog.setArguments(args);
                            changeHostDialog.show(zmActivity.getSupportFragmentManager(), ChangeHostDialog.class.getName());
                            break;
                        }
                        case 3: { // expel user
                            FragmentActivity activity = getActivity();
                            if (activity == null) {
                                break;
                            }

                            ZMActivity zmActivity = (ZMActivity) activity;
                            ExpelUserDialog expelDialog = new ExpelUserDialog();
                            Bundle args = new Bundle();
                            args.putLong("userId", userId);
                            expelDialog.setArguments(args);
                            expelDialog.show(zmActivity.getSupportFragmentManager(), ExpelUserDialog.class.getName());
                            break;
                        }
                        case 4: { //Allow Or disable local record
                            CmmUser user = ConfMgr.getInstance().getUserById(userId);
                            if (user == null) {
                                break;
                            }
                            // Follows canRecord at click time: 32 when the user may record now and
                            // 31 when not, matching the disallow and allow labels from
                            // buildActions.
                            if (user.canRecord()) {
                                ConfMgr.getInstance().handleUserCmd(32, userId);
                            } else {
                                ConfMgr.getInstance().handleUserCmd(31, userId);
                            }
                            break;
                        }
                        case 5: {  // spotlight video
                            VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                            if (videoObj != null) {
                                // true spotlights this user's video; case 6 passes false for the
                                // same user. Nothing happens without a video session object.
                                videoObj.setLeadShipMode(true, userId);
                            }
                            break;
                        }
                        case 6: { // remove spotlight
                            VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                            if (videoObj != null) {
                                videoObj.setLeadShipMode(false, userId);

                            }
                            break;
                        }
                        case 7: {  //put in silent mode
                            CmmUser user = ConfMgr.getInstance().getUserById(userId);
                            if (user == null) {
                                break;
                            }
                            // The command is sent only when the user is not yet in that state;
                            // cases 8, 10, 12, 14 and 16 guard their commands the same way.
                            if (!user.inSilentMode()) {
                                ConfMgr.getInstance().handleUserCmd(41, userId);
                            }
                            break;
                        }
                        case 8: { // leave silent mode
                            CmmUser user = ConfMgr.getInstance().getUserById(userId);
                            if (user == null) {
                                break;
                            }
                            if (user.inSilentMode()) {
                                ConfMgr.getInstance().handleUserCmd(42, userId);
                            }
                            break;
                        }
                        case 9: { // raise hand to self
                            CmmUser user = ConfMgr.getInstance().getUserById(userId);
                            if (user == null) {
                                break;
                            }
                            // Only acts when the hand is not raised yet. For the local user,
                            // handleMySelfRaisHandAction with null arguments decides, and a false
                            // result shows the RaiseHandDialogHelper dialog instead of sending 35;
                            // for anyone else ret stays true and 35 is sent.
                            if (!user.getRaiseHandState()) {
                                ZMActivity activity = (ZMActivity) getActivity();
                                if (activity == null) {
                                    break;
                                }
                                boolean ret = true;
                                if (ConfLocalHelper.isMySelf(userId)) {
                                    Bundle args = null;
                                    ret = ConfLocalHelper.handleMySelfRaisHandAction(activity, args);
                                }
                                if (!ret) {
                                    RaiseHandDialogHelper.show(activity, userId);
                                } else {
                                    ConfMgr.getInstance().handleUserCmd(35, userId);
                                }
                            }
                            break;
                        }
                        case 10: {  //lower hand
                            final CmmUser user = ConfMgr.getInstance().getUserById(userId);
                            if (user == null) {
                                break;
                            }
                            if (user.getRaiseHandState()) {
                                ConfMgr.getInstance().handleUserCmd(36, userId);
                            }
                            break;
                        }
                        case 11: {  //rename
                            // RenameUserDialog is shown through this fragment's own manager with
                            // the id in its arguments; nothing opens if that manager is null.
                            final FragmentManager fragmentManager = getFragmentManager();
                            if (fragmentManager != null) {
                                final RenameUserDialog renameDialog = new RenameUserDialog();
                                final Bundle args = new Bundle();
                                args.putLong("userId", userId);
                                renameDialog.setArguments(args);

                                renameDialog.show(fragmentManager, RenameUserDialog.class.getName());
                            }
                            break;
                        }
                        case 12: {    //stop video mute by host
                            CmmUser user = ConfMgr.getInstance().getUserById(userId);
                            if (user == null) {
                                break;
                            }
                            if (user.videoCanMuteByHost()) {
                                ConfMgr.getInstance().handleUserCmd(61, userId);
                            }
                            break;
                        }
                        case 13: { // downgrade to attendee
                            // The downgrade item from getPromoteAttendeeItem goes to the
                            // ConfTipFragment's promote listener when that fragment exists,
                            // otherwise to the AttendeeDialog's. With no item, neither host, or a
                            // null listener, the click does nothing.
                            final ConfTipFragment confTipFragment = ConfTipFragment.findByManager(getFragmentManager());
                            final AttendeeDialog attendeeDialog = (AttendeeDialog)getFragmentManager().findFragmentByTag(AttendeeDialog.class.getName());
                            PromoteOrDowngradeItem item = PromoteOrDowngradeItem.getPromoteAttendeeItem(userId, 2);
                            if (item != null) {
                                if (confTipFragment != null) {
                                    PromoteHelper.PromoteListener promoteListener = confTipFragment.promoteListener;
                                    if (promoteListener != null) {
                                        promoteListener.onPromoteOrDowngrade(item);
                                    }
                                }
                                else if (attendeeDialog != null) {
                                    PromoteHelper.PromoteListener promoteListener = attendeeDialog.promoteListener;
                                    if (promoteListener != null) {
                                        promoteListener.onPromoteOrDowngrade(item);
                                    }
                                }
                            }
                            break;
                        }
                        case 14: {    //start video by request host
                            CmmUser user = ConfMgr.getInstance().getUserById(userId);
                            if (user == null) {
                                break;
                            }
                            if (user.videoCanUnmuteByHost()) {
                                ConfMgr.getInstance().handleUserCmd(62, userId);
                            }
                            break;
                        }
                        case 15: { //assign cohost
                            FragmentActivity activity = getActivity();
                            if (activity == null) {
                                break;
                            }

                            ZMActivity zmActivity = (ZMActivity) activity;
                            AssignCoHostDialog assignCoHostDialog = new AssignCoHostDialog();
                            Bundle args = new Bundle();
                            args.putLong("userId", userId);
                            assignCoHostDialog.setArguments(args);
                            assignCoHostDialog.show(zmActivity.getSupportFragmentManager(), AssignCoHostDialog.class.getName());
                            break;
                        }
                        case 16: {   //withdraw cohost
                            final CmmUser user = ConfMgr.getInstance().getUserById(userId);
                            if (user == null) {
                                break;
                            }
                            if (user.isCoHost()) {
                                ConfMgr.getInstance().handleUserCmd(44, userId);
                            }
                            break;
                        }
                        case 17: { // toggle attendee chat
                            final ConfMgr confMgr = ConfMgr.getInstance();
                            // Conference-wide toggle that ignores userId: 117 is sent while
                            // attendee chat is allowed and 116 otherwise.
                            if (confMgr.isAllowAttendeeChat()) {
                                confMgr.handleConfCmd(117);
                            } else {
                                confMgr.handleConfCmd(116);
                            }
                            break;
                        }
                        case 18: // request fecc
                        {
                            VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                            if (videoObj != null) {
                                // buildActions offers this only when canControlltheCam is false
                                // for the user; case 19 is offered when it is true.
                                videoObj.handleFECCCmd(11, userId);
                            }
                            break;
                        }
                        case 19: { //give up fecc
                            VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                            if (videoObj != null) {
                                videoObj.handleFECCCmd(14, userId);
                            }
                            break;
                        }
                        case 20: //assign cc
                        {
                            // Sent with no fresh check of the user; buildActions picked this entry
                            // or case 21 from canEditCC.
                            ConfMgr.getInstance().handleUserCmd(33, userId);
                            break;
                        }
                        case 21: //dis assign cc
                        {
                            ConfMgr.getInstance().handleUserCmd(34, userId);
                            break;
                        }
                        case 22: { //stop share pure computer audio
                            ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
                            if (shareObj != null) {
                                // The stop request names the current sharer read from the share
                                // object at click time, not the menu's userId; buildActions offers
                                // this entry only when the two are the same user.
                                long userId2 = shareObj.getPureComputerAudioSharingUserID();
                                shareObj.requestToStopPureComputerAudioShare(userId2);
                            }
                            break;
                        }
                    }
                }
            }
        };

        alertParams.mode = 2;
        alertParams.adapter = adapter;
        alertParams.mode = 2;
        alertParams.cancelListener = listener;
        alertParams.dividerHeight = 0;
        AlertDialog2 dialog = new AlertDialog2(alertParams, alertParams.themeResId);
        alertParams.dialog = dialog;

        dialog.setCancelable(alertParams.cancelable);
        // Besides the cancelable flag from the params, a touch outside the dialog also cancels it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * actionType picks the case in the click listener's switch and label is the row text; the
     * types used run from 0 to 22.
     */
    public static class MenuAction {
        public int actionType = 0;
        public String label = null;

        public MenuAction(int actionType, String label) {
            this.actionType = actionType;
            this.label = label;
        }
    }

    /**
     * Holds the rows of the menu. refreshList changes items directly, activity serves both to
     * inflate rows and as the resource context for rebuilding, and userId is fixed when the dialog
     * creates the adapter.
     */
    public static class ParticipantMenuAdapter extends BaseAdapter {
        public List<MenuAction> items = new ArrayList<>();
        public ZMActivity activity = null;
        public long userId = 0;

        public ParticipantMenuAdapter(ZMActivity activity, long userId) {
            this.activity = activity;
            this.userId = userId;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The position doubles as the id, since entries carry no id of their own and the list
            // is rebuilt in place.
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            // Rows are reused when given; only the label is shown, and the icon and check views
            // are hidden on every row.
            if (view == null) {
                view = View.inflate(activity, R.layout.zm_dialog_list_item, null);
            }

            final ImageView imgIcon = view.findViewById(R.id.imgIcon);
            final TextView txtLabel = view.findViewById(R.id.txtLabel);
            final View checkView = view.findViewById(R.id.check);

            final MenuAction action = items.get(pos);
            txtLabel.setText(action.label);
            imgIcon.setVisibility(View.GONE);
            checkView.setVisibility(View.GONE);

            return view;
        }

        /**
         * Appends entries and never clears actionList, since refreshList clears it first, and
         * returns the list's full size. Returns 0 without adding anything when the conference
         * context, status, target user or local user is missing. One of three branches fills the
         * list: the target is the local user, the local user is host, co-host or breakout-room
         * moderator, or the local user is an ordinary attendee. Rows appear in the order added; a
         * plain attendee with a raised hand and rename allowed gets [10 lower hand, 11 rename], so
         * 2 is returned.
         */
        public static int buildActions(@NonNull List<MenuAction> actionList, @NonNull Context context, long userId) {
            final ConfMgr confMgr = ConfMgr.getInstance();

            final CmmConfContext confContext = confMgr.getConfContext();
            if (confContext == null) {
                return 0;
            }

            final CmmConfStatus confStatus = confMgr.getConfStatusObj();
            if (confStatus == null) {
                return 0;
            }

            final CmmUser user = confMgr.getUserById(userId);
            if (user == null) {
                return 0;
            }

            final CmmUser myself = confMgr.getMyself();
            if (myself == null) {
                return 0;
            }

            // capability bit 8: the user's client can be put in silent mode
            boolean supportsSilentMode = false;
            // Both flags stay false unless the meeting supports silent mode and the capability bit
            // is set; a capability of 12 gives 12 & 8 = 8 and so counts, while 4 gives 0 and
            // leaves both false even if inSilentMode would be true.
            boolean usersHasSilentMode = false;
            if (confContext.isMeetingSupportSilentMode()) {
                if ((user.getClientCapability() & 8) != 0) {
                    supportsSilentMode = true;
                    usersHasSilentMode = user.inSilentMode();
                }
            }

            // Actions the local user can take on themselves.
            if (confStatus.isMyself(userId)) {
                // Raise/Lower hand
                if (user.getRaiseHandState()) {
                    // Lower hand is offered whenever the hand is raised; raise hand only for a
                    // user who is neither host nor breakout-room moderator and outside a webinar.
                    actionList.add(new MenuAction(10, context.getResources().getString(R.string.zm_btn_lower_hand)));
                }
                else if (!user.isHost() && !user.isBOModerator() && !confContext.isWebinar()) {
                    actionList.add(new MenuAction(9, context.getResources().getString(R.string.zm_btn_raise_hand)));
                }

                // Rename
                if (user.isHost() || user.isCoHost() || user.isBOModerator()) {
                    // Hosts, co-hosts and breakout-room moderators can always rename themselves;
                    // others only when participant rename is allowed. Either path adds the same
                    // single action 11.
                    actionList.add(new MenuAction(11, context.getResources().getString(R.string.zm_btn_rename)));
                }
                else if (ConfLocalHelper.isAllowParticipantRename()) {
                    actionList.add(new MenuAction(11, context.getResources().getString(R.string.zm_btn_rename)));
                }

                // Spotlight Or UnSpotlight
                if ((user.isHost() || user.isCoHost()) && !user.isBOModerator()) {
                    CmmVideoStatus videoStatus = user.getVideoStatusObj();
                    boolean isSending = false;
                    if (videoStatus != null) {
                        isSending = videoStatus.getIsSending();
                    }

                    // Spotlight needs more than two clients as counted by
                    // getClientWithoutOnHoldUserCount(true); with exactly two no entry appears.
                    // Unspotlight is offered whenever the user already leads, while spotlight
                    // needs the user to be sending video.
                    if (confMgr.getClientWithoutOnHoldUserCount(true) > 2) {
                        VideoSessionMgr videoObj = confMgr.getVideoObj();
                        if (videoObj != null) {
                            if (videoObj.isLeaderofLeadMode(user.getNodeId())) {
                                actionList.add(new MenuAction(6, context.getResources().getString(R.string.zm_mi_unspotlight_video)));
                            } else if (isSending) {
                                actionList.add(new MenuAction(5, context.getResources().getString(R.string.zm_mi_spotlight_video)));
                            }
                        }
                    }
                }

            }
            else {
                // Host/BO Mod user
                if (myself.isHost() || myself.isCoHost() || myself.isBOModerator()) {
                    // A target in silent mode gets only expel and leave silent mode; every other
                    // host action sits in the else branch.
                    if (usersHasSilentMode) {
                        // Expel
                        actionList.add(new MenuAction(3, context.getResources().getString(R.string.zm_mi_expel)));

                        // leave silent mode
                        actionList.add(new MenuAction(8, context.getResources().getString(R.string.zm_mi_leave_silent_mode)));
                    }
                    else {
                        // isHost and isBOModerator are read from the conference status, not from
                        // the target's CmmUser; both stay false without a status object.
                        final CmmConfStatus xConfStatus = confMgr.getConfStatusObj();
                        boolean isHost = false;
                        boolean isBOModerator = false;
                        if (xConfStatus != null) {
                            isHost = xConfStatus.isHost();
                            isBOModerator = xConfStatus.isBOModerator();
                        }

                        if (user.getRaiseHandState()) {
                            // lower hand
                            actionList.add(new MenuAction(10, context.getResources().getString(R.string.zm_btn_lower_hand)));
                        }

                        CmmAudioStatus audioStatus = user.getAudioStatusObj();
                        if (audioStatus != null) {
                            // No mute entry appears when the audio type is 2. Both labels use
                            // action 1, which decides mute or unmute again at click time.
                            if (audioStatus.getAudiotype() != 2) {
                                // Mute or unmute
                                if (audioStatus.getIsMuted()) {
                                    actionList.add(new MenuAction(1, context.getResources().getString(R.string.zm_mi_unmute)));
                                } else {
                                    actionList.add(new MenuAction(1, context.getResources().getString(R.string.zm_mi_mute)));
                                }
                            }
                        }

                        // chat with user(private)
                        if (!confContext.isPrivateChatOFF()
                                && !confContext.isChatOff()
                                && !user.isH323User()
                                && !user.isPureCallInUser()) {
                            actionList.add(new MenuAction(0, context.getResources().getString(R.string.zm_mi_chat)));
                        }

                        CmmVideoStatus videoStatus = user.getVideoStatusObj();
                        boolean isSending = false;
                        boolean isSource = false;
                        int EFFCControlCap = 0;
                        if (videoStatus != null) {
                            isSending = videoStatus.getIsSending();
                            isSource = videoStatus.getIsSource();
                            EFFCControlCap = videoStatus.getCamFecc();
                        }

                        // When the status reports a breakout-room moderator, spotlight, make host
                        // and assign co-host are all left out. Assign co-host also needs a target
                        // who is not a co-host yet and can act as one.
                        if (!isBOModerator) {
                            // Spotlight Or UnSpotlight
                            if (confMgr.getClientWithoutOnHoldUserCount(true) > 2 && !user.isPureCallInUser()) {
                                VideoSessionMgr videoObj = confMgr.getVideoObj();
                                if (videoObj != null) {
                                    if (videoObj.isLeaderofLeadMode(user.getNodeId())) {
                                        actionList.add(new MenuAction(6, context.getResources().getString(R.string.zm_mi_unspotlight_video)));
                                    } else if (isSending) {
                                        actionList.add(new MenuAction(5, context.getResources().getString(R.string.zm_mi_spotlight_video)));
                                    }
                                }
                            }

                            if (isHost && !user.isNoHostUser()) {
                                actionList.add(new MenuAction(2, context.getResources().getString(R.string.zm_mi_make_host)));
                                if (!user.isCoHost() && user.canActAsCoHost()) {
                                    actionList.add(new MenuAction(15, context.getResources().getString(R.string.zm_mi_assign_cohost)));
                                }
                            }
                        }

                        // video turn on/off

                        if (isSending && user.videoCanMuteByHost()) {
                            //stop this user video
                            actionList.add(new MenuAction(12, context.getResources().getString(R.string.zm_mi_video_stop)));
                        }
                        if (!isSending && isSource && user.videoCanUnmuteByHost()) {
                            if (xConfStatus != null && !xConfStatus.isStartVideoDisabled()) {
                                // ask this user to start video
                                actionList.add(new MenuAction(14, context.getResources().getString(R.string.zm_mi_video_ask_to_start)));
                            }
                        }

                        String txtZoomID = user.getUserZoomID();
                        // Users reported as original or alternative host never get the
                        // downgrade-to-attendee entry.
                        boolean isAltorOriginal = confMgr.isUserOriginalorAltHost(txtZoomID);

                        // Expel, recording, silent mode and downgrade are offered only for targets
                        // who are neither host nor co-host.
                        if (!user.isHost() && !user.isCoHost()) {
                            if (!isBOModerator) {
                                // Expel
                                actionList.add(new MenuAction(3, context.getResources().getString(R.string.zm_mi_expel)));
                            }

                            if (!confContext.isLocalRecordDisabled()) {
                                // allow or disallow local recording
                                if (user.canRecord()) {
                                    actionList.add(new MenuAction(4, context.getResources().getString(R.string.zm_mi_disallow_record)));
                                } else if (user.clientOSSupportRecord() && !confContext.isRecordDisabled()) {
                                    actionList.add(new MenuAction(4, context.getResources().getString(R.string.zm_mi_allow_record)));
                                }
                            }

                            if (!isBOModerator) {
                                // The label depends on whether the waiting-list feature is
                                // supported, but both use action 7.
                                if (supportsSilentMode) {
                                    // put user in silent mode or waiting list
                                    if (confContext.supportPutUserinWaitingListUponEntryFeature()) {
                                        actionList.add(new MenuAction(7, context.getResources().getString(R.string.zm_mi_put_on_waiting)));
                                    } else {
                                        actionList.add(new MenuAction(7, context.getResources().getString(R.string.zm_mi_enter_silent_mode)));
                                    }
                                }
                            }

                            if (confContext.isWebinar() && !user.isPureCallInUser() && !isAltorOriginal) {
                                actionList.add(new MenuAction(13, context.getResources().getString(R.string.zm_webinar_mi_downgrade_to_attendee)));
                            }
                        }

                        CmmUser mySelf = confMgr.getMyself();
                        if (mySelf != null) {
                            // Closed-caption typer entries need ConfLocalHelper.isHost, CC editing
                            // allowed by the conference and a target able to edit captions;
                            // canEditCC picks disassign or assign.
                            if (ConfLocalHelper.isHost() && confContext.canActAsCCEditor() && user.canActAsCCEditor()) {
                                // assign or disassign closed caption typer
                                if (user.canEditCC()) {
                                    actionList.add(new MenuAction(21, context.getResources().getString(R.string.zm_btn_disassign_cc_typer_16896)));
                                } else {
                                    actionList.add(new MenuAction(20, context.getResources().getString(R.string.zm_btn_assign_cc_typer_16896)));
                                }
                            }

                            // Rename is offered when the local user is displayed as host, or the
                            // target is displayed as neither host nor co-host; a local user
                            // displayed as co-host cannot rename a target displayed as host or
                            // co-host.
                            boolean isDisplayAsAttendee = !ConfUI.getInstance().isDisplayAsHost(user.getNodeId())
                                    && !ConfUI.getInstance().isDisplayAsCohost(user.getNodeId());
                            if (ConfUI.getInstance().isDisplayAsHost(mySelf.getNodeId()) || isDisplayAsAttendee) {
                                actionList.add(new MenuAction(11, context.getResources().getString(R.string.zm_btn_rename)));
                            }

                            ShareSessionMgr shareObj = confMgr.getShareObj();
                            if (shareObj != null) {
                                // Stop audio share appears only while pure computer audio is being
                                // viewed, the local user is host, co-host or breakout-room
                                // moderator, and isSameUser matches the target with the current
                                // sharer.
                                if (shareObj.isViewingPureComputerAudio()) {
                                    if (mySelf.isHost() || mySelf.isCoHost() || mySelf.isBOModerator()) {
                                        long btsharerid = shareObj.getPureComputerAudioSharingUserID();
                                        if (xConfStatus != null && xConfStatus.isSameUser(user.getNodeId(), btsharerid)) {
                                            actionList.add(new MenuAction(22, context.getResources().getString(R.string.zm_mi_host_stop_audio_share_41468)));
                                        }
                                    }
                                }
                            }
                        }

                        // A co-host target gets withdraw co-host only when the status reports host
                        // rights.
                        if (isHost && user.isCoHost()) {
                            // back to attendee for this cohost
                            actionList.add(new MenuAction(16, context.getResources().getString(R.string.zm_mi_withdraw_cohost)));
                        }

                        boolean isHostControlCam = false;
                        if (confContext.isMeetingSupportCameraControl()) {
                            // && binds tighter than ||, so a camFecc above zero sets the flag even
                            // when the user is not sending; the next test still needs both sending
                            // and a video source. canControlltheCam true gives give up (19), false
                            // gives request (18).
                            if ((user.supportSwitchCam() && isSending || EFFCControlCap > 0)) {
                                isHostControlCam = true;
                            }
                        }
                        if (isHostControlCam && isSending && isSource) {
                            if (confMgr.getVideoObj().canControlltheCam(user.getNodeId())) {
                                actionList.add(new MenuAction(19, context.getResources().getString(R.string.zm_fecc_btn_give_up)));
                            } else {
                                actionList.add(new MenuAction(18, context.getResources().getString(R.string.zm_fecc_btn_request)));
                            }
                        }
                    }
                }
                else {
                    // normal attendee
                    if (confContext.isWebinar()) {
                        // chat
                        if (!usersHasSilentMode &&
                                !confContext.isChatOff() && !confContext.isPrivateChatOFF() && !user.isH323User() && !user.isPureCallInUser()) {
                            actionList.add(new MenuAction(0, context.getResources().getString(R.string.zm_mi_chat)));
                        }
                    }
                    else if (!usersHasSilentMode) {
                        // chat
                        if (!confContext.isPrivateChatOFF() && !confContext.isChatOff()
                                && !user.isH323User() && !user.isPureCallInUser()) {
                            // Chat with a host, co-host or breakout-room moderator is always
                            // offered. For other targets it depends on the attendee chat
                            // privilege: with privilege 3 a plain attendee gets no chat entry, any
                            // other value or a missing status allows it.
                            boolean isAllowedAttendeeChat = user.isHost() || user.isCoHost() || user.isBOModerator();
                            if (!isAllowedAttendeeChat) {
                                CmmConfStatus confStatusObj = confMgr.getConfStatusObj();
                                if (confStatusObj != null) {
                                    int priviledge = confStatusObj
                                            .getAttendeeChatPriviledge();
                                    // privilege 3 keeps attendees from chatting privately with this user
                                    if (priviledge == 3) {
                                        isAllowedAttendeeChat = false;
                                    } else {
                                        isAllowedAttendeeChat = true;
                                    }
                                } else {
                                    isAllowedAttendeeChat = true;
                                }
                            }
                            if (isAllowedAttendeeChat) {
                                actionList.add(new MenuAction(0, context.getResources().getString(R.string.zm_mi_chat)));
                            }
                        }

                        CmmVideoStatus videoStatus = user.getVideoStatusObj();
                        boolean isSending = false;
                        boolean isSource = false;
                        int EFFCControlCap = 0;
                        if (videoStatus != null) {
                            isSending = videoStatus.getIsSending();
                            isSource = videoStatus.getIsSource();
                            EFFCControlCap = videoStatus.getCamFecc();
                        }

                        // Same camera-control rule as in the host branch, so an ordinary attendee
                        // can also request or give up camera control.
                        boolean isHostControlCam = false;

                        if (confContext.isMeetingSupportCameraControl()) {
                            if ((user.supportSwitchCam() && isSending || EFFCControlCap > 0)) {
                                isHostControlCam = true;
                            }
                        }
                        if (isHostControlCam && isSending && isSource) {
                            if (ConfMgr.getInstance().getVideoObj().canControlltheCam(user.getNodeId())) {
                                actionList.add(new MenuAction(19, context.getResources().getString(R.string.zm_fecc_btn_give_up)));
                            } else {
                                actionList.add(new MenuAction(18, context.getResources().getString(R.string.zm_fecc_btn_request)));
                            }
                        }
                    }
                }
            }

            // The size also counts any entries that were in the list before this call.
            return actionList.size();
        }
    }
}
