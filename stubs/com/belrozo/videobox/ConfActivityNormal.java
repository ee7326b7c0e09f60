// Stands in for the meeting SDK's in-meeting screen (com.belrozo.videobox.ConfActivityNormal), which no registry serves.
package com.belrozo.videobox;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.qa.ZoomQAUI;
import com.belrozo.videobox.view.ConfToolbar;
import com.belrozo.videobox.view.OnSilentView;

import android.media.projection.MediaProjectionManager;
import android.net.Uri;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.meeting.confhelper.BOComponent;
import com.belrozo.videobox.confapp.meeting.confhelper.FeccComponent;
import com.belrozo.videobox.confapp.meeting.confhelper.LiveStreamComponent;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.share.ShareView;
import com.belrozo.videobox.view.video.RCFloatView;

import java.util.List;

import app.conf.video.scene.ShareScene;
import app.conf.video.scene.VideoSceneManager;
import app.core.CallOutStatusAction;
import app.core.CoHostChangedAction;
import app.core.ConfCancelListener;
import app.core.ConfRefreshDelayedAction;
import app.core.ConfStateRefreshAction;
import app.core.ConfStatusAction;
import app.core.ConfVideoRenderer;
import app.core.FeccRefreshAction;
import app.core.HostRoleChangedAction;
import app.core.LayoutChangeListener;
import app.core.PTUIEventListener;
import app.core.PostUserUpdateAction;
import app.core.ShareImageLoadTask;
import app.core.ShowTipAction;
import us.zoom.androidlib.util.ZMAsyncTask;
import app.chat.dialog.ConfTipFragment;
import app.conf.meeting.share.ShareSessionController;
import app.conf.more.RaiseHandTipFragment;
import app.core.ConfNameDialogAction;
import app.core.ConfRefreshAction2;
import app.core.PasswordErrorAction;
import app.core.QAListener;
import app.core.ShowDialogFragmentAction;
import app.core.ShowJoinTipAction;
import app.core.ToolbarHideRunnable;

/**
 * The in-meeting screen: the normal (video) view and the silent (waiting-room) view, the toolbar
 * with its leave button, and a tip line. Runs the EventActions the project's listeners queue on
 * it. The engine draws no video, so most refresh calls that redraw video have nothing to do; the
 * video view shows the active speaker or another participant's share (O, z2).
 */
public class ConfActivityNormal extends app.core.ConfAccessibilityActivity {

    public static final Handler c0 = new Handler(Looper.getMainLooper());

    /** UI handlers of this screen. */
    public final Handler j0 = new Handler(Looper.getMainLooper());
    public final Handler T0 = new Handler(Looper.getMainLooper());
    /** Set while the screen is being closed before its meeting ended: the renderer's cleanup then frees the meeting. */
    public boolean U0;
    /** Normal view; panels around the toolbar; video panel. */
    public View e0, i0, M0, Q0, n0, t0, u0, v0;
    /** Toolbar hint views swapped by ToolbarToggleAction. */
    public View X0, Y0, Z0, a1;
    /** The toolbar's buttons. */
    public ConfToolbar k0;
    /** Leave / end button. */
    public Button S0;
    /** "Waiting for X to join" line. */
    public TextView r0;
    /** Host-key check progress; recording reminder; waiting-room login reminder and alert. */
    public ProgressDialog u1;
    public Dialog y1, z1_2, A1;
    /** The host's request to start this user's video, last asked. */
    public Dialog askVideoDialog;
    /** The waiting-room view shown instead of the normal view. */
    public OnSilentView A0;

    /** The scenes of the video panel; far-end camera control; breakout rooms (none in the stand-in's meetings). */
    public VideoSceneManager O;
    public FeccComponent b1;
    public BOComponent d1_2;
    /** Live streaming, which only a host or co-host may control. */
    public final LiveStreamComponent f0 = new LiveStreamComponent();
    /** The renderer of the video panel, the share view, and the remote-control keyboard box. */
    public ConfVideoRenderer videoRenderer;
    public ShareView g1;
    public RCFloatView rcFloatView;
    /** The image being loaded for sharing (p1 and q1 name the same task) and its progress dialog. */
    public ZMAsyncTask p1, q1;
    public Dialog s1_2;

    /** Posts this screen's EventActions on the engine events they handle. */
    private final SdkConfUIBridge.SimpleSDKConfUIListener engineListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            j0().d("onConfStatusChanged", new ConfStatusAction(ConfActivityNormal.this, "onConfStatusChanged", result), true);
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int type, long userId, int reserved) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            boolean me = myself != null && myself.getNodeId() == userId;
            if (type == ConfMgr.USER_STATUS_SHARE || (type == ConfMgr.USER_STATUS_HOLD && me)) {
                j0().d("onConfStateChanged", new ConfStateRefreshAction(ConfActivityNormal.this), true);
                // This device's share ended: the photos it shared leave the share view.
                if (type == ConfMgr.USER_STATUS_SHARE && me && g1.g != null && !myself.getShareStatusObj().getIsReceiving()) {
                    g1.e.removeAllViews();
                    g1.g = null;
                }
            } else if (type == ConfMgr.USER_STATUS_HOLD) {
                // Another participant put in the waiting room, or admitted, leaves or joins the meeting's videos.
                postDeckUser();
            } else if (type == ConfMgr.USER_STATUS_VIDEO) {
                // A camera turned on or off does not make its owner the active video: the engine's active video is told.
                long active = ConfMgr.getInstance().getVideoObj() == null ? userId : ConfMgr.getInstance().getVideoObj().getActiveUserID();
                j0().d(null, new PostUserUpdateAction(ConfActivityNormal.this, "onVideoStatus", active), false);
            } else if (type == ConfMgr.USER_STATUS_HOST) {
                j0().d(null, new HostRoleChangedAction(ConfActivityNormal.this, "onHostChanged", userId), false);
                // HostRoleChangedAction closes the More menu only for the new host; whoever lost the role sees it redrawn.
                app.conf.more.MoreOptionsTip.refreshIfShown(getSupportFragmentManager());
            } else if (type == ConfMgr.USER_STATUS_COHOST && (me || myself == null || !myself.inSilentMode())) {
                // One waiting in the waiting room is not told who is made co-host in the meeting.
                j0().d(null, new CoHostChangedAction(ConfActivityNormal.this, "onCoHostChanged", userId), false);
            } else if (type == ConfMgr.USER_STATUS_FECC) {
                j0().d(null, new FeccRefreshAction(ConfActivityNormal.this, "onFeccChanged", userId), false);
            } else if (type == 35 && !me && myself != null && !myself.isHost() && !myself.isCoHost() && !myself.inSilentMode()
                    && !ConfMgr.getInstance().isViewOnlyMeeting()) {
                // A host or co-host is told by the raised-hand tip instead; one waiting in the waiting room, or a webinar attendee, is not told.
                j0().d(null, new ShowTipAction(ConfActivityNormal.this, "onUserAction", type), false);
            }
            return true;
        }

        @Override
        public boolean onUserJoinEvent(List<Long> userIds) {
            postDeckUser();
            return true;
        }

        @Override
        public boolean onUserLeftEvent(List<Long> userIds) {
            postDeckUser();
            return true;
        }
    };
    private final PTUIEventListener ptUiListener = new PTUIEventListener(this);
    private final PTUI.IInviteByCallOutListener callOutListener = new PTUI.IInviteByCallOutListener() {
        @Override
        public void onCallOutStatusChanged(int status) {
            j0().d(null, new CallOutStatusAction(ConfActivityNormal.this, "onCallOutStatusChanged", status), false);
        }
    };

    void postDeckUser() {
        j0().d("refreshFragments", new app.core.RefreshFragmentsAction(this, "refreshFragments"), true);
        if (ConfMgr.getInstance().getVideoObj() != null) {
            long deckUser = ConfMgr.getInstance().getVideoObj().getActiveDeckUserID(true);
            j0().d("onDeckUser", new ConfRefreshDelayedAction(this, "onDeckUser", deckUser), true);
            // Whom the engine makes the active video once someone joins or leaves (a speaker who left is shown no more).
            j0().d("onActiveVideo", new PostUserUpdateAction(this, "onActiveVideo", ConfMgr.getInstance().getVideoObj().getActiveUserID()), true);
        }
    }

    private final Runnable toolbarHide = new ToolbarHideRunnable(this);
    private final QAListener qaListener = new QAListener(this);
    private LayoutChangeListener layoutChangeListener;
    /** The screen's listener to the engine's events. */
    public final ConfActivityEvents confEvents = new ConfActivityEvents(this);
    /**
     * Shows the toolbar once the meeting is joined; asks for the meeting's password (and name),
     * again after a wrong one; helps when the meeting has not started.
     */
    private final SdkConfUIBridge.SimpleSDKConfUIListener joinListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        /** Status 5, the join's last step: the toolbar then shows, pointing at the audio button. */
        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            if (status == 5) {
                j0().push("confRefresh", new ConfRefreshAction2(ConfActivityNormal.this), true);
            }
            return true;
        }

        @Override
        public void onJoinConfConfirmMeetingInfo(boolean success, boolean needPassword, boolean needTerms) {
            j0().push("onJoinConfConfirmMeetingInfo",
                    new ConfNameDialogAction(ConfActivityNormal.this, "onJoinConfConfirmMeetingInfo", success, needPassword, K0().c), true);
        }

        @Override
        public void onJoinConfConfirmMeetingStatus(boolean success, boolean needPassword) {
            if (!success) {
                j0().push("onJoinConfConfirmMeetingStatus", new ShowJoinTipAction(ConfActivityNormal.this, "onJoinConfConfirmMeetingStatus"), true);
            }
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(boolean success, boolean isWrongPassword) {
            if (!success) {
                j0().push("onJoinConfConfirmPasswordValidateResult", new PasswordErrorAction(ConfActivityNormal.this,
                        "onJoinConfConfirmPasswordValidateResult", ConfMgr.getInstance().getConfContext() == null, true), true);
            }
        }
    };
    /** Shows the host or co-host the raise-hand tip when another participant raises a hand. */
    private final ConfUI.SimpleConfUIListener raiseHandListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onUserStatusChanged(int status, long userId, int data) {
            CmmUser me = ConfMgr.getInstance().getMyself();
            CmmUser user = ConfMgr.getInstance().getUserById(userId);
            if (status == 35 && me != null && user != null && user != me && (me.isHost() || me.isCoHost())) {
                showRaiseHandTip(user);
            }
            // The tip naming one renamed names them anew, as the raised-hands page and the participant list do.
            androidx.fragment.app.Fragment tip = getSupportFragmentManager().findFragmentByTag(RaiseHandTipFragment.class.getName());
            if (status == ConfMgr.USER_STATUS_NAME && user != null && tip != null && tip.requireArguments().getLong("userId") == userId) {
                showRaiseHandTip(user);
            }
            return true;
        }
    };

    /** The host's tip telling that this participant raised a hand (replacing the one shown). */
    private void showRaiseHandTip(CmmUser user) {
        RaiseHandTipFragment.dismissTip(getSupportFragmentManager());
        RaiseHandTipFragment tip = new RaiseHandTipFragment();
        Bundle args = new Bundle();
        args.putString("message", getString(R.string.zm_accessibility_someone_raised_hand_23051, user.getScreenName()));
        args.putInt("anchorId", R.id.btnPList);
        args.putLong("userId", user.getNodeId());
        tip.setArguments(args);
        tip.show(getSupportFragmentManager(), RaiseHandTipFragment.class.getName());
        // In place at once: a hand raised or lowered next finds it to replace or close.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareSource = savedInstanceState == null ? 0 : savedInstanceState.getInt("shareSource");
        FrameLayout root = new FrameLayout(this);
        e0 = new FrameLayout(this);
        Q0 = new FrameLayout(this);
        ((FrameLayout) e0).addView(Q0);
        O = new app.conf.core.video.scene.VideoScene(this, Q0);
        ((ConfActivity) this).O = O;
        b1 = getmFeccComponent();
        d1_2 = new BOComponent();
        videoRenderer = new ConfVideoRenderer(this, Q0);
        Q0.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    videoRenderer.onSurfaceChanged(right - left, bottom - top);
                }
            }
        });
        videoRenderer.onSurfaceCreated();
        g1 = new ShareView(this);
        ((FrameLayout) e0).addView(g1);
        // The photo this device shares stays in the share view of the screen remade when the phone turns.
        if (getLastCustomNonConfigurationInstance() instanceof android.graphics.Bitmap) {
            com.belrozo.videobox.share.ShareImageView photo = new com.belrozo.videobox.share.ShareImageView(this);
            photo.c = (android.graphics.Bitmap) getLastCustomNonConfigurationInstance();
            photo.b.setImageBitmap(photo.c);
            g1.g = photo;
            g1.e.addView(photo, new FrameLayout.LayoutParams(-1, -1));
        }
        // A photo still loading when the phone turned is loaded again by this screen, the one the user sees.
        if (getLastCustomNonConfigurationInstance() instanceof Uri) {
            shareImage((Uri) getLastCustomNonConfigurationInstance());
        }
        rcFloatView = new RCFloatView(this);
        rcFloatView.setVisibility(View.GONE);
        ((FrameLayout) e0).addView(rcFloatView);
        root.addView(e0);
        A0 = new OnSilentView(this);
        A0.setVisibility(View.GONE);
        root.addView(A0);
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.VERTICAL);
        // The host's waiting-room panel goes below the toolbar (v0) in n0, so that it stays in sight when the toolbar hides.
        v0 = toolbar;
        n0 = new LinearLayout(this);
        ((LinearLayout) n0).setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) n0).addView(toolbar);
        t0 = new LinearLayout(this);
        u0 = new LinearLayout(this);
        S0 = new Button(this);
        S0.setOnClickListener(v -> new app.core.LeaveCallClickListener(this).onClick(null, android.content.DialogInterface.BUTTON_POSITIVE));
        ((LinearLayout) t0).addView(S0);
        // At the right end: a share's floating toolbar first stands in the bottom-left corner, over the left end.
        ((LinearLayout) t0).setGravity(android.view.Gravity.END);
        k0 = new ConfToolbar(this);
        ((LinearLayout) u0).addView(k0);
        refreshToolbar();
        m3();
        // The Leave/End panel stands on the side away from the tips the toolbar's buttons open (above them on a phone), so none hides it.
        boolean large = com.belrozo.videobox.util.UIMgr.isLargeMode(this);
        toolbar.addView(large ? t0 : u0);
        toolbar.addView(large ? u0 : t0);
        r0 = new TextView(this);
        r0.setVisibility(View.GONE);
        toolbar.addView(r0);
        i0 = addHidden(toolbar);
        M0 = addHidden(toolbar);
        X0 = addHidden(toolbar);
        Y0 = addHidden(toolbar);
        Z0 = addHidden(toolbar);
        a1 = addHidden(toolbar);
        // Phones keep the toolbar at the bottom and large screens at the top, where the tips over it open (above, 3, or below, 1).
        root.addView(n0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                com.belrozo.videobox.util.UIMgr.isLargeMode(this) ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM));
        // The invite tip brought back on a screen remade at another size (split screen) opens on the side the toolbar now has.
        androidx.fragment.app.Fragment invite = getSupportFragmentManager().findFragmentByTag(com.belrozo.videobox.confapp.TipMessageType.TIP_WAITING_TO_INVITE.name());
        if (invite != null) {
            invite.requireArguments().putInt("arrowDirection", com.belrozo.videobox.util.UIMgr.isLargeMode(this) ? 1 : 3);
        }
        setContentView(root);
        layoutChangeListener = new LayoutChangeListener(this);
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutChangeListener);
        ZoomQAUI.getInstance().addListener(qaListener);
        com.belrozo.videobox.confapp.SdkConfUIBridge.getInstance().addListener(confEvents);
        // A call out still ringing when the screen is made again (a turn of the phone) rings on, with its waiting line.
        if (ConfMgr.getInstance().getConfStatusObj() != null && ConfMgr.getInstance().getConfStatusObj().isCallOutInProgress()) {
            confEvents.ringback.start2();
            j0().d("onWaitingJoin", new app.core.WaitingJoinTipAction(this, "onWaitingJoin", ConfMgr.getInstance().getCallOutName()), true);
        }
        e0.setOnClickListener(confEvents);
        e0.setOnTouchListener(new app.core.TipDismissTouchListener(this));
        SdkConfUIBridge.getInstance().addListener(engineListener);
        PTUI.getInstance().addPTUIListener(ptUiListener);
        PTUI.getInstance().addInviteByCallOutListener(callOutListener);
        ConfUI.getInstance().addListener(raiseHandListener);
        SdkConfUIBridge.getInstance().addListener(joinListener);
        k0.findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapped again with its menu open, More closes it rather than laying a second menu over it.
                if (app.conf.more.MoreOptionsTip.dismissIfShown(getSupportFragmentManager())) {
                    return;
                }
                j0().push("showMoreTip", new ShowDialogFragmentAction(ConfActivityNormal.this, "showMoreTip"), true);
            }
        });
        k0.findViewById(R.id.btnPList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfTipFragment.show(getSupportFragmentManager());
            }
        });
        k0.findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence[] sources = {getString(R.string.zm_btn_share_screen), getString(R.string.zm_btn_share_image)};
                shareSourceDialog = new android.app.AlertDialog.Builder(ConfActivityNormal.this).setItems(sources, (d, which) -> {
                    // The share's toolbar (its Stop) floats over other apps: the phone refuses it until the user allows that.
                    shareSource = which;
                    if (us.zoom.androidlib.util.OsUtil.b() && !android.provider.Settings.canDrawOverlays(ConfActivityNormal.this)) {
                        startActivityForResult(new android.content.Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())), REQUEST_DRAW_OVERLAYS);
                    } else {
                        chooseShareSource();
                    }
                }).show();
            }
        });
        k0.findViewById(R.id.btnAudio).setOnClickListener(v -> h1());
        k0.findViewById(R.id.btnQA).setOnClickListener(v -> showQuestions());
        // A screen made (or remade when the phone turns) shows the main deck's participant and, while someone waits, the
        // waiting room: this user's waiting view, or the host's waiting-room panel. Those already in the meeting are told
        // when they leave.
        j0().d("onConfStateChanged", new ConfStateRefreshAction(this), true);
        // Opened once the meeting is joined (as ConfActivity.B1 and ZmPtUtils.joinMeeting open it), it heard none of the join's
        // steps: their last shows here (toolbar, audio tip), as on a screen open while joining. A return to the meeting is no join.
        if (savedInstanceState == null && !ConfActivity.r.equals(getIntent().getAction()) && ConfMgr.getInstance().isConfConnected()) {
            engineListener.onConfStatusChanged2(5, 0);
            joinListener.onConfStatusChanged2(5, 0);
        }
        postDeckUser();
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            confEvents.showWaitingRoom(user.getNodeId());
        }
        confEvents.rememberNames();
        // The host's counts of the feedback and hands given before this screen was made (a return to the meeting) show at once.
        I2();
        // This user's own feedback or raised hand shows again on a screen made over the meeting (a return to it).
        if (ConfMgr.getInstance().getMyself() != null) {
            confEvents.showFeedbackIndicator(ConfMgr.getInstance().getMyself().getNodeId());
        }
        // A recording reminder not yet answered (the screen remade when the phone turns, or made as the user joins) asks again.
        if (ConfMgr.getInstance().getRecordMgr() != null && ConfMgr.getInstance().getRecordMgr().isReminderUnanswered()) {
            j0().d("onRecordingReminder", new app.core.RecordingReminderAction(this, "onRecordingReminder"), true);
        }
        // So does the host's request to start video not yet answered.
        if (ConfMgr.getInstance().getConfStatusObj() != null && ConfMgr.getInstance().getConfStatusObj().getVideoAskedBy() != 0) {
            j0().d("onAskStartVideo", new app.core.AskStartVideoAction(this, "onAskStartVideo", ConfMgr.getInstance().getConfStatusObj().getVideoAskedBy()), true);
        }
        // And the server's question whether this guest signs in or goes on as one.
        if (ConfMgr.getInstance().getConfStatusObj() != null && ConfMgr.getInstance().getConfStatusObj().isVerifyingMyGuestRole()) {
            confEvents.showGuestRoleDialog();
        }
        // And the alert to wait for the host (its OK signs in), if it was up while this user still waits.
        CmmUser waiting = ConfMgr.getInstance().getMyself();
        if (savedInstanceState != null && savedInstanceState.getBoolean("waitAlert") && waiting != null && ConfMgr.getInstance().isUserOnHold(waiting)) {
            j0().d("onWaitingRoom", new app.core.WaitingRoomDialogAction(this, "onWaitingRoom", true, true), true);
        }
        // Turned while the toolbar was to hide by itself (or had hidden): it still hides, as on a return to the app.
        if (savedInstanceState != null && savedInstanceState.getBoolean("toolbarAutoHide")) {
            toolbarAutoHide = true;
            v0.setVisibility(savedInstanceState.getBoolean("toolbarShown") ? View.VISIBLE : View.INVISIBLE);
            J2();
        }
    }

    /** The Q&A: the host and panelists choose its open (2), answered (3) or dismissed (4) questions; others its open or answered ones. */
    void showQuestions() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            openQuestions(2);
            return;
        }
        CharSequence[] tabs = {getString(R.string.zm_qa_tab_open), getString(R.string.zm_qa_tab_answered), getString(R.string.zm_qa_tab_dismissed)};
        boolean answers = myself.isHost() || ConfMgr.getInstance().getQAComponent().isWebinarPanelist();
        qaTabs = new android.app.AlertDialog.Builder(this).setItems(answers ? tabs : java.util.Arrays.copyOf(tabs, 2), (d, which) -> openQuestions(2 + which)).show();
        qaTabsAnswer = answers;
        keepShown(5, qaTabs);
    }

    /** The room call-out last shown from the menu. */
    private com.belrozo.videobox.view.RoomSystemCallOutView roomCallOut;
    /** The waiting room's Search field last shown. */
    private android.widget.EditText searchField;

    /** The Q&A tabs last shown, and whether they offered the dismissed questions (to a host or panelist). */
    private android.app.Dialog qaTabs;
    private boolean qaTabsAnswer;

    /** This user's role changed: tabs left open that are not the ones the role gets close, as a host handing on the role no longer sees the dismissed. */
    void closeOutdatedQuestionTabs() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (qaTabs != null && myself != null && qaTabsAnswer != (myself.isHost() || ConfMgr.getInstance().getQAComponent().isWebinarPanelist())) {
            qaTabs.dismiss();
        }
    }

    private void openQuestions(int mode) {
        SimpleActivity.C0(this, app.zoom.qa.questions.QuestionFragment.class.getName(),
                app.zoom.qa.questions.QuestionFragment.newInstance(mode).getArguments(), 0, false, 0);
    }

    /** The user's answer to the screen-capture request of the share button, and the image picked to share. */
    public static final int REQUEST_SCREEN_CAPTURE = 1011;
    public static final int REQUEST_SHARE_IMAGE = 1012;
    public static final int REQUEST_DRAW_OVERLAYS = 1013;
    /** The share menu (screen or photo) last opened; it closes when this user is put in the waiting room. */
    public android.app.Dialog shareSourceDialog;
    /** The share source chosen (0 the screen, 1 a photo), opened once the app may draw over other apps; kept when the screen is made again. */
    private int shareSource;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("shareSource", shareSource);
        outState.putBoolean("toolbarAutoHide", toolbarAutoHide);
        outState.putBoolean("waitAlert", A1 != null && A1.isShowing());
        outState.putBoolean("toolbarShown", isToolbarShowing());
        if (roomCallOut != null) {
            outState.putString("roomCallOutAddress", roomCallOut.c.getText().toString());
            outState.putInt("roomCallOutType", roomCallOut.k);
        }
        if (searchField != null) {
            outState.putString("searchText", searchField.getText().toString());
        }
        if (confEvents.waitingRoom != null) {
            outState.putString("waitingRoomFilter", confEvents.waitingRoom.filter);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The room call-out shown again keeps the address typed or picked, and its type.
        if (roomCallOut != null && savedInstanceState != null && savedInstanceState.getString("roomCallOutAddress") != null) {
            roomCallOut.c.setText(savedInstanceState.getString("roomCallOutAddress"));
            roomCallOut.k = savedInstanceState.getInt("roomCallOutType");
            roomCallOut.p();
        }
        // ... and the waiting room's Search the text typed.
        if (searchField != null && savedInstanceState != null && savedInstanceState.getString("searchText") != null) {
            searchField.setText(savedInstanceState.getString("searchText"));
        }
        // ... and the waiting room's panel the search applied.
        if (confEvents.waitingRoom != null && savedInstanceState != null && savedInstanceState.getString("waitingRoomFilter") != null) {
            confEvents.waitingRoom.setFilter(savedInstanceState.getString("waitingRoomFilter"));
        }
    }

    private void chooseShareSource() {
        if (shareSource == 0) {
            MediaProjectionManager projection = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(projection.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
        } else {
            startActivityForResult(new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_SHARE_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Put in the waiting room (or made a webinar attendee, who only watches, or a participant whose sharing the host locked, or out of
        // the meeting) while the picker or capture request was up: nothing is shared.
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (com.belrozo.videobox.util.ConfLocalHelper.isInSilentMode() || ConfMgr.getInstance().isViewOnlyMeeting() || confEvents.left
                || ConfMgr.getInstance().isShareLocked() && myself != null && !myself.isHost() && !myself.isCoHost()) {
            return;
        }
        // A share started while this device shares takes its place: the screen capture, or the photo shown, ends first.
        if ((requestCode == REQUEST_SCREEN_CAPTURE || requestCode == REQUEST_SHARE_IMAGE) && resultCode == RESULT_OK && data != null
                && ShareSessionController.getInstance().annotationShown) {
            ShareSessionController.getInstance().stopShare();
        }
        if (requestCode == REQUEST_SCREEN_CAPTURE && resultCode == RESULT_OK && data != null) {
            ShareSessionController.getInstance().startShare(this, data);
        } else if (requestCode == REQUEST_SHARE_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            shareImage(data.getData());
        } else if (requestCode == REQUEST_DRAW_OVERLAYS && android.provider.Settings.canDrawOverlays(this)) {
            chooseShareSource();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        if (p1 != null && !p1.isCancelled()) {
            return loadingUri;
        }
        return g1.g instanceof com.belrozo.videobox.share.ShareImageView ? ((com.belrozo.videobox.share.ShareImageView) g1.g).c : null;
    }

    private View addHidden(LinearLayout parent) {
        View view = new View(this);
        view.setVisibility(View.GONE);
        parent.addView(view);
        return view;
    }

    @Override
    protected void onDestroy() {
        U0 = !isChangingConfigurations() && !confEvents.ended;
        ZoomQAUI.getInstance().removeListener(qaListener);
        com.belrozo.videobox.confapp.SdkConfUIBridge.getInstance().removeListener(confEvents);
        // Its listener gone, this screen would never hear the join that ends its ringback.
        confEvents.ringback.stop();
        SdkConfUIBridge.getInstance().removeListener(engineListener);
        PTUI.getInstance().removePTUIListener(ptUiListener);
        PTUI.getInstance().removeInviteByCallOutListener(callOutListener);
        ConfUI.getInstance().removeListener(raiseHandListener);
        SdkConfUIBridge.getInstance().removeListener(joinListener);
        getWindow().getDecorView().getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutChangeListener);
        j0.removeCallbacksAndMessages(null);
        T0.removeCallbacksAndMessages(null);
        // A photo still loading is not shared from a closed screen (its share view gone).
        if (p1 != null) {
            p1.cancel(true);
        }
        videoRenderer.release();
        super.onDestroy();
    }

    public boolean isToolbarShowing() {
        return v0.getVisibility() == View.VISIBLE;
    }

    /** Set while the toolbar is to hide by itself; a hide that came due while the app was left waits for the return. */
    private boolean toolbarAutoHide;

    @Override
    protected void onResume() {
        super.onResume();
        if (toolbarAutoHide && isToolbarShowing()) {
            hideToolbarDelayed(5000L);
        }
    }

    public void showToolbar(boolean show, boolean animate) {
        toolbarAutoHide = false;
        T0.removeCallbacks(toolbarHide);
        v0.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        J2();
    }

    public void hideToolbarDelayed(long delay) {
        toolbarAutoHide = true;
        T0.removeCallbacks(toolbarHide);
        T0.postDelayed(toolbarHide, delay);
    }

    public void disableToolbarAutoHide() {
        toolbarAutoHide = false;
        T0.removeCallbacks(toolbarHide);
    }

    /** The toolbar's panels follow the toolbar. */
    public void J2() {
        int visibility = isToolbarShowing() ? View.VISIBLE : View.GONE;
        t0.setVisibility(visibility);
        // The waiting room offers only its Leave button: the meeting's buttons are the meeting view's.
        u0.setVisibility(A0.getVisibility() == View.VISIBLE ? View.GONE : visibility);
    }

    /** Shows the normal or the silent view. */
    public void f3(View view) {
        // Let in from the waiting room, where the toolbar stayed up for its Leave: it hides by itself again, as after a join.
        if (view == e0 && A0.getVisibility() == View.VISIBLE) {
            hideToolbarDelayed(5000L);
        }
        e0.setVisibility(view == e0 ? View.VISIBLE : View.GONE);
        A0.setVisibility(view == A0 ? View.VISIBLE : View.GONE);
        // The waiting room has no tap to bring back a hidden toolbar: its Leave stays in sight.
        if (view == A0) {
            showToolbar(true, false);
        }
        J2();
    }

    /** Whether the screen is closing. */
    public boolean U0() {
        return U0 || isFinishing();
    }

    /** Whether the participant list is showing (a touch on the video collapses it). */
    public boolean S1() {
        ConfTipFragment plist = ConfTipFragment.find(getSupportFragmentManager());
        return plist != null && (plist.getTip() == null || plist.getTip().getVisibility() == View.VISIBLE);
    }

    /** Whether a side panel is showing; the stand-in has none. */
    public boolean Q1() {
        return false;
    }

    /** Whether the share of this user is already shown. */
    public boolean W1(long userId) {
        return O.onSharingScene() && O.shareActiveUserId == userId;
    }

    /** The share scene, while it is shown. */
    public ShareScene V1() {
        return O.onSharingScene() ? O.shareScene : null;
    }

    /** The photo being loaded for sharing. */
    private Uri loadingUri;

    /** Shares an image: loads it off the UI thread behind a progress dialog that cancels the load. */
    public void shareImage(Uri uri) {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setOnCancelListener(new ConfCancelListener(this));
        progress.show();
        s1_2 = progress;
        loadingUri = uri;
        p1 = q1 = new ShareImageLoadTask(this);
        p1.execute((Object[]) new Uri[]{uri});
    }

    /** A photo still loading for sharing starts no share: its load is cancelled, its progress closed. */
    public void cancelShareImage() {
        if (p1 != null) {
            p1.cancel(true);
            T1();
        }
    }

    /** Whether the audio button should take the focus: audio is not connected. */
    public boolean c2() {
        return !audioConnected;
    }

    /** A host is offered to end the meeting; a host or co-host manages the participants; a webinar attendee shares nothing. */
    public void refreshToolbar() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        boolean host = myself != null && myself.isHost();
        S0.setText(host ? R.string.zm_btn_end_meeting : R.string.zm_btn_leave_meeting);
        boolean manages = host || myself != null && myself.isCoHost();
        k0.setHostRole(manages);
        // A webinar attendee only watches: their toolbar offers no Share (a promotion brings it). Nor does a participant's while the host locks sharing.
        k0.findViewById(R.id.btnShare).setVisibility(ConfMgr.getInstance().isViewOnlyMeeting()
                || ConfMgr.getInstance().isShareLocked() && !manages ? View.GONE : View.VISIBLE);
        // Its menu left open goes with it: what it offers would share nothing. Nor does a photo still loading start a share.
        if (shareSourceDialog != null && k0.findViewById(R.id.btnShare).getVisibility() == View.GONE) {
            shareSourceDialog.dismiss();
        }
        if (k0.findViewById(R.id.btnShare).getVisibility() == View.GONE) {
            cancelShareImage();
        }
    }

    /** A meeting option changed (the host locked or unlocked sharing): the toolbar offers what it allows now. */
    @Override
    public void y0(long status) {
        if (status == ConfMgr.CONF_CMD_SETTINGS_UPDATED) {
            refreshToolbar();
        }
    }

    // Refreshes of the video and panels: the engine draws no video, so most of them have nothing to do.

    /** The host and co-hosts see the participants' feedback counts while anyone gives feedback. */
    public void I2() {
        com.belrozo.videobox.confapp.CmmFeedbackMgr feedback = com.belrozo.videobox.confapp.ConfMgr.getInstance().getFeedbackMgr();
        com.belrozo.videobox.confapp.CmmUser myself = com.belrozo.videobox.confapp.ConfMgr.getInstance().getMyself();
        androidx.fragment.app.Fragment prompt = getSupportFragmentManager().findFragmentByTag(app.chat.dialog.NonVerbalFeedbackPromptFragment.class.getName());
        if (feedback != null && myself != null && (myself.isHost() || myself.isCoHost()) && feedback.getAllFeedbackCount() > 0) {
            if (prompt == null) {
                app.chat.dialog.NonVerbalFeedbackPromptFragment tip = new app.chat.dialog.NonVerbalFeedbackPromptFragment();
                tip.setArguments(new Bundle());
                tip.show(getSupportFragmentManager(), app.chat.dialog.NonVerbalFeedbackPromptFragment.class.getName());
                // In place at once: feedback that comes next finds it rather than opening a second one.
                getSupportFragmentManager().executePendingTransactions();
            }
        } else if (prompt != null) {
            ((app.chat.dialog.NonVerbalFeedbackPromptFragment) prompt).getEventTaskManager().d("onFeedbackOff",
                    new app.chat.dialog.DismissDialogAction((app.chat.dialog.NonVerbalFeedbackPromptFragment) prompt, "onFeedbackOff"), true);
        }
    }

    public void l3() {
    }

    public void T2() {
    }

    public void X1(long userId) {
    }

    /** Shows this user's share. */
    public void z2(long userId) {
        O.setShareActiveUser(userId);
    }

    public void A2(long userId) {
    }

    public void H2() {
    }

    /** A meeting with its own (third-party) telephony: its dial-in details, in place of the join-audio tip. */
    public void S2(String text) {
        if (text != null && !text.isEmpty() && !app.conf.more.TipMessageHelper.isShowing(getSupportFragmentManager(), "TIP_OTHER_TELE_CONF_INFO")) {
            app.conf.more.TipMessageHelper.showTip(getSupportFragmentManager(), "TIP_OTHER_TELE_CONF_INFO",
                    getString(R.string.zm_lbl_audio_option_3rd_party), text, 0L);
        }
    }

    /** The image load ended: its progress dialog goes. */
    public void T1() {
        if (s1_2 != null) {
            s1_2.dismiss();
            s1_2 = null;
        }
    }

    public void Y1() {
    }

    /** The photo picked is in the share view: its share starts, with the share toolbar and its Stop. */
    public void a3() {
        // A photo shared while an earlier one still shows takes its place (it was added last): the earlier goes.
        while (g1.e.getChildCount() > 1) {
            g1.e.removeViewAt(0);
        }
        ShareSessionController.getInstance().startShare();
    }

    public void e(boolean silent) {
    }

    public void h2() {
    }

    public void i3() {
    }

    /** A hand went up or down: the host's raise-hand tip (and a participant's tip that one needs attention) goes once no other participant has a hand raised, else names one who has. */
    public void j2() {
        androidx.fragment.app.Fragment tip = getSupportFragmentManager().findFragmentByTag(RaiseHandTipFragment.class.getName());
        CmmUser named = tip == null || tip.getArguments() == null ? null : ConfMgr.getInstance().getUserById(tip.getArguments().getLong("userId"));
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            if (user != ConfMgr.getInstance().getMyself() && user.getRaiseHandState()) {
                // The tip named one whose hand is down now: it names one whose hand is still up.
                if (tip != null && (named == null || !named.getRaiseHandState())) {
                    showRaiseHandTip(user);
                }
                return;
            }
        }
        RaiseHandTipFragment.dismissTip(getSupportFragmentManager());
        app.conf.more.TipMessageHelper.dismissTip(getSupportFragmentManager(), "userAction35");
    }

    public void l2() {
    }

    public void m2() {
    }

    /** The Q&A changed (a question, an answer, this user's role): a webinar attendee's Q&A button counts the answered questions. */
    public void m3() {
        k0.setQANoteMsgButton(ConfMgr.getInstance().isViewOnlyMeeting() ? ConfMgr.getInstance().getQAComponent().getAnsweredQuestionCount() : 0);
    }

    public void n2() {
    }

    public void o3() {
    }

    public void r2() {
    }

    public void s2() {
    }

    /** The waiting-room panel's Search asks for the text to look for in the waiting names. */
    @Override
    public boolean onSearchRequested() {
        final app.conf.more.SearchHost waitingRoom = confEvents.waitingRoom;
        if (waitingRoom == null) {
            return false;
        }
        final android.widget.EditText field = searchField = new android.widget.EditText(this);
        field.setText(waitingRoom.filter);
        keepShown(6, waitingRoom.searchBox = new android.app.AlertDialog.Builder(this).setTitle(R.string.zm_btn_search).setView(field)
                .setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> waitingRoom.setFilter(field.getText().toString()))
                .show());
        return true;
    }

    /** Back first closes a menu the toolbar opened (More, participants, invite, audio); with none open it leaves the screen. */
    @Override
    public void onBackPressed() {
        boolean closed = false;
        for (Class<?> menu : new Class<?>[]{app.conf.more.MoreOptionsTip.class, ConfTipFragment.class,
                app.chat.dialog.NotifyTipFragment.class, app.conf.more.e_2.class}) {
            androidx.fragment.app.Fragment tip = getSupportFragmentManager().findFragmentByTag(menu.getName());
            if (tip instanceof app.ui.base.TipFragment && ((app.ui.base.TipFragment) tip).getTip() != null
                    && ((app.ui.base.TipFragment) tip).getTip().isShown()) {
                ((app.ui.base.TipFragment) tip).dismiss();
                closed = true;
            }
        }
        if (!closed) {
            super.onBackPressed();
        }
    }

    /** The headset's key has a screen reader tell the recording status. */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_HEADSETHOOK) {
            onHeadsetHookKey(getWindow().getDecorView(), keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The meeting's menu: the chat, inviting contacts, inviting a room system, searching the chat. */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        menu.add(0, 1, 0, R.string.zm_menu_chat_w13);
        menu.add(0, 2, 0, R.string.zm_menu_invite_w13);
        menu.add(0, 3, 0, R.string.zm_menu_room_call_out_w13);
        menu.add(0, 4, 0, R.string.zm_menu_search_chat_w12);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return openMenuItem(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    /** The dialogs open over the meeting come back after a turn: the menu's chat (1) and room call-out (3), the Q&A tabs (5), the waiting room's Search (6). */
    @Override
    protected void showDialogAgain(int id) {
        if (id == 5) {
            showQuestions();
        } else if (id == 6) {
            onSearchRequested();
        } else if (!openMenuItem(id)) {
            super.showDialogAgain(id);
        }
    }

    /** Opens the menu's item of this id; false for an id the menu has not. */
    private boolean openMenuItem(int id) {
        switch (id) {
            case 1:
                keepShown(1, new android.app.AlertDialog.Builder(this).setView(new com.belrozo.videobox.view.ConfChatListViewOld(this)).show());
                return true;
            case 2:
                new app.chat.dialog.NotifyTipFragment().show(getSupportFragmentManager(), app.chat.dialog.NotifyTipFragment.class.getName());
                return true;
            case 3:
                final com.belrozo.videobox.view.RoomSystemCallOutView callOut = roomCallOut = new com.belrozo.videobox.view.RoomSystemCallOutView(this);
                final android.app.Dialog callOutDialog = new android.app.AlertDialog.Builder(this).setView(callOut).show();
                keepShown(3, callOutDialog);
                // Call: the meeting calls the room system out at the address (its ringing shows as waiting for it to join), and the dialog closes.
                callOut.callButton.setOnClickListener(v -> {
                    ConfMgr.getInstance().callOut(callOut.c.getText().toString());
                    callOutDialog.dismiss();
                });
                return true;
            case 4:
                new app.chat.dialog.ContactSearchFragment().show(getSupportFragmentManager(), app.chat.dialog.ContactSearchFragment.class.getName());
                return true;
            default:
                return false;
        }
    }
}
