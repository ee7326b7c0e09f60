// Stands in for the meeting SDK's signed-in home screen (com.belrozo.videobox.IMActivity), which no registry serves.
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.ListView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alririx.lawyerapp.R;

import app.chat.dialog.AutoCallSettingsFragment;
import app.chat.dialog.ChatFragment;
import app.chat.dialog.DialogHostFragment;
import app.chat.dialog.DndSettingsFragment;
import app.chat.dialog.VersionCheckFragment;
import app.picker.PhotoPickerFragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.JoinConfView;
import com.belrozo.videobox.view.mm.MMChatBuddiesGridView;
import com.belrozo.videobox.view.mm.MMContactsGroupListView;
import com.belrozo.videobox.view.sip.PhonePBXVoiceMailListView;

import java.util.ArrayList;
import java.util.List;

import app.chat.dialog.AddContactFragment;
import app.chat.dialog.NotificationKeywordFragment;
import app.chat.dialog.ScheduledMeetingsFragment;
import app.chat.dialog.SipIntegratedPhoneFragment;
import app.conf.more.ScheduledMeeting;
import app.meeting.contacts.DirectoryDataSource;
import app.meeting.list.LatestMeetingAdapter;
import app.meeting.session.state.AppSettingsStore;
import app.sip.dialog.BatteryOptimizationDialog;
import app.sip.dialog.OverlayPermissionDialog;
import app.sip.dialog.PasswordDialogFragment;
import app.sip.dialog.PhoneCallsPanel;
import app.sip.dialog.WebinarItemView;

import androidx.viewpager.widget.ViewPager;

import app.conf.more.MeetingPagerAdapter;

import com.alririx.lawyerapp.R;

import app.core.FingerprintEnableListener;
import app.core.IMTouchListener;
import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.UIUtil;

/**
 * The SDK's screen after sign-in: its tabs (meetings, phone, contacts, files, chat). It is started
 * after a login, or with action {@link #t} and the meeting's join URL in extra {@link #v} to sign in
 * as that meeting's host.
 */
public class IMActivity extends ZMActivity {

    /** The home screen's tabs (MeetingPagerAdapter). */
    public ViewPager pager;
    /** The home view around the tabs (y), and the clean-up waiting after the messenger signed out (E). */
    public com.belrozo.videobox.view.IMView y;
    public Runnable E;
    /** The messenger signed out while the home was away (its clean-up skipped): its tabs are read again on return. */
    private boolean signedOutAway;
    private final com.belrozo.videobox.ptapp.ZoomMessengerUI.IZoomMessengerUIListener signOutListener =
            new com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener() {
                @Override
                public void onMessengerSignedOut() {
                    signedOutAway = !l0();
                    E = new app.core.IMCleanupTask(IMActivity.this);
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(E);
                }

                /** The group whose members show was disbanded: the groups, without it, show again. */
                @Override
                public void onGroupAction(int result, com.belrozo.videobox.ptapp.mm.GroupAction action) {
                    if (action.actionType == 3 && action.groupId.equals(membersGroupJid) && membersGrid != null && membersGrid.getParent() != null) {
                        showGroups();
                    } else if ((action.actionType == 1 || action.actionType == 2) && action.groupId.equals(membersGroupJid)) {
                        onBuddyListUpdated();
                    }
                    // Contacts a group refused (added on its members' page, or from a card over the directory) are told by
                    // name, as the contacts tab tells them (NotAllowBuddiesAction) while the pager has it made.
                    androidx.fragment.app.Fragment contacts = ((MeetingPagerAdapter) pager.getAdapter()).findFragmentByClass(app.chat.dialog.GroupMembersFragment.class);
                    if (action.actionType == 1 && action.getNotAllowBuddies() != null && !action.getNotAllowBuddies().isEmpty() && (contacts == null || !contacts.isAdded())) {
                        android.widget.Toast.makeText(IMActivity.this, getString(R.string.zm_mm_msg_add_buddies_not_allowed_59554,
                                android.text.TextUtils.join(",", action.getNotAllowBuddies())), android.widget.Toast.LENGTH_LONG).show();
                    }
                }

                /** A member added or removed (by another member too) or renamed: the members shown follow. */
                @Override
                public void onBuddyListUpdated() {
                    ZoomGroup group = PTApp.getInstance().getZoomMessenger().getGroupById(membersGroupJid == null ? "" : membersGroupJid);
                    if (group != null && membersGrid != null) {
                        fillMembers(group);
                        membersGrid.a_5.notifyDataSetChanged();
                    }
                }
            };

    /** Log tag. */
    public static final String p = "IMActivity";
    /** Action: sign in as the host of the meeting whose join URL is in {@link #v}. */
    public static final String t = "com.belrozo.videobox.IMActivity.action.LOGIN_AS_HOST";
    /** Extra: a meeting's join URL. */
    public static final String v = "joinMeetingUrl";

    /** Opens the screen after a login, clearing the screens above it. */
    public static void J0(Context context) {
        K0(context, false, null, null);
    }

    /** Opens the screen after a login with the given extras (e.g. "ARG_USE_PASSWD"). */
    public static void K0(Context context, boolean newTask, String action, Bundle extras) {
        Intent intent = new Intent(context, IMActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (action != null) {
            intent.setAction(action);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /** The pages the signed-in home opens: chats, the settings and the tools of its tabs. */
    static final Class<?>[] PAGES = {ChatFragment.class, AutoCallSettingsFragment.class, DndSettingsFragment.class,
            VersionCheckFragment.class, PhotoPickerFragment.class, DialogHostFragment.class};
    static final int[] PAGE_TITLES = {R.string.zm_title_chats_w15, R.string.zm_lbl_auto_call_my_phone_w15,
            R.string.zm_title_dnd_w15, R.string.zm_btn_check_new_version_w15, R.string.zm_title_send_photos_w15,
            R.string.zm_btn_call_w15};

    /** The entries that open {@link #PAGES}. */
    public LinearLayout pageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entries, the meetings page and the tabs one below the other: none covers another.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setOnTouchListener(new IMTouchListener(this));
        root.setId(android.R.id.list);
        pager = new ViewPager(this);
        pager.setId(R.id.pageRoot);
        pager.setAdapter(new MeetingPagerAdapter(getSupportFragmentManager()));
        // Tab pages brought back with the screen stand in the tabs' list at once (the home under a page shows them only
        // on Back): a messenger's sign-out or a refused contact is told through the live pages.
        MeetingPagerAdapter tabs = (MeetingPagerAdapter) pager.getAdapter();
        for (androidx.fragment.app.Fragment page : getSupportFragmentManager().getFragments()) {
            int tab = tabs.fragments.indexOf(tabs.findFragmentByClass(page.getClass()));
            if (tab >= 0) {
                tabs.fragments.set(tab, page);
            }
        }
        y = new com.belrozo.videobox.view.IMView(this, pager);
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().addListener(signOutListener);
        com.belrozo.videobox.ptapp.PTUI.getInstance().addMeetingMgrListener(upcomingMeetings);
        com.belrozo.videobox.ptapp.PTUI.getInstance().addPTUIListener(callStatus);
        pageList = new LinearLayout(this);
        pageList.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < PAGES.length; i++) {
            final String page = PAGES[i].getName();
            Button entry = new Button(this);
            entry.setText(PAGE_TITLES[i]);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleActivity.A0(IMActivity.this, page, null, 0, 0);
                }
            });
            pageList.addView(entry);
        }
        // The entries scroll in their share of the height: with the phone turned they leave room for the meetings and tabs.
        android.widget.ScrollView entries = new android.widget.ScrollView(this);
        entries.addView(pageList);
        root.addView(entries, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout meetings = new FrameLayout(this);
        meetings.setId(R.id.panelMeetings);
        root.addView(meetings, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(y, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        home = root;
        if (savedInstanceState != null) {
            membersGroupJid = savedInstanceState.getString("membersGroupJid");
            // The menu's dialog open comes back, below the saved-meetings list opened from its join view.
            showMenuDialog(savedInstanceState.getInt("menuDialogId"), savedInstanceState.getCharSequence("menuDialogTitle"));
            // ... with the topic typed, the audio chosen and the day and start time already picked on its schedule form.
            if (scheduleForm != null && savedInstanceState.getString("scheduleTopic") != null) {
                scheduleForm.topicEdit.setText(savedInstanceState.getString("scheduleTopic"));
                scheduleForm.audioOption = (com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem) savedInstanceState.getSerializable("scheduleAudio");
            }
            if (scheduleForm != null && savedInstanceState.getBundle("schedulePicks") != null) {
                schedulePicks = savedInstanceState.getBundle("schedulePicks");
                for (String code : schedulePicks.keySet()) {
                    scheduleForm.onPicked(Integer.parseInt(code), (Intent) schedulePicks.getParcelable(code));
                }
            }
            // ... or with the number or link and the name typed on its join form.
            String[] join = savedInstanceState.getStringArray("joinFields");
            if (joinView != null && join != null) {
                joinView.b.setText(join[0]);
                joinView.l.setText(join[1]);
                joinView.c.setText(join[2]);
                joinView.d(savedInstanceState.getInt("joinMode"));
            }
            // ... or with the room name typed on its call-room form.
            String room = savedInstanceState.getString("callRoomName");
            if (callRoomView != null && room != null) {
                callRoomView.nameEdit.setText(room);
            }
            // ... or with the contacts ticked on its add-favourites picker.
            ArrayList<String> ticked = savedInstanceState.getStringArrayList("favoritesTicked");
            if (favoritePicker != null && ticked != null) {
                for (app.conf.more.FavoriteContactItem item : favoritePicker.adapter.items) {
                    item.selected = ticked.contains(item.contact.getUserID());
                }
            }
            // ... or with the groups opened on its directory.
            ArrayList<String> opened = savedInstanceState.getStringArrayList("directoryOpened");
            if (directoryView != null && opened != null) {
                for (Object row : directoryView.adapter.items) {
                    app.conf.more.DirectoryAdapter.GroupItem group = (app.conf.more.DirectoryAdapter.GroupItem) row;
                    if (group.type == 1) {
                        group.expanded = opened.contains(group.group.getName());
                    }
                }
                directoryView.adapter.refreshItems(true);
            }
            androidx.fragment.app.Fragment saved = getSupportFragmentManager().findFragmentByTag(JoinConfView.e_2.class.getName());
            if (saved instanceof JoinConfView.e_2 && joinView != null) {
                ((JoinConfView.e_2) saved).a_5 = new com.belrozo.videobox.view.JoinConfView$c(joinView);
            }
            // So is the room devices list opened from its call-room view.
            saved = getSupportFragmentManager().findFragmentByTag(com.belrozo.videobox.view.CallRoomView.b_2.class.getName());
            if (saved instanceof com.belrozo.videobox.view.CallRoomView.b_2 && callRoomView != null) {
                ((com.belrozo.videobox.view.CallRoomView.b_2) saved).a = new app.conf.more.RoomDeviceCallback(callRoomView);
            }
        }
        // The meetings page: the user's scheduled meetings.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(meetings.getId(), new app.chat.dialog.ScheduledMeetingsFragment(),
                    app.chat.dialog.ScheduledMeetingsFragment.class.getName()).commit();
        }
        if (savedInstanceState == null) {
            loginAsHost(getIntent());
        }
        // After a password sign-in, offers to sign in with the fingerprint next time.
        FingerprintOption option = FingerprintOption.b();
        if (getIntent().getBooleanExtra("ARG_USE_PASSWD", false) && option != null && !option.a) {
            AlertDialog2 offer = new AlertDialog2.Builder(this).setMessage(R.string.zm_msg_enable_fingerprint)
                    .setPositiveButton(R.string.zm_btn_ok, new FingerprintEnableListener(this))
                    .setNegativeButton(R.string.zm_btn_cancel, null).create();
            // Once answered (Cancel or Back too), it is not offered again when the phone turns; still open, it comes back.
            offer.setOnDismissListener(d -> getIntent().removeExtra("ARG_USE_PASSWD"));
            offer.show();
        }
    }

    /** Brought back to the front (the meeting's Sign in as host) with a new start: it is acted on, not the first one. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loginAsHost(intent);
    }

    /** Started with action {@link #t} (the meeting's Sign in as host): opens the sign-in screen. */
    private void loginAsHost(Intent intent) {
        if (t.equals(intent.getAction())) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /** The home's own view: a page that the menu shows in its place gives way to it again on Back. */
    private View home;

    @Override
    public void onBackPressed() {
        // A group's members go back to the groups they were opened from.
        if (membersGrid != null && membersGrid.getParent() != null) {
            showGroups();
            return;
        }
        if (home != null && home.getParent() == null) {
            // A tip laid over the page (a failed invite) goes with it.
            for (androidx.fragment.app.Fragment tip : getSupportFragmentManager().getFragments()) {
                if (tip instanceof app.ui.base.TipFragment) {
                    ((app.ui.base.TipFragment) tip).dismiss();
                }
            }
            setContentView(home);
            return;
        }
        super.onBackPressed();
    }

    /** The group whose members are shown is kept for the add-members picker's result. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("membersGroupJid", membersGroupJid);
        if (menuDialog != null && menuDialog.isShowing()) {
            outState.putInt("menuDialogId", menuDialogId);
            outState.putCharSequence("menuDialogTitle", menuDialogTitle);
            outState.putBundle("schedulePicks", schedulePicks);
            if (menuDialogId == 2) {
                outState.putString("scheduleTopic", scheduleForm.topicEdit.getText().toString());
                outState.putSerializable("scheduleAudio", scheduleForm.audioOption);
            } else if (menuDialogId == 1) {
                outState.putStringArray("joinFields", new String[]{joinView.b.getNumber(), joinView.l.getText().toString(), joinView.c.getText().toString()});
                outState.putInt("joinMode", joinView.mode);
            } else if (menuDialogId == 4) {
                ArrayList<String> ticked = new ArrayList<>();
                for (app.conf.more.FavoriteContactItem item : favoritePicker.adapter.items) {
                    if (item.selected) {
                        ticked.add(item.contact.getUserID());
                    }
                }
                outState.putStringArrayList("favoritesTicked", ticked);
            } else if (menuDialogId == 5) {
                ArrayList<String> opened = new ArrayList<>();
                for (Object row : directoryView.adapter.items) {
                    if (((app.conf.more.DirectoryAdapter.GroupItem) row).expanded) {
                        opened.add(((app.conf.more.DirectoryAdapter.GroupItem) row).group.getName());
                    }
                }
                outState.putStringArrayList("directoryOpened", opened);
            } else if (menuDialogId == 6) {
                outState.putString("callRoomName", callRoomView.nameEdit.getText().toString());
            }
        }
        // The page shown in the home's place (-1 the group's members) is shown again.
        outState.putInt("shownPage", home.getParent() != null ? 0 : membersGrid != null && membersGrid.getParent() != null ? -1 : shownPage);
        // The home under that page keeps its state too: its tabs come back with their own pages, not with a second set.
        if (home.getParent() == null) {
            android.util.SparseArray<android.os.Parcelable> homeState = new android.util.SparseArray<>();
            home.saveHierarchyState(homeState);
            outState.putSparseParcelableArray("homeState", homeState);
        }
        // The recent calls shown are the missed ones only, or with their delete buttons.
        outState.putBoolean("missedCalls", recentCalls != null && recentCalls.showMissed);
        outState.putBoolean("editCalls", recentCalls != null && recentCalls.editToggle.isChecked());
        // The group's members shown in remove mode stay in it.
        outState.putBoolean("removeMembers", membersGrid != null && membersGrid.a_5.removeMode);
    }

    /** The page shown in the home's place comes back once the home's meetings page has its view again. */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.getSparseParcelableArray("homeState") != null) {
            home.restoreHierarchyState(savedInstanceState.getSparseParcelableArray("homeState"));
        }
        int page = savedInstanceState.getInt("shownPage");
        if (page == -1) {
            showMembers(membersGroupJid);
            if (membersGrid != null) {
                membersGrid.setIsRemoveMode(savedInstanceState.getBoolean("removeMembers"));
            }
        } else if (page != 0) {
            showPage(page);
            if (page == R.id.imRecentCalls) {
                recentCalls.missedToggle.setChecked(savedInstanceState.getBoolean("missedCalls"));
                recentCalls.editToggle.setChecked(savedInstanceState.getBoolean("editCalls"));
            }
        }
        // A tip shown over the page (a failed invite) is laid over it again, the page having taken the content's place.
        for (androidx.fragment.app.Fragment tip : getSupportFragmentManager().getFragments()) {
            if (tip instanceof app.ui.base.TipFragment && tip.getView() != null && tip.getView().getParent() == null) {
                addContentView(tip.getView(), tip.getView().getLayoutParams());
            }
        }
    }

    /** The upcoming meetings shown, if any: back on the screen, their buttons follow a meeting started or left meanwhile. */
    private LatestMeetingAdapter upcoming;

    /** A meeting started or ended while the upcoming meetings show: their buttons follow it (Back only for the running one). */
    private final com.belrozo.videobox.ptapp.PTUI.IPTUIListener callStatus = new com.belrozo.videobox.ptapp.PTUI.SimplePTUIListener() {
        @Override
        public void onPTAppEvent(int event, long result) {
            if (event == PTApp.PT_EVENT_CALL_STATUS_CHANGED && upcoming != null) {
                upcoming.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (signedOutAway) {
            signedOutAway = false;
            y.s();
        }
        if (upcoming != null) {
            upcoming.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().removeListener(signOutListener);
        com.belrozo.videobox.ptapp.PTUI.getInstance().removeMeetingMgrListener(upcomingMeetings);
        com.belrozo.videobox.ptapp.PTUI.getInstance().removePTUIListener(callStatus);
        super.onDestroy();
    }

    /** A touch outside the inputs closes the keyboard; the touch is not consumed. */
    public boolean x0() {
        UIUtil.closeSoftKeyboard(this, getWindow().getDecorView());
        return false;
    }

    /** Request code of the picker that adds members to the group shown. */
    static final int REQUEST_ADD_MEMBERS = 2;
    /** The group whose members are shown, and their grid. */
    private String membersGroupJid;
    public MMChatBuddiesGridView membersGrid;
    /** The open schedule dialog's form, told of its day and start-time pages' results. */
    private com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout scheduleForm;
    /** The pages' results handed to the schedule form (by request code), handed again to the form made after a turn. */
    private Bundle schedulePicks = new Bundle();

    /** A group's members as a grid; its add cell opens the contact picker for more members. */
    void showMembers(String groupJid) {
        final ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        final ZoomGroup group = messenger.getGroupById(groupJid);
        if (group == null) {
            return;
        }
        membersGroupJid = groupJid;
        membersGrid = new MMChatBuddiesGridView(this, null);
        membersGrid.b = true;
        fillMembers(group);
        membersGrid.c = new MMChatBuddiesGridView.b_2() {
            @Override
            public void g() {
                MMSelectContactsActivity.a_2 options = new MMSelectContactsActivity.a_2();
                options.a = new ArrayList<>(group.members);
                options.b = group.getGroupDisplayName(IMActivity.this);
                startActivityForResult(new Intent(IMActivity.this, MMSelectContactsActivity.class)
                        .putExtra(MMSelectContactsActivity.ARG_OPTIONS, options), REQUEST_ADD_MEMBERS);
            }

            @Override
            public void a(ZoomBuddy buddy) {
                if (messenger.removeBuddyFromGroup(group.getGroupID(), java.util.Collections.singletonList(buddy.getJid()))) {
                    membersGrid.a_5.buddies.remove(buddy);
                    membersGrid.a_5.notifyDataSetChanged();
                }
            }
        };
        setContentView(membersGrid);
    }

    /** The grid's members: the group's as the messenger has them now. */
    private void fillMembers(ZoomGroup group) {
        membersGrid.a_5.buddies.clear();
        for (String jid : group.members) {
            ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJID(jid);
            if (buddy != null) {
                membersGrid.a_5.buddies.add(buddy);
            }
        }
    }

    /** The groups directory; a group's row shows its members. */
    void showGroups() {
        final MMContactsGroupListView groups = new MMContactsGroupListView(this, null);
        groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Object group = groups.adapter.getItem(position);
                if (group instanceof DirectoryDataSource) {
                    showMembers(((DirectoryDataSource) group).groupJid);
                }
            }
        });
        setContentView(groups);
    }

    /** The screen's menu: a new group chat, the notification settings, the meetings and the PBX phone. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.imNewGroupChat, 0, R.string.zm_btn_new_group_chat_w17);
        menu.add(0, R.id.imNotifyContacts, 0, R.string.zm_btn_notify_contacts_w17);
        menu.add(0, R.id.imNotifyKeywords, 0, R.string.zm_btn_notify_keywords_w17);
        menu.add(0, R.id.imMyMeetings, 0, R.string.zm_title_my_meetings_l2);
        menu.add(0, R.id.imIntegratedPhone, 0, R.string.zm_btn_integrated_phone_w17);
        menu.add(0, R.id.imPbxHistory, 0, R.string.zm_btn_pbx_history_w17);
        menu.add(0, R.id.imPbxVoicemail, 0, R.string.zm_btn_pbx_voicemail_w17);
        menu.add(0, R.id.imRecentCalls, 0, R.string.zm_btn_recent_calls_w17);
        menu.add(0, R.id.imPbxCallsAndVoicemails, 0, R.string.zm_btn_pbx_calls_voicemails_w2b);
        menu.add(0, R.id.imGroups, 0, R.string.zm_btn_groups_w17);
        menu.add(0, R.id.imUpcomingMeetings, 0, R.string.zm_btn_upcoming_meetings_w17);
        menu.add(0, R.id.imRooms, 0, R.string.zm_btn_rooms_w12);
        menu.add(0, 1, 0, com.alririx.lawyerapp.R.string.zm_menu_join_w13);
        menu.add(0, 2, 0, com.alririx.lawyerapp.R.string.zm_menu_schedule_w13);
        menu.add(0, 3, 0, com.alririx.lawyerapp.R.string.zm_menu_favorites_w13);
        menu.add(0, 4, 0, com.alririx.lawyerapp.R.string.zm_menu_add_favorites_w13);
        menu.add(0, 5, 0, com.alririx.lawyerapp.R.string.zm_menu_directory_w13);
        menu.add(0, 6, 0, com.alririx.lawyerapp.R.string.zm_menu_call_room_w13);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (showPage(id)) {
            return true;
        } else if (id == R.id.imNewGroupChat) {
            // As the chats tab's own New group (the group made, its chat opens): the home and that tab are shown first.
            while (home.getParent() == null) {
                onBackPressed();
            }
            pager.setCurrentItem(0, false);
            // A pager just put back on the screen makes its tabs only when laid out: the chats tab is made now.
            pager.getAdapter().startUpdate(pager);
            pager.getAdapter().instantiateItem(pager, 0);
            pager.getAdapter().finishUpdate(pager);
            for (androidx.fragment.app.Fragment tab : getSupportFragmentManager().getFragments()) {
                if (tab instanceof app.chat.dialog.GroupCreateFragment) {
                    ((app.chat.dialog.GroupCreateFragment) tab).newGroupButton.performClick();
                }
            }
        } else if (id == R.id.imNotifyContacts) {
            SimpleActivity.A0(this, AddContactFragment.class.getName(), null, 0, 0);
        } else if (id == R.id.imNotifyKeywords) {
            SimpleActivity.A0(this, NotificationKeywordFragment.class.getName(), null, 0, 0);
        } else if (id == R.id.imMyMeetings) {
            Bundle args = new Bundle();
            args.putBoolean("showBackButton", true);
            SimpleActivity.A0(this, ScheduledMeetingsFragment.class.getName(), args, 0, 0);
        } else if (id == R.id.imIntegratedPhone) {
            SimpleActivity.A0(this, SipIntegratedPhoneFragment.class.getName(), null, 0, 0);
        } else if (id == R.id.imPbxHistory) {
            SimpleActivity.A0(this, WebinarItemView.class.getName(), null, 0, 0);
        } else if (id == R.id.imPbxCallsAndVoicemails) {
            SimpleActivity.A0(this, app.sip.dialog.ListCoverPage.class.getName(), null, 0, 0);
        } else if (!showMenuDialog(id, item.getTitle())) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** The menu's dialog open (its item and title), shown again after a turn of the phone. */
    private android.app.AlertDialog menuDialog;
    private int menuDialogId;
    private CharSequence menuDialogTitle;
    private JoinConfView joinView;
    private com.belrozo.videobox.view.AddFavoriteListView favoritePicker;
    private com.belrozo.videobox.view.CallRoomView callRoomView;
    private com.belrozo.videobox.view.mm.MMDirectoryView directoryView;

    /** Shows the menu's dialog of this item; false for an item that has none. */
    private boolean showMenuDialog(int id, CharSequence title) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this).setTitle(title);
        switch (id) {
            case 1:
                dialog.setView(joinView = new JoinConfView(this));
                break;
            case 2:
                final com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout form = new com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout(this);
                scheduleForm = form;
                schedulePicks = new Bundle();
                dialog.setView(form).setPositiveButton(R.string.zm_btn_schedule_w21, (d, which) -> form.scheduleMeeting());
                break;
            case 3:
                dialog.setView(new com.belrozo.videobox.view.FavoriteListView(this));
                break;
            case 4:
                final com.belrozo.videobox.view.AddFavoriteListView picker = favoritePicker = new com.belrozo.videobox.view.AddFavoriteListView(this);
                picker.filter("");
                dialog.setView(picker).setPositiveButton(android.R.string.ok, (d, which) -> picker.addSelected());
                break;
            case 5:
                com.belrozo.videobox.view.mm.MMDirectoryView directory = directoryView = new com.belrozo.videobox.view.mm.MMDirectoryView(this);
                directory.loadGroups();
                dialog.setView(directory);
                break;
            case 6:
                dialog.setView(callRoomView = new com.belrozo.videobox.view.CallRoomView(this));
                break;
            default:
                return false;
        }
        menuDialog = dialog.show();
        menuDialogId = id;
        menuDialogTitle = title;
        return true;
    }

    /** Lists the upcoming meetings shown again when the meeting list answers (a meeting scheduled from the menu too). */
    private final com.belrozo.videobox.ptapp.PTUI.IMeetingMgrListener upcomingMeetings = result -> {
        if (upcoming == null) {
            return;
        }
        upcoming.meetings = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000L;
        for (MeetingInfo meeting : PTApp.getInstance().getMeetingHelper().getMeetingList()) {
            // Upcoming: a recurring meeting, or one not over yet (the personal room has no time).
            if (meeting.getType() == MeetingInfo.MeetingType.REPEAT || meeting.getStartTime() + meeting.getDuration() * 60L >= now) {
                ScheduledMeeting item = ScheduledMeeting.fromMeetingInfo(meeting);
                // A recurring meeting comes up at its next time (not its first, long past), at the clock time of its zone.
                java.util.Calendar next = java.util.Calendar.getInstance(meeting.getTimeZoneId() == null
                        ? java.util.TimeZone.getDefault() : java.util.TimeZone.getTimeZone(meeting.getTimeZoneId()));
                next.setTimeInMillis(item.startTime);
                int type = meeting.getType() == MeetingInfo.MeetingType.REPEAT ? meeting.getRepeatType() : 0;
                // Each time counts from the first, so one on the 31st (or 29 February) is held on the last day of a
                // shorter month and back on the 31st after it, not on the 28th ever after.
                for (int times = 1; type >= 1 && type <= 5 && next.getTimeInMillis() / 1000L + meeting.getDuration() * 60L < now; times++) {
                    next.setTimeInMillis(item.startTime);
                    next.add(type <= 3 ? java.util.Calendar.DAY_OF_MONTH : type == 4 ? java.util.Calendar.MONTH : java.util.Calendar.YEAR, times * (type == 2 ? 7 : type == 3 ? 14 : 1));
                }
                // A series whose end has passed is held no more (its calendar file ends it there too).
                if (type >= 1 && meeting.getRepeatEndTime() > 0 && next.getTimeInMillis() / 1000L > meeting.getRepeatEndTime()) {
                    continue;
                }
                item.startTime = next.getTimeInMillis();
                upcoming.meetings.add(item);
            }
        }
        // Soonest first, as the meetings list orders them (MeetingItemComparator).
        java.util.Collections.sort(upcoming.meetings, new app.conf.more.MeetingItemComparator(null));
        upcoming.notifyDataSetChanged();
    };

    /** The menu page shown in the home's place, if any: it comes back after a turn of the phone. */
    private int shownPage;
    /** The recent calls page last shown. */
    private PhoneCallsPanel recentCalls;

    /** Shows the menu's page of this id in the home's place; false for an id that is not such a page. */
    private boolean showPage(int id) {
        if (id == R.id.imPbxVoicemail) {
            setContentView(new PhonePBXVoiceMailListView(this));
        } else if (id == R.id.imRecentCalls) {
            setContentView(recentCalls = new PhoneCallsPanel(this));
        } else if (id == R.id.imGroups) {
            showGroups();
        } else if (id == R.id.imRooms) {
            setContentView(new com.belrozo.videobox.view.mm.MMContactsRoomsListView(this, null));
        } else if (id == R.id.imUpcomingMeetings) {
            upcoming = new LatestMeetingAdapter(this, () -> this);
            upcomingMeetings.onListMeetingResult(0);
            ListView list = new ListView(this);
            list.setAdapter(upcoming);
            setContentView(list);
        } else {
            return false;
        }
        shownPage = id;
        return true;
    }

    /**
     * Opening the phone (its call history page, over which these show) explains battery optimization until the user
     * asks not to be told again (2); calls pop up over other apps: without that permission the phone asks for it; the PBX
     * refused the phone's SIP password: the password dialog says so, once at a time.
     */
    public static void explainPhone(androidx.fragment.app.FragmentActivity page) {
        if (PreferenceUtil.readIntValue("first_open_sip", 0) != 2) {
            new BatteryOptimizationDialog().show(page.getSupportFragmentManager(), BatteryOptimizationDialog.class.getName());
        }
        if (!Settings.canDrawOverlays(page)) {
            new OverlayPermissionDialog().show(page.getSupportFragmentManager(), OverlayPermissionDialog.class.getName());
        }
        AppSettingsStore store = AppSettingsStore.getInstance();
        if (store.isPbxForbidden() && !store.showingPasswordDialog) {
            store.showingPasswordDialog = true;
            new PasswordDialogFragment().show(page.getSupportFragmentManager(), PasswordDialogFragment.class.getName());
        }
    }

    /** The add-members picker returned the contacts: the messenger adds them to the group shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_MEMBERS && resultCode == RESULT_OK && data != null) {
            PTApp.getInstance().getZoomMessenger().addBuddyToGroup(membersGroupJid, selectedJids(data));
            showMembers(membersGroupJid);
        } else if (scheduleForm != null && resultCode == RESULT_OK && data != null) {
            scheduleForm.onPicked(requestCode, data);
            // The last pick holds the whole start: an earlier one of the other page, replayed after it, would undo it.
            schedulePicks.clear();
            schedulePicks.putParcelable(String.valueOf(requestCode), data);
        }
    }

    /** The JIDs of the contacts a picker returned. */
    private static List<String> selectedJids(Intent data) {
        List<String> jids = new ArrayList<>();
        @SuppressWarnings("unchecked")
        ArrayList<IMAddrBookItem> members = (ArrayList<IMAddrBookItem>) data.getSerializableExtra("selectedItems");
        if (members != null) {
            for (IMAddrBookItem member : members) {
                jids.add(member.h);
            }
        }
        return jids;
    }
}
