/*
 * Shows a cancelable list dialog of actions that the local user can apply to one meeting attendee,
 * and offers static helpers that find the open instance by its class-name tag to refresh or close
 * it. showForAttendee builds the action list once, only to check that it is not empty, then passes
 * the attendee in the arguments. onCreateDialog reads the attendee back and creates an adapter
 * with an empty list, which onResume fills through refreshActions. buildActions picks the entries
 * from the local user's host or co-host role and the meeting's chat and webinar settings. Each
 * entry carries an action code that the click handler switches on, and some codes open further
 * dialogs such as ExpelAttendeeDialog, which the dismiss helpers close along with this one.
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

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.util.DialogUtils;
import com.belrozo.videobox.util.ZMConfUtil;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.StringUtil;

import app.conf.dialog.ExpelAttendeeDialog;
import app.conf.more.ConfAttendeeItem;
import app.core.AppContextHolder;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import app.ui.dialog2.DialogMenuItem;

public class AttendeeActionDialog extends MessageDialog {

    /**
     * Created in onCreateDialog; the click handler indexes its actions list by click position, so
     * the list order must match what is shown.
     */
    public AttendeeActionAdapter actionAdapter;
    /**
     * Read from the arguments in onCreateDialog; refreshActions replaces it with a fresh item
     * built from the ZoomQABuddy with the same node id, when one exists.
     */
    public ConfAttendeeItem attendeeItem;

    public AttendeeActionDialog() {
        setCancelable(true);
    }

    /**
     * Closes this dialog and any ExpelAttendeeDialog that show the user with nUserId, matching by
     * node id through isSameUser; does nothing when there is no conference status object.
     */
    public static void dismissByUserId(FragmentManager fragmentManager, long nUserId) {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfStatus confObj = confMgr.getConfStatusObj();
        if (confObj == null) {
            return;
        }
        // One still opening (asked for just before) is in place to close.
        fragmentManager.executePendingTransactions();
        AttendeeActionDialog dialog = findDialog(fragmentManager);
        if (dialog != null && dialog.attendeeItem != null
                && confObj.isSameUser(nUserId, dialog.attendeeItem.nodeId)) {
            dialog.dismiss();
        }

        ExpelAttendeeDialog confPlusDialog = (ExpelAttendeeDialog) fragmentManager.findFragmentByTag(ExpelAttendeeDialog.class.getName());
        if (confPlusDialog != null && confPlusDialog.attendeeItem != null
                && confObj.isSameUser(nUserId, confPlusDialog.attendeeItem.nodeId)) {
            confPlusDialog.dismiss();
        }
    }

    /**
     * Works like dismissByUserId but matches the attendee's jid against userName; an empty or null
     * name returns at once.
     */
    public static void dismissByName(FragmentManager fragmentManager, String userName) {
        if (StringUtil.m(userName)) {
            return;
        }
        AttendeeActionDialog dialog = findDialog(fragmentManager);
        if (dialog != null && dialog.attendeeItem != null
                && userName.equals(dialog.attendeeItem.jid)) {
            dialog.dismiss();
        }

        ExpelAttendeeDialog confPlusDialog = (ExpelAttendeeDialog) fragmentManager.findFragmentByTag(ExpelAttendeeDialog.class.getName());
        if (confPlusDialog != null && confPlusDialog.attendeeItem != null
                && userName.equals(confPlusDialog.attendeeItem.jid)) {
            confPlusDialog.dismiss();
        }
    }

    /**
     * Keeps an open dialog for this user up to date: if the attendee action list should still be
     * shown, the actions are rebuilt, otherwise the dialog closes. A dialog for another user is
     * left alone.
     */
    public static void refreshForUser(FragmentManager fragmentManager, long nUserId) {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfStatus confObj = confMgr.getConfStatusObj();
        if (confObj == null) {
            return;
        }
        AttendeeActionDialog dialog = findDialog(fragmentManager);
        if (dialog != null && dialog.attendeeItem != null
                && confObj.isSameUser(nUserId, dialog.attendeeItem.nodeId)) {
            if (ConfLocalHelper.isNeedShowAttendeeActionList()) {
                dialog.refreshActions();
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Returns null when no dialog with this tag is attached; the tag must be the one used in
     * showForAttendee.
     */
    public static AttendeeActionDialog findDialog(FragmentManager fragmentManager) {
        return (AttendeeActionDialog) fragmentManager.findFragmentByTag(AttendeeActionDialog.class.getName());
    }

    /**
     * Show AttendeeActionDialog for the given user. If there are no actions to be shown,
     * this method will return false.
     */
    public static boolean showForAttendee(FragmentManager fragmentManager, ConfAttendeeItem user) {
        AppContextHolder context = AppContextHolder.getInstance();
        ArrayList<DialogMenuItem> actionList = new ArrayList<DialogMenuItem>();
        // Built only to test for a non-empty list, because the dialog rebuilds its own list on
        // resume. For example, a host in a plain meeting with chat on gets chat, promote and
        // expel, so count is 3, while a non-host with private chat off gets 0 and no dialog is
        // shown.
        int count = AttendeeActionAdapter.buildActions(actionList, context, user);
        if (count <= 0) {
            return false;
        }

        Bundle args = new Bundle();
        // The key must match the one onCreateDialog reads.
        args.putSerializable("conf_attendee_item", user);
        AttendeeActionDialog dialog = new AttendeeActionDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, AttendeeActionDialog.class.getName());

        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        attendeeItem = (ConfAttendeeItem) args.getSerializable("conf_attendee_item");
        // With no attendee a bare dialog is returned; onResume then dismisses it because
        // attendeeItem is still null.
        if (attendeeItem == null) {
            FragmentActivity activity = getActivity();
            AlertParams emptyParams = new AlertParams(activity);
            AlertDialog2 dialog = new AlertDialog2(emptyParams, emptyParams.themeResId);
            emptyParams.dialog = dialog;
            dialog.setCancelable(emptyParams.cancelable);
            return dialog;
        }

        // The adapter starts with no actions; refreshActions, run from onResume, fills it.
        actionAdapter = new AttendeeActionAdapter((ZMActivity) getActivity(), attendeeItem);

        FragmentActivity activity = getActivity();
        AlertParams params = new AlertParams(activity);
        params.themeResId = R.style.ZMDialog_Material;
        params.dividerHeight = 0;
        // The title shows the attendee's name in an avatar title view.
        params.customTitle = DialogUtils.createAvatarDialogTitleView(getActivity(), attendeeItem.name, null);

        AttendeeActionAdapter adapter = actionAdapter;
        DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is a position in the adapter's list, so each action code below is one set
                // by buildActions.
                DialogMenuItem action = actionAdapter.actions.get(which);
                if (attendeeItem != null) {
                    switch (action.action) {
                        // Code 0 sends the promotion to the first of three fragments found by tag:
                        // the panelist fragment promotes directly; otherwise an open
                        // AttendeeDialog gets a PromoteOrDowngradeItem built with 1 through its
                        // listener, and nothing happens if that dialog has no listener; otherwise
                        // a ConfTipFragment listener is used. With none of them present the click
                        // does nothing.
                        case 0:
                            // promote to panelist
                            ZMActivity zmActivity = (ZMActivity) getActivity();
                            if (zmActivity != null) {
                                PanelistListFragment webinarPanelistMgrDlg = (WebinarPanelistFragment) zmActivity.getSupportFragmentManager().findFragmentByTag(WebinarPanelistFragment.class.getName());
                                if (webinarPanelistMgrDlg != null) {
                                    webinarPanelistMgrDlg.promoteToPanelist(attendeeItem);
                                    break;
                                }
                                AttendeeDialog attendeeDialog = (AttendeeDialog) zmActivity.getSupportFragmentManager().findFragmentByTag(AttendeeDialog.class.getName());
                                PromoteOrDowngradeItem promoteItem = new PromoteOrDowngradeItem(attendeeItem, 1);
                                if (attendeeDialog != null) {
                                    PromoteHelper.PromoteListener promoteListener = attendeeDialog.promoteListener;
                                    if (promoteListener != null) {
                                        promoteListener.onPromote(promoteItem);
                                        break;
                                    }
                                    break;
                                }
                                ConfTipFragment confTipFragment = (ConfTipFragment) zmActivity.getSupportFragmentManager().findFragmentByTag(ConfTipFragment.class.getName());
                                if (confTipFragment != null && confTipFragment.promoteListener != null) {
                                    confTipFragment.promoteListener.onPromote(promoteItem);
                                    break;
                                }
                            }
                            break;
                        // Code 1 opens an ExpelAttendeeDialog tagged by its class name, the tag
                        // that dismissByUserId and dismissByName look up.
                        case 1:
                            // expel
                            ZMActivity zMActivity = (ZMActivity) getActivity();
                            if (zMActivity != null) {
                                ExpelAttendeeDialog confPlusDialog = new ExpelAttendeeDialog();
                                Bundle confPlusArgs = new Bundle();
                                confPlusArgs.putSerializable("attendee_item", attendeeItem);
                                confPlusDialog.setArguments(confPlusArgs);
                                FragmentManager zmFragmentManager = zMActivity.getSupportFragmentManager();
                                confPlusDialog.show(zmFragmentManager, ExpelAttendeeDialog.class.getName());
                            }
                            break;
                        // Code 2 lowers the attendee's raised hand by jid, only when the
                        // raise-hand API object exists.
                        case 2:
                            // lower hand
                            ConfMgr confMgr = ConfMgr.getInstance();
                            ZoomRaiseHandInWebinar zoomRaiseHandInWebinar = confMgr.getRaiseHandAPIObj();
                            if (zoomRaiseHandInWebinar != null) {
                                zoomRaiseHandInWebinar.lowerHand(attendeeItem.jid);
                                break;
                            }
                            break;
                        // Code 3 opens a chat with the attendee, only when the host activity is a
                        // ZMActivity.
                        case 3:
                            FragmentActivity activity = getActivity();
                            if (activity instanceof ZMActivity) {
                                ConfChatFragment.show((ZMActivity) activity, 0, attendeeItem);
                                break;
                            }
                            break;
                        // Code 4 picks the command from the current state: 28 when the buddy can
                        // talk, otherwise 27; with no buddy for the node id nothing is sent.
                        case 4:
                            int cmd;
                            ZoomQABuddy buddy = ZMConfUtil.getZoomQABuddyByNodeId(attendeeItem.nodeId);
                            if (buddy != null) {
                                if (buddy.isAttendeeCanTalk()) {
                                    cmd = 28;
                                } else {
                                    cmd = 27;
                                }
                                ConfMgr.getInstance().handleUserCmd(cmd, attendeeItem.nodeId);
                                break;
                            }
                            break;
                        // Code 5 sends 47 when the user's audio is muted and 46 otherwise; nothing
                        // is sent once the user is no longer found by node id.
                        case 5:
                            long nodeId = attendeeItem.nodeId;
                            CmmUser user = ConfMgr.getInstance().getUserById(nodeId);
                            if (user != null) {
                                if (user.getAudioStatusObj().getIsMuted()) {
                                    ConfMgr.getInstance().handleUserCmd(47, nodeId);
                                } else {
                                    ConfMgr.getInstance().handleUserCmd(46, nodeId);
                                }
                                break;
                            }
                            break;
                    }
                }
            }
        };
        params.mode = 2;
        params.adapter = adapter;
        params.mode = 2;
        params.cancelListener = itemListener;
        params.dividerHeight = 0;
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        dialog.setCancelable(params.cancelable);
        // A tap outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume so the list follows any change to the attendee or the local
        // user's role made while paused; without an attendee the placeholder dialog closes.
        if (attendeeItem != null) {
            refreshActions();
        } else {
            this.dismiss();
        }
    }

    /**
     * Must run only after onCreateDialog has created actionAdapter. It first swaps in a fresh
     * attendee from the ZoomQABuddy when one exists, then rebuilds the list from scratch.
     */
    public final void refreshActions() {
        ZoomQAComponent box = ConfMgr.getInstance().getQAComponent();
        if (box != null) {
            ZoomQABuddy buddy = box.getBuddyByNodeID(attendeeItem.nodeId);
            if (buddy != null) {
                attendeeItem = new ConfAttendeeItem(buddy);
                actionAdapter.attendee = attendeeItem;
            }
        }

        // Cleared first because buildActions appends to the list and returns its total size.
        actionAdapter.actions.clear();
        // Without an activity nothing is added, the list stays empty and the dialog is dismissed
        // below.
        if (actionAdapter.activity != null) {
            AttendeeActionAdapter.buildActions(actionAdapter.actions, actionAdapter.activity, actionAdapter.attendee);
        }

        actionAdapter.notifyDataSetChanged();
        // An attendee with no remaining actions closes the dialog instead of leaving an empty list
        // on screen.
        if (actionAdapter.getCount() == 0) {
            dismiss();
        }
    }

    /**
     * Backs the dialog's list; activity is the context for inflating rows.
     */
    public static class AttendeeActionAdapter extends BaseAdapter {
        public ZMActivity activity;
        public ConfAttendeeItem attendee;
        public List<DialogMenuItem> actions;

        public AttendeeActionAdapter(ZMActivity activity, ConfAttendeeItem attendee) {
            actions = new ArrayList<>();
            this.activity = activity;
            this.attendee = attendee;
        }

        /**
         * Appends action items and returns the list's total size, so callers pass an empty list to
         * get the number of actions. Returns 0 without adding anything when attendee, the local
         * user or the conference context is missing, or when the meeting is view-only.
         */
        public static int buildActions(List<DialogMenuItem> actions, Context context, ConfAttendeeItem attendee) {
            if (attendee == null) {
                return 0;
            }
            ConfMgr confMgr = ConfMgr.getInstance();
            CmmUser self = confMgr.getMyself();
            if (self == null || confMgr.isViewOnlyMeeting()) {
                return 0;
            }
            CmmConfContext confContext = confMgr.getConfContext();
            if (confContext == null) {
                return 0;
            }
            // Only a host or co-host gets the talk, mute, lower-hand, promote and expel entries;
            // anyone else can get chat at most.
            boolean bPrivilege = self.isHost() || self.isCoHost();
            if (bPrivilege) {
                MeetingInfo params = confContext.getMeetingItem();
                // The talk and mute entries need a webinar with view-only client support, an
                // attendee that supports talking, a meeting item, and the local user's telephony
                // turned off.
                if (confContext.isWebinar() && confContext.isMMRSupportViewOnlyClient()
                        && (attendee.supportTalk
                        && params != null && !params.getIsSelfTelephonyOn())) {
                    // Mute or unmute appears only for an attendee allowed to talk whose audioType
                    // is not 2; the label follows audioOn, so an attendee with audio on is offered
                    // mute.
                    if (attendee.canTalk) {
                        if (attendee.audioType != 2) {
                            actions.add(new DialogMenuItem(5,
                                    context.getResources().getString(attendee.audioOn ? R.string.zm_mi_mute : R.string.zm_mi_unmute
                                    )));
                        }
                        actions.add(new DialogMenuItem(4,
                                context.getString(R.string.zm_mi_forbid_talk_15294)));
                    } else {
                        actions.add(new DialogMenuItem(4,
                                context.getString(R.string.zm_mi_allow_talk_15294)));
                    }
                }
                if (ConfLocalHelper.isHaisedHand(attendee.jid)) {
                    actions.add(new DialogMenuItem(2, context.getString(R.string.zm_btn_lower_hand)));
                }
            }
            // Chat needs both general chat and private chat to be on.
            if (!confContext.isChatOff() && !confContext.isPrivateChatOFF()) {
                actions.add(new DialogMenuItem(3, context.getString(R.string.zm_mi_chat)));
            }
            // Added last, so promote and expel sit at the end of a privileged list.
            if (bPrivilege) {
                actions.add(new DialogMenuItem(0, context.getString(R.string.zm_webinar_mi_promote_to_panelist)));
                actions.add(new DialogMenuItem(1, context.getString(R.string.zm_mi_expel)));
            }
            return actions.size();
        }

        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public Object getItem(int posion) {
            return actions.get(posion);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row when one is given and inflates zm_menu_item only otherwise.
            if (view == null) {
                view = View.inflate(activity, R.layout.zm_menu_item, null);
            }
            ImageView icon = (ImageView) view.findViewById(R.id.imgIcon);
            TextView text = (TextView) view.findViewById(R.id.txtLabel);
            View check = view.findViewById(R.id.check);
            DialogMenuItem action = actions.get(i);
            text.setText(action.label);
            // Only the label is shown; icon and check mark are hidden on every row, recycled ones
            // included.
            icon.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            return view;
        }
    }
}
