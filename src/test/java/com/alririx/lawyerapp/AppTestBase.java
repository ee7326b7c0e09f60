package com.alririx.lawyerapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import us.zoom.androidlib.app.ZMActivity;

import com.android.agnetty.core.AgnettyManager;
import com.android.agnetty.utils.PrefUtil;
import com.alririx.lawyerapp.application.AppApplication;
import com.alririx.lawyerapp.backend.BackendServer;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.User;
import com.alririx.lawyerapp.pojo.http.AppResponse;

import app.conf.meeting.share.ShareSessionController;
import app.conf.more.AnnotationToolbar;
import app.meeting.session.state.AppSettingsStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import android.view.ViewGroup;
import android.view.View;
import android.app.Activity;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import android.graphics.Bitmap;

/**
 * Base of the app's tests: a fresh backend stand-in per test, the app pointed at it, and a way to
 * run the app's HTTP futures and main-thread work to the end.
 */
public abstract class AppTestBase {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    protected BackendServer server;
    protected AppApplication app;
    private ActivityController<SimpleActivity> openedPage;

    @Before
    public void startBackend() throws Exception {
        // Process-wide state that another test class may have left: consent, FileProvider's roots
        // (cached from the previous test's directories), a meeting, the PBX's call history and the event bus.
        AppApplication.agreementAccepted = false;
        ReflectionHelpers.<java.util.List<?>>getStaticField(com.belrozo.videobox.sip.server.ISIPCallRepositoryController.class, "callHistory").clear();
        // The SDK's answer to the start's authorisation request is delivered, so that its static
        // state does not wait for it in a later test.
        idleMain();
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ConfMgr.getInstance().leaveConference();
        // As on a device, unbinding a service does not report it disconnected.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        server = BackendServer.start(0);
        System.setProperty("lawyerapp.base_url", server.baseUrl());
        app = (AppApplication) RuntimeEnvironment.getApplication();
        // A fresh event bus, with this test's Application on it as its start left it: an earlier
        // test's Application may still be registered on the old one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        EventBus.getDefault().register(app);
    }

    @After
    public void resetApp() throws Exception {
        if (openedPage != null) {
            openedPage.pause().stop().destroy();
        }
        AgnettyManager.awaitIdle(5000);
        ConfMgr.getInstance().leaveConference();
        // Screens this test built and left open would still hear the messenger's events in later tests,
        // and its contacts, chats and calls would still be in the engine.
        ReflectionHelpers.setStaticField(ZoomMessengerUI.class, "instance", null);
        ReflectionHelpers.setStaticField(PTApp.class, "instance", null);
        EventBus.getDefault().unregister(app);
        AppGlobal.mUser = null;
        AppGlobal.mBaiDuChannelId = null;
        AppApplication.agreementAccepted = false;
        server.stop();
    }

    /** Runs the pending HTTP futures and main-thread work until nothing is left. */
    protected void idle() throws Exception {
        do {
            AgnettyManager.awaitIdle(10000);
            idleMain();
        } while (!AgnettyManager.awaitIdle(0) || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main thread's work that is due now. */
    protected static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog, once the main thread's due work is run. */
    protected static app.ui.dialog2.AlertDialog2 latestAlert() {
        idleMain();
        return (app.ui.dialog2.AlertDialog2) ShadowDialog.getLatestDialog();
    }

    /** The rows of the list dialog. */
    protected static ListView listOf(android.app.Dialog dialog) {
        return (ListView) ((ViewGroup) dialog.findViewById(R.id.contentPanel)).getChildAt(0);
    }

    /** The rows of the latest list dialog. */
    protected static ListView latestList() {
        return listOf(ShadowDialog.getLatestDialog());
    }

    /** Picks the row of the list dialog. */
    protected static void pick(android.app.Dialog menu, int which) {
        listOf(menu).performItemClick(null, which, which);
    }

    /** Taps the row of the list, laid out first. */
    protected static void tapRow(ListView list, int row) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
        idleMain();
    }

    /** Taps the row of the open menu (its list laid out first). */
    protected void tapItem(DialogFragment menu, int row) throws Exception {
        tapRow(find(menu.getDialog().getWindow().getDecorView(), ListView.class), row);
        idle();
    }

    /** Picks the row of the latest list dialog that reads the label. */
    protected static void pickRow(String label) {
        ListView list = latestList();
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(null, i, i);
                idleMain();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Moves the main thread's clock on by the time given, running what falls due. */
    protected static void idleFor(java.time.Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The fragment of the type given that the screen holds under its class name, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends androidx.fragment.app.Fragment> T fragmentOf(androidx.fragment.app.FragmentActivity screen, Class<T> type) {
        return (T) screen.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** The first view of the type in the view's tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a view from the screen's menu, as the user does. */
    public static <T extends View> T fromMenu(Activity screen, int item, Class<T> type) {
        shadowOf(screen).clickMenuItem(item);
        idleMain();
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type);
    }

    /** The view the screen shows as its content. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T contentOf(Activity screen) {
        return (T) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Turns the phone. */
    protected void turn(ActivityController<?> screen) {
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(app.getResources().getConfiguration());
    }

    /** Sets up, as the type given, the next screen that the screen (or the app) given started. */
    protected static <T extends Activity> ActivityController<T> nextScreen(android.content.ContextWrapper from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** Opens the SDK's page of the fragment as its screens do, its work run and what it started dropped; closed as the test ends. */
    protected ActivityController<SimpleActivity> openPage(Class<?> fragment, android.os.Bundle args) throws Exception {
        ZMActivity from = Robolectric.buildActivity(ZMActivity.class).setup().get();
        SimpleActivity.C0(from, fragment.getName(), args, 0, false, 0);
        ActivityController<SimpleActivity> page = openedPage = nextScreen(from, SimpleActivity.class);
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what earlier pages started
        }
        return page;
    }

    /** The system grants the screen capture that the screen asked for. */
    protected static void grantScreenCapture(Activity screen) {
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new android.os.Binder()));
    }

    /** Ends the calls an earlier test left in the phone's call manager. */
    protected static void endCalls() {
        AppSettingsStore store = AppSettingsStore.getInstance();
        for (String id : store.getCallIds()) {
            store.terminateCall(id, 0);
        }
    }

    /** Sets the phone up with the PBX pbx.local. */
    protected static void connectPbx() {
        AppSettingsStore.getInstance().setSipPhoneIntegration(
                new PTAppProtos.SipPhoneIntegration("pbx.local", "pbx.local", 0, "", 3600, "", "", ""));
    }

    /** This device's user in the meeting. */
    protected static long myNodeId() {
        return ConfMgr.getInstance().getMyself().getNodeId();
    }

    /** The share's annotation toolbar. */
    protected static AnnotationToolbar toolbar() {
        return ShareSessionController.getInstance().annotationToolbar;
    }

    /** Logs the seeded lawyer in as the login screen does: user and cache stored. */
    protected User login() throws Exception {
        AppResponse response = post("Pub/Login.ashx", "Phone", PHONE, "Password", PASSWORD);
        AppGlobal.mUser = response.getFirstObject(User.class);
        PrefUtil.putString(app, "current_user_info_key2.0", response.Results);
        return AppGlobal.mUser;
    }

    /** Sends one request through the app's HTTP layer and returns the reply. */
    protected AppResponse post(String action, String... params) throws Exception {
        AppRequest.Build build = new AppRequest.Build(action);
        for (int i = 0; i < params.length; i += 2) {
            build.addParam(params[i], params[i + 1]);
        }
        final AppResponse[] reply = new AppResponse[1];
        new com.alririx.lawyerapp.future.HttpFormFuture.Builder(app).setData(build.create())
                .setListener(new com.android.agnetty.core.AgnettyFutureListener() {
                    @Override
                    public void onComplete(com.android.agnetty.core.AgnettyResult result) {
                        reply[0] = (AppResponse) result.getAttach();
                    }
                }).execute();
        idle();
        return reply[0];
    }

    /** An 8x8 picture of one colour, saved under the name in the app's files; its path. */
    protected String solidPng(String name, int colour) throws java.io.IOException {
        java.io.File file = new java.io.File(app.getFilesDir(), name);
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
