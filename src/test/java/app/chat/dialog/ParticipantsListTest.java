/*
 * Drives the meeting screen's participant list, and the menus and dialogs it opens, against the
 * SDK's ConfMgr singleton. Each test starts the SDK afresh and sets up a meeting or webinar with
 * named users, with this user in a chosen role. It then opens ConfActivityNormal and its list, or
 * the raised-hands page reached from the tip a raised hand brings up. Menus are read and tapped by
 * label through their adapters. In these tests ParticipantMenuDialog opens on meeting users and
 * panelists, and AttendeeActionDialog on webinar attendees. Many tests change the meeting through
 * ConfMgr while a menu or dialog is open, sometimes while the screen is in the background, and
 * check that the open UI follows the change or closes.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.conf.listener.SdkConfig;
import app.conf.more.RaiseHandTipFragment;
import app.core.AppContextHolder;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.DialogMenuItem;
import org.robolectric.annotation.Config;
import android.graphics.Rect;
import app.conf.dialog.ExpelAttendeeDialog;

/** The meeting's participant list and the menus it opens on each participant. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantsListTest extends AppTestBase {

    /**
     * ConfMgr is a singleton, so it outlives each test; every setup helper calls startSdk and
     * starts a new meeting before adding users.
     */
    private final ConfMgr confMgr = ConfMgr.getInstance();
    /**
     * The current meeting screen. It is reassigned from the controller after each recreate,
     * because the old instance is destroyed.
     */
    private ConfActivityNormal conf;
    private ActivityController<ConfActivityNormal> screen;
    /**
     * The users added by the setup helpers, held so that rows and menus can be found by the very
     * same objects.
     */
    private CmmUser applicant;
    private CmmUser respondent;

    /** The meeting SDK set up afresh on the phone-like host (its licence check still refuses). */
    public static void startSdk(Application application) {
        AppContextHolder.instance = null;
        SdkConfig.getInstance().initialize(application, application.getString(R.string.meeting_sdk_key),
                application.getString(R.string.meeting_sdk_secret), application.getString(R.string.meeting_sdk_domain), (result, code) -> { });
    }

    /**
     * With asHost false, the applicant is added as host instead, so this user is a plain
     * participant; the respondent never holds the role. The list that opens shows three people.
     */
    private ConfTipFragment openList(boolean asHost) throws Exception {
        startSdk(app);
        confMgr.startConference(812345678L, "调解员-张明", asHost);
        applicant = confMgr.addUser("申请人-李", !asHost);
        respondent = confMgr.addUser("被申请人-王", false);
        ConfTipFragment list = openScreenAndList();
        assertNotNull(list);
        assertTrue(conf.S1());
        return list;
    }

    /** The webinar host's participants list, with one attendee in the webinar. */
    private ConfTipFragment openWebinarList() throws Exception {
        hostWebinarWithApplicant();
        return openScreenAndList();
    }

    /**
     * The controller is kept in screen so that leave() can destroy it and tests can recreate it or
     * send it to the background.
     */
    private void openScreen() {
        conf = (screen = Robolectric.buildActivity(ConfActivityNormal.class).setup()).get();
    }

    /**
     * The list is opened with the toolbar's participants button, as a user would open it, and is
     * found in the fragment manager after idle().
     */
    private ConfTipFragment openScreenAndList() throws Exception {
        openScreen();
        conf.findViewById(R.id.btnPList).performClick();
        idle();
        return ConfTipFragment.find(conf.getSupportFragmentManager());
    }

    /** 调解员-张明 hosts a webinar that 申请人-李 attends. */
    private void hostWebinarWithApplicant() {
        startSdk(app);
        confMgr.startWebinar(812345678L, "调解员-张明", true);
        applicant = confMgr.addUser("申请人-李", false);
    }

    /** 调解员-张明 hosts a webinar with the panelist 律师-赵 (returned), then 申请人-李 attends. */
    private CmmUser hostWebinarWithPanelist() {
        startSdk(app);
        confMgr.startWebinar(812345678L, "调解员-张明", true);
        CmmUser panelist = confMgr.addUser("律师-赵", false);
        confMgr.promotePanelist(panelist.getNodeId());
        applicant = confMgr.addUser("申请人-李", false);
        return panelist;
    }

    /** This user is 律师-赵, made co-host in 调解员-张明's meeting that 申请人-李 attends. */
    private void coHostBesideApplicant() {
        startSdk(app);
        confMgr.startConference(812345678L, "律师-赵", false);
        confMgr.addUser("调解员-张明", true);
        applicant = confMgr.addUser("申请人-李", false);
        confMgr.handleUserCmd(43, myNodeId());
    }

    /** This user is the panelist 律师-赵 in 调解员-张明's webinar that 申请人-李 attends. */
    private void joinWebinarAsPanelist() {
        startSdk(app);
        confMgr.startWebinar(812345678L, "律师-赵", false);
        confMgr.addUser("调解员-张明", true);
        applicant = confMgr.addUser("申请人-李", false);
    }

    /**
     * Attendee menus keep their entries in actionAdapter.actions and participant menus keep theirs
     * in adapter.items, hence the two labels overloads.
     */
    private static List<String> labels(AttendeeActionDialog menu) {
        List<String> labels = new ArrayList<>();
        for (DialogMenuItem item : menu.actionAdapter.actions) {
            labels.add(item.label);
        }
        return labels;
    }

    /**
     * row is an adapter position, but getChildAt counts visible children, so the view passed
     * matches only while the list is scrolled to its top. For a user with no row, row is -1,
     * getChildAt returns null and the click goes to position -1.
     */
    private void tapRow(ListView view, CmmUser user) throws Exception {
        int row = rowOf(view, user);
        view.performItemClick(view.getChildAt(row), row, row);
        idle();
    }

    /**
     * participants() lays the list out again first, so the item read reflects the list as
     * currently built.
     */
    private ConfTipFragment.ParticipantItem itemOf(ConfTipFragment list, CmmUser user) {
        ListView view = participants(list);
        return (ConfTipFragment.ParticipantItem) view.getItemAtPosition(rowOf(view, user));
    }

    /** Picks Chat in the open participant menu and opens the private chat it starts. */
    private ActivityController<SimpleActivity> privateChat() throws Exception {
        choose(R.string.zm_mi_chat);
        return nextScreen(conf, SimpleActivity.class);
    }

    /** The participant menu open on the screen, or null. */
    private static ParticipantMenuDialog participantMenu(FragmentActivity screen) {
        return ParticipantMenuDialog.findByManager(screen.getSupportFragmentManager());
    }

    /** The attendee menu open on the screen, or null. */
    private static AttendeeActionDialog attendeeMenu(FragmentActivity screen) {
        return AttendeeActionDialog.findDialog(screen.getSupportFragmentManager());
    }

    /**
     * Tests assert this is null once a rename dialog ought to have closed.
     */
    private DialogFragment renameDialog() {
        return (DialogFragment) fragmentOf(conf, RenameUserDialog.class);
    }

    /**
     * The rename field is the first child of the dialog's customView container.
     */
    private EditText renameBox() {
        return (EditText) ((ViewGroup) renameDialog().getDialog().findViewById(R.id.customView)).getChildAt(0);
    }

    /** The change happens while the screen is in the background; the screen then comes back to the front. */
    private void whileAway(ActivityController<?> away, Runnable change) throws Exception {
        // The change runs and is idled while the screen is stopped, so whatever it posts is
        // handled before the screen returns. start and resume then let the screen catch up, and
        // the last idle lets that finish before the caller asserts.
        away.pause().stop();
        change.run();
        idle();
        away.start().resume();
        idle();
    }

    @After
    public void leave() {
        // The engine's listeners outlive the test: the meeting screen is closed so that it hears no later meeting.
        if (screen != null) {
            // A test that never opened the meeting screen leaves screen null, with nothing to
            // close.
            screen.pause().stop().destroy();
        }
    }

    private ListView participants(ConfTipFragment list) {
        ListView view = list.contentView.findViewById(R.id.listParticipants);
        // populateItems makes the ListView create its row views, so getChildAt and row lookups
        // work without a real layout pass.
        shadowOf(view).populateItems();
        return view;
    }

    private int rowOf(ListView view, CmmUser user) {
        // Compares by reference, so the user must be the same CmmUser object the list holds. -1
        // means the user has no row, as after being sent to the waiting room.
        for (int i = 0; i < view.getCount(); i++) {
            if (((ConfTipFragment.ParticipantItem) view.getItemAtPosition(i)).user == user) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> labels(ParticipantMenuDialog menu) {
        List<String> labels = new ArrayList<>();
        for (ParticipantMenuDialog.MenuAction action : menu.adapter.items) {
            labels.add(action.label);
        }
        return labels;
    }

    /** Taps the participant's row and returns the labels of the menu that opens. */
    private List<String> openMenu(ConfTipFragment list, CmmUser user) throws Exception {
        tapRow(participants(list), user);
        ParticipantMenuDialog menu = participantMenu(conf);
        // Only a participant menu is looked for, so a tap that opens an attendee menu gives an
        // empty list, the same as no menu.
        return menu == null ? new ArrayList<>() : labels(menu);
    }

    /** The name heading the open menu. */
    private static String titleOf(DialogFragment menu) {
        // The menu's heading is the TextView set as the dialog's custom title.
        return ((TextView) ((AlertDialog2) menu.getDialog()).params.customTitle).getText().toString();
    }

    /** The list of the raised-hands page. */
    private static ListView raisedHands(SimpleActivity page) {
        return ((AttendeeDialog) page.v0()).getView().findViewById(R.id.listParticipants);
    }

    private void choose(int labelRes) throws Exception {
        pick(conf, labelRes);
    }

    /**
     * The tablet qualifier gives a wide landscape screen. The tip's top edge must sit exactly on
     * the participants button's bottom edge, with both read in window coordinates.
     */
    @Test
    @Config(qualifiers = "w1180dp-h820dp-land")
    public void onATabletTheListOpensBelowTheToolbarLeavingItsButtonsInSight() throws Exception {
        View tip = openList(false).getTip();
        View button = conf.findViewById(R.id.btnPList);
        int[] tipAt = new int[2];
        int[] buttonAt = new int[2];
        tip.getLocationInWindow(tipAt);
        button.getLocationInWindow(buttonAt);
        assertEquals(buttonAt[1] + button.getHeight(), tipAt[1]);
        // As wide as its layout has it, not across the whole screen.
        assertEquals(300, tip.getWidth());
    }

    @Test
    public void theHostMutesAParticipantFromTheList() throws Exception {
        ConfTipFragment list = openList(true);
        TextView title = list.contentView.findViewById(R.id.txtTitle);
        // The title is formatted with the head count: this host, the applicant and the respondent
        // make 3.
        assertEquals(app.getString(R.string.zm_title_plist, 3), title.getText().toString());

        List<String> menu = openMenu(list, applicant);
        assertTrue(menu.contains(app.getString(R.string.zm_mi_mute)));
        assertTrue(menu.contains(app.getString(R.string.zm_mi_make_host)));
        assertTrue(menu.contains(app.getString(R.string.zm_mi_expel)));
        choose(R.string.zm_mi_mute);
        // No idle() runs between choosing and this check, so the mute reaches the SDK user during
        // the tap itself.
        assertTrue(applicant.getAudioStatusObj().getIsMuted());

        assertEquals(app.getString(R.string.zm_description_plist_status_audio_off), itemOf(list, applicant).getSubLabel());
        // The menu is rebuilt on the change: the same row now offers to unmute.
        openMenu(list, applicant);
        choose(R.string.zm_mi_unmute);
        assertFalse(applicant.getAudioStatusObj().getIsMuted());
    }

    /**
     * Audio is disconnected through the more-options tip, not the list, while the list view stays
     * populated; this user's row is read from that same view.
     */
    @Test
    public void whoLeftTheAudioShowsNoMicrophoneInTheList() throws Exception {
        ListView view = openList(false).contentView.findViewById(R.id.listParticipants);
        shadowOf(view).populateItems();
        conf.findViewById(R.id.btnMore).performClick();
        idle();
        ((app.conf.more.MoreOptionsTip) conf.getSupportFragmentManager().findFragmentByTag(
                app.conf.more.MoreOptionsTip.class.getName())).disconnectAudioButton.performClick();
        idle();
        // The list left open shows it at once.
        assertEquals("", ((TextView) view.getChildAt(rowOf(view, confMgr.getMyself())).findViewById(R.id.txtSubLabel)).getText().toString());
    }

    /**
     * recreate() rebuilds the activity as a rotation would. conf is fetched again, and the menu
     * found afterwards on the new screen still offers Mute.
     */
    @Test
    public void turningThePhoneKeepsTheListAndTheParticipantsMenuOpen() throws Exception {
        openMenu(openList(true), applicant);
        screen.recreate();
        conf = screen.get();
        idle();
        assertTrue(labels(participantMenu(conf)).contains(app.getString(R.string.zm_mi_mute)));
    }

    /**
     * Here the applicant holds the host role. This user's menu on them has only Chat, and their
     * menu on themself offers Raise Hand. The first menu is dismissed and idled away so that the
     * second openMenu reads a fresh menu.
     */
    @Test
    public void aParticipantSeesOnlyChatOnOthersAndRaisesTheirOwnHand() throws Exception {
        ConfTipFragment list = openList(false);
        assertEquals(View.GONE, list.delayedView.findViewById(R.id.btnMuteAll).getVisibility());
        List<String> onHost = openMenu(list, applicant);
        assertEquals(1, onHost.size());
        assertEquals(app.getString(R.string.zm_mi_chat), onHost.get(0));
        participantMenu(conf).dismiss();
        idle();

        CmmUser me = confMgr.getMyself();
        assertTrue(openMenu(list, me).contains(app.getString(R.string.zm_btn_raise_hand)));
        choose(R.string.zm_btn_raise_hand);
        assertTrue(me.getRaiseHandState());
    }

    /**
     * The conference command arrives while this user's own menu is open, and that same open menu
     * loses Rename.
     */
    @Test
    public void theHostForbiddingRenamingTakesRenameFromTheParticipantsOpenOwnMenu() throws Exception {
        ConfTipFragment list = openList(false);
        String rename = app.getString(R.string.zm_btn_rename);
        assertTrue(openMenu(list, confMgr.getMyself()).contains(rename));
        confMgr.handleConfCmd(94);
        idle();
        assertFalse(labels(participantMenu(conf)).contains(rename));
    }

    /**
     * The user command on the applicant stands for another host giving the right. choose then
     * finds Disallow in the menu still open, which shows the menu was rebuilt in place.
     */
    @Test
    public void aRecordingRightGivenByAnotherHostTurnsTheOpenMenuToDisallow() throws Exception {
        ConfTipFragment list = openList(true);
        assertTrue(openMenu(list, applicant).contains(app.getString(R.string.zm_mi_allow_record)));
        confMgr.handleUserCmd(31, applicant.getNodeId());
        idle();
        choose(R.string.zm_mi_disallow_record);
        assertFalse(applicant.canRecord());
    }

    /**
     * Sent to the waiting room, the respondent is in silent mode and rowOf finds no row for them.
     */
    @Test
    public void theHostPutsAParticipantInTheWaitingRoomAndTheListDropsThem() throws Exception {
        ConfTipFragment list = openList(true);
        openMenu(list, respondent);
        choose(R.string.zm_mi_put_on_waiting);
        assertTrue(respondent.inSilentMode());
        assertEquals(-1, rowOf(participants(list), respondent));
    }

    /**
     * A short landscape phone with eleven people listed: this host, the applicant, the respondent
     * and eight more. After 300 ms the mute-all bar's visible rect must cover its full height, so
     * no part of it is clipped off screen.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void onATurnedPhoneALongListLeavesMuteAllInSight() throws Exception {
        ConfTipFragment list = openList(true);
        for (int i = 0; i < 8; i++) {
            confMgr.addUser("当事人-" + i, false);
        }
        idleFor(Duration.ofMillis(300));
        View muteAll = list.delayedView.findViewById(R.id.btnMuteAll);
        Rect seen = new Rect();
        assertTrue(muteAll.getGlobalVisibleRect(seen) && seen.height() == muteAll.getHeight() && seen.height() > 0);
    }

    /**
     * The bar is checked visible after 300 ms of idling, then clicked. Unchecking the dialog's
     * first box and confirming mutes both others, leaves this host unmuted and clears list.dialog.
     * A user who joins afterwards arrives muted.
     */
    @Test
    public void muteAllMutesEveryoneButTheHostAndCanForbidSelfUnmute() throws Exception {
        ConfTipFragment list = openList(true);
        View muteAll = list.delayedView.findViewById(R.id.btnMuteAll);
        idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, list.delayedView.getVisibility());
        muteAll.performClick();
        AlertDialog2 dialog = (AlertDialog2) list.dialog;
        CheckBox allowUnmute = (CheckBox) ((ViewGroup) dialog.findViewById(R.id.customView)).getChildAt(0);
        allowUnmute.setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(applicant.getAudioStatusObj().getIsMuted());
        assertTrue(respondent.getAudioStatusObj().getIsMuted());
        assertFalse(confMgr.getMyself().getAudioStatusObj().getIsMuted());
        assertNull(list.dialog);
        assertTrue(confMgr.addUser("证人-赵", false).getAudioStatusObj().getIsMuted());
    }

    /**
     * The dialog is shown directly, then the host role moves to the applicant. The confirm button
     * is pressed only if the dialog still exists, and in both cases the respondent must stay
     * unmuted.
     */
    @Test
    public void aHostWhoLosesTheRoleCannotMuteAllFromTheDialogLeftOpen() throws Exception {
        ConfTipFragment list = openList(true);
        list.showMuteAllDialog();
        confMgr.handleUserCmd(30, applicant.getNodeId());
        idle();
        if (list.dialog != null) {
            ((AlertDialog2) list.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertFalse(respondent.getAudioStatusObj().getIsMuted());
    }

    /**
     * The conference command locks the meeting and shows the lock line. The host's tap unlocks it,
     * hides the line and reports the unlock only through the message tip.
     */
    @Test
    public void aLockedMeetingShowsItsLockWhichTheHostLifts() throws Exception {
        ConfTipFragment list = openList(true);
        TextView lock = list.contentView.findViewById(R.id.txtLockStatus);
        assertEquals(View.GONE, lock.getVisibility());
        confMgr.handleConfCmd(58);
        idle();
        assertEquals(View.VISIBLE, lock.getVisibility());

        lock.performClick();
        idle();
        assertFalse(confMgr.getConfStatusObj().isConfLocked());
        assertEquals(View.GONE, lock.getVisibility());
        // Told once, by the meeting's tip: no toast repeats it.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.zm_msg_meeting_unlocked), ((TextView) fragmentOf(conf, app.conf.more.ButtonMessageTipFragment.class)
                .getTip().findViewById(R.id.txtMessage)).getText().toString());
    }

    /**
     * A participant sees the plain locked message as the lock line's text.
     */
    @Test
    public void aParticipantSeesTheLockWithoutBeingToldToTapToUnlockIt() throws Exception {
        ConfTipFragment list = openList(false);
        confMgr.handleConfCmd(58);
        idle();
        TextView lock = list.contentView.findViewById(R.id.txtLockStatus);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(app.getString(R.string.zm_msg_meeting_locked), lock.getText().toString());
    }

    /**
     * The guest joins after the list is open, so the row's background comes from the list
     * refreshing; it is checked by the drawable's resource id.
     */
    @Test
    public void aGuestWhoJoinsTheWebinarWhileTheListIsOpenShowsAsAGuest() throws Exception {
        startSdk(app);
        confMgr.startWebinar(812345678L, "调解员-张明", true);
        ConfTipFragment list = openScreenAndList();
        CmmUser guest = confMgr.addGuest("申请人-李");
        ListView view = participants(list);
        View row = view.getChildAt(rowOf(view, guest));
        assertEquals(R.drawable.zm_list_selector_guest, shadowOf(row.getBackground()).getCreatedFromResId());
    }

    /**
     * The row label wraps the name in the attendee format. Allowing talk rebuilds the same open
     * menu with Unmute first and Forbid Talk second. Promoting stores the node id in
     * promotedUserId, and the rebuilt row is a plain item showing the bare name.
     */
    @Test
    public void theWebinarHostPromotesAnAttendeeFromTheAttendeeMenu() throws Exception {
        ConfTipFragment list = openWebinarList();
        ListView view = participants(list);
        int row = rowOf(view, applicant);
        assertEquals(app.getString(R.string.zm_lbl_plist_attendee, "申请人-李"),
                ((ConfTipFragment.ParticipantItem) view.getItemAtPosition(row)).getLabel());
        tapRow(view, applicant);
        AttendeeActionDialog menu = attendeeMenu(conf);
        // An attendee who may not talk yet: the host can let them, promote or remove them.
        assertTrue(labels(menu).contains(app.getString(R.string.zm_mi_expel)));
        tapItem(menu, labels(menu).indexOf(app.getString(R.string.zm_mi_allow_talk_15294)));
        // Allowed to talk, the attendee starts muted (their screen says so): they can be asked to unmute or stopped from talking.
        assertEquals(app.getString(R.string.zm_mi_unmute), menu.actionAdapter.actions.get(0).label);
        assertEquals(app.getString(R.string.zm_mi_forbid_talk_15294), menu.actionAdapter.actions.get(1).label);

        tapRow(participants(list), applicant);
        menu = attendeeMenu(conf);
        tapItem(menu, labels(menu).indexOf(app.getString(R.string.zm_webinar_mi_promote_to_panelist)));
        assertFalse(applicant.isViewOnlyUser());
        assertEquals(applicant.getNodeId(), list.promotedUserId);
        ConfTipFragment.ParticipantItem promoted = itemOf(list, applicant);
        assertEquals("申请人-李", promoted.getLabel());
        // The list is redrawn: the panelist's row is no longer drawn as an attendee's.
        assertFalse(promoted instanceof ConfTipFragment.AttendeeRow);
    }

    /** The meeting screen opened, with the applicant's attendee menu open from the participants list. */
    private AttendeeActionDialog openAttendeeMenu() throws Exception {
        tapRow(participants(openScreenAndList()), applicant);
        return attendeeMenu(conf);
    }

    /**
     * This user is a panelist, and the attendee's menu holds a single action. The attendee's
     * raised hand and this user's own mute arrive as events while the menu is open. The menu
     * stays, with Chat first, and it closes once this user is made an attendee.
     */
    @Test
    public void aPanelistsChatMenuOnAnAttendeeStaysOpenWhenTheAttendeeOrThePanelistChangesState() throws Exception {
        joinWebinarAsPanelist();
        assertEquals(1, openAttendeeMenu().actionAdapter.actions.size());
        // The attendee raises a hand, the panelist mutes: the panelist's Chat is still there to tap.
        confMgr.handleUserCmd(35, applicant.getNodeId());
        confMgr.setUserMuted(myNodeId(), true);
        idle();
        AttendeeActionDialog menu = attendeeMenu(conf);
        assertNotNull(menu);
        assertEquals(app.getString(R.string.zm_mi_chat), menu.actionAdapter.actions.get(0).label);
        // Made an attendee, the panelist no longer has a menu on another attendee.
        confMgr.downgradeToAttendee(myNodeId());
        idle();
        assertNull(attendeeMenu(conf));
    }

    /**
     * The host is taken by position, index 1, in the SDK's user list. Once this user is made host,
     * the menu on the webinar's own host offers Make Host but not the change to attendee.
     */
    @Test
    public void aPanelistMadeHostIsNotOfferedToMakeTheWebinarsOwnHostAnAttendee() throws Exception {
        joinWebinarAsPanelist();
        CmmUser host = confMgr.getUserList().get(1);
        confMgr.handleUserCmd(30, myNodeId());
        List<String> labels = openMenu(openScreenAndList(), host);
        assertTrue(labels.contains(app.getString(R.string.zm_mi_make_host)));
        assertFalse(labels.toString(), labels.contains(app.getString(R.string.zm_webinar_mi_downgrade_to_attendee)));
    }

    /**
     * A recording right given while the applicant is a panelist does not survive the downgrade and
     * promotion, so the new panelist's menu offers Allow Record again.
     */
    @Test
    public void aPanelistMadeAnAttendeeAndPromotedAgainMustBeAllowedToRecordAnew() throws Exception {
        hostWebinarWithApplicant();
        confMgr.promotePanelist(applicant.getNodeId());
        confMgr.handleUserCmd(31, applicant.getNodeId());
        confMgr.downgradeToAttendee(applicant.getNodeId());
        confMgr.promotePanelist(applicant.getNodeId());
        assertTrue(openMenu(openScreenAndList(), applicant).contains(app.getString(R.string.zm_mi_allow_record)));
    }

    /**
     * When the host role moves away, the whole attendee menu closes rather than just losing its
     * host entries.
     */
    @Test
    public void theWebinarHostWhoHandsOverTheHostRoleNoLongerHasTheOpenAttendeeMenusHostActions() throws Exception {
        CmmUser panelist = hostWebinarWithPanelist();
        assertNotNull(openAttendeeMenu());

        // The host role goes to the panelist: the attendee's promote, talk and remove actions go with it.
        confMgr.handleUserCmd(30, panelist.getNodeId());
        idle();
        assertNull(attendeeMenu(conf));
    }

    /**
     * Tapping Remove opens the ExpelAttendeeDialog question, which closes once the attendee is
     * promoted and made co-host. Asked again after the downgrade, the question follows the
     * attendee's rename, then closes when this user hands the host role over.
     */
    @Test
    public void theWebinarHostWhoHandsOverTheHostRoleCannotRemoveAnAttendeeFromTheQuestionLeftOpen() throws Exception {
        CmmUser panelist = hostWebinarWithPanelist();
        AttendeeActionDialog menu = openAttendeeMenu();
        tapItem(menu, labels(menu).indexOf(app.getString(R.string.zm_mi_expel)));
        // Promoted, then made co-host by another host: no co-host is removed, the question goes.
        confMgr.promotePanelist(applicant.getNodeId());
        confMgr.handleUserCmd(43, applicant.getNodeId());
        idle();
        assertNull(fragmentOf(conf, ExpelAttendeeDialog.class));
        confMgr.downgradeToAttendee(applicant.getNodeId());
        tapRow(participants(ConfTipFragment.find(conf.getSupportFragmentManager())), applicant);
        tapItem(attendeeMenu(conf), labels(attendeeMenu(conf)).indexOf(app.getString(R.string.zm_mi_expel)));
        assertNotNull(fragmentOf(conf, ExpelAttendeeDialog.class));
        // The attendee renamed meanwhile is asked about under the new name.
        confMgr.changeUserNameByID("申请人-李明", applicant.getNodeId());
        assertTrue(((AlertDialog2) ((DialogFragment) fragmentOf(conf, ExpelAttendeeDialog.class)).getDialog()).messageText.getText().toString().contains("李明"));

        confMgr.handleUserCmd(30, panelist.getNodeId());
        idle();
        assertNull(fragmentOf(conf, ExpelAttendeeDialog.class));
    }

    /**
     * Each change here comes from outside this user's taps. A promotion during the tap leaves no
     * attendee menu, and a downgrade closes the open participant menu. A downgrade after Make Host
     * is chosen removes the ChangeHostDialog, and a removal during the tap leaves no attendee
     * menu.
     */
    @Test
    public void anOpenMenuClosesWhenAnotherHostChangesThatParticipantsRole() throws Exception {
        ConfTipFragment list = openWebinarList();
        // A co-host promotes the attendee as the row is tapped: the attendee's menu (Promote to Panelist, Allow to Talk) closes.
        ConfActivityNormal.c0.post(() -> confMgr.promotePanelist(applicant.getNodeId()));
        tapRow(participants(list), applicant);
        assertNull(attendeeMenu(conf));

        // And makes the panelist an attendee again: the panelist's menu (Change Role to Attendee, Make Host) closes.
        openMenu(list, applicant);
        confMgr.downgradeToAttendee(applicant.getNodeId());
        idle();
        assertNull(participantMenu(conf));
        // Nor is Make Host asked on the panelist left to make an attendee host.
        confMgr.promotePanelist(applicant.getNodeId());
        openMenu(list, applicant);
        choose(R.string.zm_mi_make_host);
        confMgr.downgradeToAttendee(applicant.getNodeId());
        idle();
        assertNull(fragmentOf(conf, ChangeHostDialog.class));
        // The attendee leaves just as their row is tapped.
        ConfActivityNormal.c0.post(() -> confMgr.removeUser(applicant.getNodeId()));
        tapRow(participants(list), applicant);
        assertNull(attendeeMenu(conf));
    }

    /**
     * The raise-hand tip names the user through an accessibility string and is rebuilt on rename,
     * so the fragment is looked up again. On the raised-hands page, the first row's menu leads
     * with Lower Hand, and lowering the hand empties the page's list.
     */
    @Test
    public void aRaisedHandShowsTheHostATipThatOpensTheRaisedHands() throws Exception {
        raiseApplicantsHand(false);
        RaiseHandTipFragment tip = fragmentOf(conf, RaiseHandTipFragment.class);
        TextView message = tip.getView().findViewById(R.id.txtMessage);
        assertEquals(app.getString(R.string.zm_accessibility_someone_raised_hand_23051, "申请人-李"), message.getText().toString());
        // Renamed, they are named anew on the tip.
        confMgr.changeUserNameByID("申请人-李明", applicant.getNodeId());
        idle();
        tip = fragmentOf(conf, RaiseHandTipFragment.class);
        message = tip.getView().findViewById(R.id.txtMessage);
        assertEquals(app.getString(R.string.zm_accessibility_someone_raised_hand_23051, "申请人-李明"), message.getText().toString());

        SimpleActivity simple = openRaisedHands().get();
        ListView view = raisedHands(simple);
        assertEquals(1, view.getCount());
        // The host lowers the hand from the participant's menu.
        tapRow(view, 0);
        ParticipantMenuDialog menu = participantMenu(simple);
        assertEquals(app.getString(R.string.zm_btn_lower_hand), menu.adapter.items.get(0).label);
        tapItem(menu, 0);
        assertFalse(applicant.getRaiseHandState());
        assertEquals(0, view.getCount());
    }

    /** The raised-hands page, opened from the raised-hand tip on the meeting screen, its rows laid out. */
    private ActivityController<SimpleActivity> openRaisedHands() {
        // The tip's content view is the tap target. The rows are then populated so tests can click
        // them by position.
        fragmentOf(conf, RaiseHandTipFragment.class)
                .getView().findViewById(R.id.content).performClick();
        // The raised-hands page is a screen started from the meeting screen, not a fragment on it.
        ActivityController<SimpleActivity> page = nextScreen(conf, SimpleActivity.class);
        shadowOf(raisedHands(page.get())).populateItems();
        return page;
    }

    /** Taps the item with this label in the participant menu open on the screen. */
    private void pick(FragmentActivity screen, int label) throws Exception {
        ParticipantMenuDialog menu = participantMenu(screen);
        int row = 0;
        while (!menu.adapter.items.get(row).label.equals(app.getString(label))) {
            row++;
        }
        tapItem(menu, row);
    }

    /** 申请人-李 raises their hand in the meeting (or webinar) that 调解员-张明 hosts on the meeting screen. */
    private void raiseApplicantsHand(boolean webinar) throws Exception {
        // Each call starts a fresh SDK and meeting with this user as host. The screen opens before
        // the hand goes up, so the raise arrives as an event and brings up the tip.
        startSdk(app);
        if (webinar) {
            confMgr.startWebinar(812345678L, "调解员-张明", true);
        } else {
            confMgr.startConference(812345678L, "调解员-张明", true);
        }
        applicant = confMgr.addUser("申请人-李", false);
        openScreen();
        confMgr.handleUserCmd(35, applicant.getNodeId());
        idle();
    }

    /** The host's menu on 申请人-李, whose raised hand is tapped on the raised-hands page of a meeting (or webinar). */
    private ActivityController<SimpleActivity> applicantsMenuOnTheRaisedHands(boolean webinar) throws Exception {
        // Position 0 is the applicant's row, since theirs is the only raised hand.
        raiseApplicantsHand(webinar);
        ActivityController<SimpleActivity> page = openRaisedHands();
        tapRow(raisedHands(page.get()), 0);
        idle();
        return page;
    }

    /**
     * Sending the user to the waiting room from the page's menu removes their row from the page.
     */
    @Test
    public void oneSentToTheWaitingRoomFromTheRaisedHandsLeavesThePage() throws Exception {
        SimpleActivity simple = applicantsMenuOnTheRaisedHands(false).get();
        ListView view = raisedHands(simple);
        pick(simple, R.string.zm_mi_put_on_waiting);
        assertEquals(0, view.getCount());
    }

    @Test
    public void aParticipantWhoLeavesTakesTheirMenuOnTheRaisedHandsPageWithThem() throws Exception {
        SimpleActivity simple = applicantsMenuOnTheRaisedHands(false).get();
        confMgr.removeUser(applicant.getNodeId());
        idle();
        assertNull(participantMenu(simple));
    }

    /**
     * This user is a co-host; their raised-hands page finishes when they are put on hold.
     */
    @Test
    public void aCoHostPutInTheWaitingRoomNoLongerHasTheRaisedHandsPageInFront() throws Exception {
        coHostBesideApplicant();
        openScreen();
        confMgr.handleUserCmd(35, applicant.getNodeId());
        idle();
        SimpleActivity page = openRaisedHands().get();
        confMgr.putOnHold(myNodeId());
        idle();
        assertTrue(page.isFinishing());
    }

    /**
     * The spotlight is set through the video object rather than the menu, and the open menu then
     * offers to remove it.
     */
    @Test
    public void aMenuOnTheRaisedHandsPageFollowsASpotlightGivenElsewhere() throws Exception {
        SimpleActivity simple = applicantsMenuOnTheRaisedHands(false).get();
        confMgr.addUser("被申请人-王", false);
        confMgr.getVideoObj().setLeadShipMode(true, applicant.getNodeId());
        idle();
        assertTrue(labels(participantMenu(simple)).contains(app.getString(R.string.zm_mi_unspotlight_video)));
    }

    /**
     * This co-host raises their hand before the screen opens, and the applicant raises theirs
     * afterwards. After CONF_CMD_AUDIO arrives with 0, this user's row shows the hand-raised text
     * as its sub-label.
     */
    @Test
    public void aCoHostsOwnRowOnTheRaisedHandsPageShowsTheAudioLeft() throws Exception {
        coHostBesideApplicant();
        confMgr.handleUserCmd(35, myNodeId());
        openScreen();
        confMgr.handleUserCmd(35, applicant.getNodeId());
        idle();
        ListView view = ((AttendeeDialog) openRaisedHands().get().v0()).getView().findViewById(R.id.listParticipants);
        confMgr.receiveConfCmd(ConfMgr.CONF_CMD_AUDIO, 0);
        idle();
        assertEquals(app.getString(R.string.zm_lbl_hand_raised),
                ((TextView) view.getChildAt(rowOf(view, confMgr.getMyself())).findViewById(R.id.txtSubLabel)).getText().toString());
    }

    /**
     * The promotion is made from the attendee menu on the page. After the rows are populated
     * again, the first row's label is the bare name, with no attendee wording.
     */
    @Test
    public void anAttendeePromotedFromTheRaisedHandsPageIsNoLongerShownThereAsAnAttendee() throws Exception {
        SimpleActivity simple = applicantsMenuOnTheRaisedHands(true).get();
        ListView view = raisedHands(simple);
        AttendeeActionDialog menu = attendeeMenu(simple);
        tapItem(menu, labels(menu).indexOf(app.getString(R.string.zm_webinar_mi_promote_to_panelist)));
        assertFalse(applicant.isViewOnlyUser());
        shadowOf(view).populateItems();
        assertEquals("申请人-李", ((TextView) view.getChildAt(0).findViewById(R.id.txtLabel)).getText().toString());
    }

    @Test
    public void anAttendeesMenuOnTheRaisedHandsPageClosesWhenAnotherHostPromotesThem() throws Exception {
        SimpleActivity simple = applicantsMenuOnTheRaisedHands(true).get();
        assertNotNull(attendeeMenu(simple));
        // A co-host promotes the attendee: 'Promote to panelist' and 'Allow to talk' no longer apply.
        confMgr.promotePanelist(applicant.getNodeId());
        idle();
        assertNull(attendeeMenu(simple));
    }

    /**
     * The panelist's hand goes up first and the applicant's second; in this run row 1 opens the
     * applicant's attendee menu and row 0 the panelist's menu. The host role moves to the panelist
     * and back, and a Make Host question left open goes when the role is lost while the page is
     * away.
     */
    @Test
    public void theMenusOnTheRaisedHandsPageFollowTheHostRoleMovingAwayAndBack() throws Exception {
        CmmUser panelist = hostWebinarWithPanelist();
        openScreen();
        confMgr.handleUserCmd(35, panelist.getNodeId());
        confMgr.handleUserCmd(35, applicant.getNodeId());
        idle();
        ActivityController<SimpleActivity> page = openRaisedHands();
        SimpleActivity simple = page.get();
        ListView view = raisedHands(simple);
        view.performItemClick(view.getChildAt(1), 1, 1);
        idle();
        assertNotNull(attendeeMenu(simple));
        // The host role goes to the panelist: the attendee's menu of host actions closes.
        confMgr.handleUserCmd(30, panelist.getNodeId());
        idle();
        assertNull(attendeeMenu(simple));

        view.performItemClick(view.getChildAt(0), 0, 0);
        idle();
        // The role comes back: the panelist's open menu offers the host's actions again.
        confMgr.handleUserCmd(30, myNodeId());
        idle();
        assertTrue(labels(participantMenu(simple)).contains(app.getString(R.string.zm_mi_make_host)));
        // Its Make host question goes with the role lost while the page is away.
        pick(simple, R.string.zm_mi_make_host);
        whileAway(page, () -> confMgr.handleUserCmd(30, panelist.getNodeId()));
        assertNull(fragmentOf(simple, ChangeHostDialog.class));
    }

    @Test
    public void theHostMakesACoHostAndRenamesAParticipant() throws Exception {
        ConfTipFragment list = openList(true);
        openMenu(list, applicant);
        choose(R.string.zm_mi_assign_cohost);
        // Assigning co-host asks first, and the question names the user it would promote.
        AlertDialog2 ask = (AlertDialog2) ((DialogFragment) fragmentOf(conf, AssignCoHostDialog.class)).getDialog();
        assertEquals(app.getString(R.string.zm_alert_assign_cohost_confirm, "申请人-李"), ask.messageText.getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(applicant.isCoHost());
        // A co-host is neither removed nor held from the menu, and can be withdrawn.
        List<String> menu = openMenu(list, applicant);
        assertFalse(menu.contains(app.getString(R.string.zm_mi_expel)));
        assertTrue(menu.contains(app.getString(R.string.zm_mi_withdraw_cohost)));

        choose(R.string.zm_btn_rename);
        AlertDialog2 rename = (AlertDialog2) renameDialog().getDialog();
        EditText name = renameBox();
        assertEquals("申请人-李", name.getText().toString());
        name.setText("申请人-李明");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("申请人-李明", applicant.getScreenName());
        // While the role lasts, the label uses the co-host format with the new name; after the
        // role is withdrawn it is the bare name.
        assertEquals(app.getString(R.string.zm_lbl_plist_cohost, "申请人-李明"), itemOf(list, applicant).getLabel());
        openMenu(list, applicant);
        choose(R.string.zm_mi_withdraw_cohost);
        assertEquals("申请人-李明", itemOf(list, applicant).getLabel());
    }

    /**
     * Stop and Ask to Start come from the same menu; here asking sets the applicant's video to
     * sending again at once.
     */
    @Test
    public void theHostStopsAParticipantsVideoAndAsksThemToStartItAgain() throws Exception {
        ConfTipFragment list = openList(true);
        openMenu(list, applicant);
        choose(R.string.zm_mi_video_stop);
        assertFalse(applicant.getVideoStatusObj().getIsSending());
        openMenu(list, applicant);
        choose(R.string.zm_mi_video_ask_to_start);
        assertTrue(applicant.getVideoStatusObj().getIsSending());
    }

    @Test
    public void theWebinarHostChangesAPanelistsRoleToAttendeeFromTheirMenu() throws Exception {
        CmmUser panelist = hostWebinarWithPanelist();
        ConfTipFragment list = openScreenAndList();
        openMenu(list, panelist);
        choose(R.string.zm_webinar_mi_downgrade_to_attendee);
        assertTrue(panelist.isViewOnlyUser());
    }

    @Test
    public void theWebinarHostLowersAnAttendeesHandFromTheirMenu() throws Exception {
        hostWebinarWithApplicant();
        confMgr.handleUserCmd(35, applicant.getNodeId());
        AttendeeActionDialog menu = openAttendeeMenu();
        tapItem(menu, labels(menu).indexOf(app.getString(R.string.zm_btn_lower_hand)));
        assertFalse(applicant.getRaiseHandState());
    }

    /**
     * The attendee menu's heading follows a rename, and the menu found again on the screen after
     * turn(screen) still carries the new name.
     */
    @Test
    public void aWebinarAttendeesOpenMenuIsHeadedByTheirNewName() throws Exception {
        hostWebinarWithApplicant();
        AttendeeActionDialog menu = openAttendeeMenu();
        confMgr.changeUserNameByID("申请人-李明", applicant.getNodeId());
        idle();
        assertEquals("申请人-李明", titleOf(menu));
        turn(screen);
        idle();
        conf = screen.get();
        assertEquals("申请人-李明", titleOf(attendeeMenu(conf)));
    }

    @Test
    public void aParticipantsOpenMenuIsHeadedByTheNameTheHostGaveThem() throws Exception {
        openMenu(openList(false), respondent);
        confMgr.changeUserNameByID("被申请人-王五", respondent.getNodeId());
        idle();
        assertEquals("被申请人-王五", titleOf(participantMenu(conf)));
    }

    /**
     * The removal is posted before Rename is tapped, and no rename dialog remains afterwards.
     */
    @Test
    public void theRenameOfAParticipantWhoLeavesCloses() throws Exception {
        openMenu(openList(true), applicant);
        // They leave just as Rename is tapped.
        ConfActivityNormal.c0.post(() -> confMgr.removeUser(applicant.getNodeId()));
        choose(R.string.zm_btn_rename);
        assertNull(renameDialog());
    }

    /**
     * First, this user is made co-host, opens Rename on the respondent, and loses the dialog when
     * the next user command arrives. Second, a forbid posted before Rename is tapped leaves no
     * dialog. Third, Remove asked about the respondent closes once the respondent is made co-host.
     */
    @Test
    public void aRenameLeftOpenGoesWhenTheCoHostRoleOrTheRightToRenameGoes() throws Exception {
        ConfTipFragment list = openList(false);
        long me = myNodeId();
        confMgr.handleUserCmd(43, me);
        idle();
        openMenu(list, respondent);
        choose(R.string.zm_btn_rename);
        confMgr.handleUserCmd(44, me);
        idle();
        assertNull(renameDialog());

        openMenu(list, confMgr.getMyself());
        // Forbidden just as Rename is tapped.
        ConfActivityNormal.c0.post(() -> confMgr.handleConfCmd(94));
        choose(R.string.zm_btn_rename);
        assertNull(renameDialog());

        // Nor is a co-host removed: Remove asked on one the host then makes co-host goes.
        confMgr.handleUserCmd(43, me);
        openMenu(list, respondent);
        choose(R.string.zm_mi_expel);
        confMgr.handleUserCmd(43, respondent.getNodeId());
        idle();
        assertNull(fragmentOf(conf, ExpelUserDialog.class));
    }

    /**
     * The rename box on this user takes the new name given while it is open.
     */
    @Test
    public void theRenameOpenOnThisUserShowsTheNameTheHostGaveThem() throws Exception {
        openMenu(openList(false), confMgr.getMyself());
        choose(R.string.zm_btn_rename);
        confMgr.changeUserNameByID("调解员-张明明", myNodeId());
        idle();
        assertEquals("调解员-张明明", renameBox().getText().toString());
    }

    /**
     * Putting this user on hold closes the rename open on themself.
     */
    @Test
    public void theRenameOpenOnThisUserClosesWhenPutInTheWaitingRoom() throws Exception {
        openMenu(openList(false), confMgr.getMyself());
        choose(R.string.zm_btn_rename);
        confMgr.putOnHold(myNodeId());
        idle();
        assertNull(renameDialog());
    }

    /**
     * Text typed in the rename box survives recreate() and is read from the dialog found again on
     * the new screen.
     */
    @Test
    public void turningThePhoneKeepsTheNameTypedInRename() throws Exception {
        openMenu(openList(true), applicant);
        choose(R.string.zm_btn_rename);
        renameBox().setText("申请人-李明");
        screen.recreate();
        conf = screen.get();
        idle();
        assertEquals("申请人-李明", renameBox().getText().toString());
    }

    /**
     * Spotlighting shows a tip found by its TipMessageType name as tag, whose message names the
     * respondent. The main deck's active user is the respondent both before and after recreate.
     * The menu reopened from the list found again offers to remove the spotlight.
     */
    @Test
    public void theHostSpotlightsAParticipantAndTheMeetingTellsWhoseVideoLeads() throws Exception {
        ConfTipFragment list = openList(true);
        openMenu(list, respondent);
        choose(R.string.zm_mi_spotlight_video);

        androidx.fragment.app.Fragment tip = conf.getSupportFragmentManager()
                .findFragmentByTag(com.belrozo.videobox.confapp.TipMessageType.TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED.name());
        assertEquals(app.getString(R.string.zm_msg_muted_for_leadership_mode_started, "被申请人-王"),
                tip.getArguments().getString("message"));
        // The main deck shows whom the host spotlighted, also once the phone turned.
        idle();
        assertEquals(respondent.getNodeId(), conf.O.deckActiveUserId);
        screen.recreate();
        conf = screen.get();
        idle();
        assertEquals(respondent.getNodeId(), conf.O.deckActiveUserId);
        openMenu(ConfTipFragment.find(conf.getSupportFragmentManager()), respondent);
        choose(R.string.zm_mi_unspotlight_video);
        assertFalse(confMgr.getVideoObj().isLeaderofLeadMode(respondent.getNodeId()));
    }

    /**
     * The message passed 0 in place of this user's id is left out of the private chat. Only the
     * one addressed to this user shows, as "name: text". Once the respondent has left, Send keeps
     * the text in the box and no msg3 entry exists.
     */
    @Test
    public void aPrivateChatShowsWhatPassesBetweenTheTwoAndSendsNothingOnceTheOtherLeft() throws Exception {
        openMenu(openList(false), respondent);
        View chat = privateChat().get().v0().getView();
        ListView messages = chat.findViewById(R.id.listMessages);
        confMgr.addChatMessage(respondent.getNodeId(), 0, "大家好");
        confMgr.addChatMessage(respondent.getNodeId(), myNodeId(), "私下说");
        idle();
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("被申请人-王: 私下说", messages.getAdapter().getItem(0));

        // The other left: what is typed to them is not sent, and so not to everyone either.
        confMgr.removeUser(respondent.getNodeId());
        idle();
        EditText input = chat.findViewById(R.id.edtMessage);
        input.setText("还在吗");
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals("还在吗", input.getText().toString());
        assertNull(confMgr.getChatMessageItemByID("msg3"));
    }

    /**
     * The first attendee-menu action in this setup is the single one checked in the panelist
     * chat-menu test, Chat.
     */
    @Test
    public void aPanelistMadeAnAttendeeNoLongerChatsPrivatelyWithAnAttendee() throws Exception {
        joinWebinarAsPanelist();
        tapItem(openAttendeeMenu(), 0);
        View chat = nextScreen(conf, SimpleActivity.class).get().v0().getView();
        // The host makes the panelist an attendee: attendees do not chat privately with one another.
        confMgr.downgradeToAttendee(myNodeId());
        idle();
        EditText input = chat.findViewById(R.id.edtMessage);
        input.setText("你好");
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals("你好", input.getText().toString());
        assertTrue(confMgr.getChatMessageIds().isEmpty());
    }

    /**
     * Thirty messages fill positions 0 to 29, and the newest, 29, is in sight. With the list
     * scrolled to the top, the message this user sends lands at 30 and the list shows it.
     */
    @Test
    public void aPrivateChatLongerThanTheScreenShowsItsNewestMessage() throws Exception {
        openMenu(openList(false), respondent);
        View chat = privateChat().get().v0().getView();
        ListView messages = chat.findViewById(R.id.listMessages);
        for (int i = 0; i < 30; i++) {
            confMgr.addChatMessage(respondent.getNodeId(), myNodeId(), "第" + i + "条");
            idle();
        }
        assertEquals(29, messages.getLastVisiblePosition());
        // Scrolled up, what this user sends comes in sight.
        messages.setSelection(0);
        idle();
        ((TextView) chat.findViewById(R.id.edtMessage)).setText("好");
        chat.findViewById(R.id.btnSend).performClick();
        idle();
        assertEquals(30, messages.getLastVisiblePosition());
    }

    @Test
    public void aPrivateChatsTitleFollowsTheOthersRename() throws Exception {
        openMenu(openList(true), respondent);
        View chat = privateChat().get().v0().getView();
        confMgr.changeUserNameByID("被申请人-王明", respondent.getNodeId());
        idle();
        assertEquals("被申请人-王明", ((TextView) chat.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void aParticipantPutInTheWaitingRoomNoLongerHasTheirPrivateChatInFront() throws Exception {
        openMenu(openList(false), respondent);
        SimpleActivity page = privateChat().get();
        confMgr.putOnHold(myNodeId());
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void turningThePhoneKeepsThePrivateChatsMessages() throws Exception {
        openMenu(openList(false), respondent);
        ActivityController<SimpleActivity> page = privateChat();
        confMgr.addChatMessage(respondent.getNodeId(), myNodeId(), "私下说");
        idle();
        // recreate() on the chat page; the message is read from the rebuilt fragment's adapter.
        page.recreate();
        idle();
        ListView messages = page.get().v0().getView().findViewById(R.id.listMessages);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("被申请人-王: 私下说", messages.getAdapter().getItem(0));
    }

    /**
     * Thirty private messages and one to everyone exist before the chat opens. The chat lists only
     * the 30 and shows the last of them, at position 29.
     */
    @Test
    public void aPrivateChatOpenedAgainListsWhatWasAlreadySaid() throws Exception {
        ConfTipFragment list = openList(false);
        for (int i = 0; i < 30; i++) confMgr.addChatMessage(respondent.getNodeId(), myNodeId(), "私下说");
        confMgr.addChatMessage(respondent.getNodeId(), 0, "大家好");
        openMenu(list, respondent);
        View chat = privateChat().get().v0().getView();
        ListView messages = chat.findViewById(R.id.listMessages);
        assertEquals(30, messages.getAdapter().getCount());
        assertEquals("被申请人-王: 私下说", messages.getAdapter().getItem(0));
        assertEquals(29, messages.getLastVisiblePosition());
    }

    /**
     * The removal is handled while the meeting screen is stopped, and the menu is gone when it
     * returns.
     */
    @Test
    public void aParticipantWhoLeavesWhileTheMeetingIsAwayHasTheirMenuClosedOnReturn() throws Exception {
        ConfTipFragment list = openList(true);
        openMenu(list, applicant);
        whileAway(screen, () -> confMgr.removeUser(applicant.getNodeId()));
        assertNull(participantMenu(conf));
    }

    /**
     * The applicant is made a panelist before the menu opens, so the tap brings up a participant
     * menu rather than an attendee menu.
     */
    @Test
    public void aParticipantMadeAnAttendeeWhileTheMeetingIsAwayHasTheirMenuClosedOnReturn() throws Exception {
        ConfTipFragment list = openWebinarList();
        confMgr.promotePanelist(applicant.getNodeId());
        idle();
        openMenu(list, applicant);
        whileAway(screen, () -> confMgr.downgradeToAttendee(applicant.getNodeId()));
        assertNull(participantMenu(conf));
    }
    @Test
    public void anAttendeePromotedWhileTheRaisedHandsPageIsAwayHasTheirMenuClosedOnReturn() throws Exception {
        ActivityController<SimpleActivity> page = applicantsMenuOnTheRaisedHands(true);
        assertNotNull(attendeeMenu(page.get()));
        whileAway(page, () -> confMgr.promotePanelist(applicant.getNodeId()));
        assertNull(attendeeMenu(page.get()));
        // The page is destroyed here, since leave() closes only the meeting screen.
        page.pause().stop().destroy();
    }
    /**
     * Rename opened on the raised-hands page is gone after the applicant leaves while the page is
     * away.
     */
    @Test
    public void aRenameOnTheRaisedHandsPageGoesWithOneWhoLeftWhileItWasAway() throws Exception {
        ActivityController<SimpleActivity> page = applicantsMenuOnTheRaisedHands(false);
        pick(page.get(), R.string.zm_btn_rename);
        whileAway(page, () -> confMgr.removeUser(applicant.getNodeId()));
        assertNull(fragmentOf(page.get(), RenameUserDialog.class));
    }

    /**
     * A rename made while the page is away updates the menu's heading. A Make Host question then
     * goes when the applicant is put on hold while the page is away again.
     */
    @Test
    public void aMenuOnTheRaisedHandsPageFollowsWhatChangedWhileAway() throws Exception {
        ActivityController<SimpleActivity> page = applicantsMenuOnTheRaisedHands(false);
        whileAway(page, () -> confMgr.changeUserNameByID("申请人-李明", applicant.getNodeId()));
        assertEquals("申请人-李明", titleOf(participantMenu(page.get())));
        pick(page.get(), R.string.zm_mi_make_host);
        whileAway(page, () -> confMgr.putOnHold(applicant.getNodeId()));
        assertNull(fragmentOf(page.get(), ChangeHostDialog.class));
    }
}
