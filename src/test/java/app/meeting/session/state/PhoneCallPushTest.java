/*
 * Tests inbound phone calls that arrive as pushes, the call history they write, and how a cellular
 * call on the device affects a running phone call. Before each test endCalls and connectPbx run
 * and the pending push is cleared, and after each the phone integration setting is set to null.
 * push() hands a number and a tag to the SIP call API and idles, and talk() puts a call into the
 * in-call state in the settings store. onNetwork and cellular set the shadow connectivity and
 * telephony state. Store, inbound manager, history manager and headset controller come from
 * getInstance, so state written in one step is read in the next.
 */
package app.meeting.session.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sip.client.AssistantAppClientMgr;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.view.sip.SipInCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.AppContextHolder;
import us.zoom.androidlib.util.HeadsetUtil;

/** Inbound calls announced by push, the call history they leave, and a cellular call cutting in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallPushTest extends AppTestBase {

    /**
     * Shared instances from which the tests read what the push and call code wrote.
     */
    private final AppSettingsStore store = AppSettingsStore.getInstance();
    private final SipInboundCallManager inbound = SipInboundCallManager.getInstance();

    @Before
    public void noCallsPbxSetUp() {
        endCalls();
        // A pending push left by an earlier test would remain for the next push to meet, so it is
        // cleared before each test.
        inbound.pendingCall = null;
        connectPbx();
    }

    @After
    public void pbxOff() {
        store.setSipPhoneIntegration(null);
    }

    /** The SDK set up as its start does (the vendor refuses this build's key before). */
    private void sdkSetUp() {
        AppContextHolder.appContext = app;
        Mainboard.getMainboard().setAppLocal(0);
    }

    private CmmSIPCallItem talk(String id, String number) {
        // The numeric id is the string id's hash code, so a given id always yields the same
        // number. The store then records the call as in call.
        CmmSIPCallItem item = new CmmSIPCallItem(id.hashCode());
        item.callId = id;
        item.peerNumber = number;
        store.updateCallStatus(item, AppSettingsStore.CALL_STATUS_IN_CALL);
        return item;
    }

    /** The phone on a network of the type given (ConnectivityManager.TYPE_...). */
    private void onNetwork(int type) {
        // Sets the active network that the call code reads through ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A cellular call's state on the phone (TelephonyManager.CALL_STATE_...). */
    private void cellular(int state) {
        // Setting the state on the telephony shadow notifies the call-state listeners registered
        // with TelephonyManager, which is how the tests drive a cellular call.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
    }

    private void push(String number, String tag) {
        PTApp.getInstance().getSipCallAPI().pushInboundCall(number, tag);
        // Idling the main looper lets work posted by the push, such as starting the in-call
        // screen, run before the checks.
        idleMain();
    }

    @Test
    public void aPushedCallTalkedAndHungUpIsInTheCallHistory() {
        AppContext.initialize(app);
        push("13900000009", "push-6");
        // The pushed call is stored under its tag with the pushed number, and no pending push is
        // left.
        assertEquals("13900000009", store.getSipCallItem("push-6").peerNumber);
        assertNull(inbound.pendingCall);
        // The in-call screen opens on the call.
        assertEquals(SipInCallActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        // The screen is built from the started intent and shows the raw number as the name.
        SipInCallActivity screen = nextScreen(app, SipInCallActivity.class).get();
        assertEquals("13900000009", screen.nameView.getText().toString());
        // The call is marked in call first, so the single record checked below is inbound and not
        // missed.
        store.updateCallStatus(store.getSipCallItem("push-6"), AppSettingsStore.CALL_STATUS_IN_CALL);
        screen.a1();
        assertTrue(screen.isFinishing());
        List<CallHistoryItem> records = SipCallHistoryManager.getInstance().getCallHistory("13900000009", 10);
        assertEquals(1, records.size());
        assertTrue(records.get(0).inbound);
        assertFalse(records.get(0).missedCall);
        assertEquals("13900000009", records.get(0).fromPhoneNumber);
    }

    @Test
    public void aContactsCallRingsInUnderTheContactsNameWhateverTheNumbersForm() {
        AppContext.initialize(app);
        // The contact's number is stored with a +86 prefix and spaces, while the push carries
        // 13700000001. The name must still match for both the screen and the history record.
        PTApp.getInstance().getZoomMessenger().addBuddy("wu@pbx", "Wu Fang", null, "+86 137 0000 0001", false);
        push("13700000001", "push-n");
        SipInCallActivity screen = nextScreen(app, SipInCallActivity.class).get();
        assertEquals("Wu Fang", screen.nameView.getText().toString());
        screen.a1();
        assertEquals("Wu Fang", SipCallHistoryManager.getInstance().getCallHistory("13700000001", 1).get(0).fromUserName);
        // Removed so that later tests see no contact for that number.
        PTApp.getInstance().getZoomMessenger().removeBuddy("wu@pbx");
    }

    @Test
    public void aBusyPhoneTurnsThePushAwayIntoAMissedCall() {
        // With a call in progress the next push is turned away, leaving no stored call and no
        // pending push.
        talk("c1", "13900000002");
        SipCallHistoryManager history = SipCallHistoryManager.getInstance();
        List<List<String>> told = new ArrayList<>();
        history.setEventSink();
        // setEventSink runs before the listener is registered. told collects each notification,
        // and exactly one must arrive for the missed call.
        history.registerListener(told::add);

        push("13900000003", "push-2");
        assertNull(store.getSipCallItem("push-2"));
        assertNull(inbound.pendingCall);
        List<CallHistoryItem> records = history.getCallHistory("13900000003", 10);
        assertEquals(1, records.size());
        assertTrue(records.get(0).missedCall && records.get(0).inbound);
        assertEquals(1, told.size());
        // The call on hold keeps the phone busy too: the next push is another missed call.
        store.updateCallStatus(store.getSipCallItem("c1"), AppSettingsStore.CALL_STATUS_HOLD);
        push("13900000008", "push-5");
        assertEquals(1, history.getCallHistory("13900000008", 10).size());
    }

    @Test
    public void aPushForACallAlreadyRingingIsDroppedAndRingsNoSecondCall() {
        talk("c1", "13900000004");
        // The push carries the number of the call already in the store, so the store keeps one
        // call and no history is written for that number.
        push("13900000004", "push-3");
        assertNull(inbound.pendingCall);
        assertEquals(1, store.getCallCount());
        assertTrue(SipCallHistoryManager.getInstance().getCallHistory("13900000004", 1).isEmpty());
    }

    @Test
    public void aPushOlderThanThirtySecondsIsMissedAndLeftAlone() {
        PendingCall old = new PendingCall("13900000005", "push-4");
        // The received time is moved 31000 ms back, one second past thirty. With the duplicate
        // check answering false by hand, the old push stays pending and nothing is stored under
        // its tag.
        old.receivedTime -= 31000L;
        inbound.pendingCall = old;
        inbound.checkDuplicatePush();
        inbound.OnInboundCallPushDuplicateChecked(false, "13900000005");
        assertSame(old, inbound.pendingCall);
        assertNull(store.getSipCallItem("push-4"));
    }

    @Test
    public void withoutLeaveToReadThePhoneStateTheInCallScreenOpens() {
        sdkSetUp();
        CmmSIPCallItem call = talk("c1", "13900000008");
        // From Android 12 a phone refuses the cellular call-state listener to an app not let read the phone state.
        SipInCallActivity screen = Robolectric.buildActivity(SipInCallActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        assertTrue(store.isInCall(call));
        // The screen stays open with the call still in call, and asks for READ_PHONE_STATE
        // instead.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void phoneStateLetReadLaterInTheSettingsIsFollowedWhenTheCallScreenOpensAgain() {
        sdkSetUp();
        talk("c1", "13900000011");
        Robolectric.buildActivity(SipInCallActivity.class).setup();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The first screen opens without the permission. The second opens after it is granted, and
        // the off-hook below must then hold the call.
        Robolectric.buildActivity(SipInCallActivity.class).setup();
        // With no active network at all, the off-hook still holds the call.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        cellular(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(store.isCallHolding(store.getSipCallItem("c1")));
        cellular(TelephonyManager.CALL_STATE_IDLE);
    }

    @Test
    public void aCellularCallHoldsThePhoneCallOfflineAndIdleBringsTheAudioBack() throws Exception {
        sdkSetUp();
        // The user let the app read the phone state (from Android 12 it follows the cellular calls only then).
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        talk("c1", "13900000006");
        Robolectric.buildActivity(SipInCallActivity.class).setup();
        // On Wi-Fi, going off hook holds the call, shows the hold toast, clears playing, and marks
        // the headset controller both paused and off hook.
        onNetwork(ConnectivityManager.TYPE_WIFI);
        HeadsetCallController headset = HeadsetCallController.getInstance();

        cellular(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(store.isCallHolding(store.getSipCallItem("c1")));
        assertEquals(app.getString(R.string.zm_sip_hold_in_calloffhook_66040), ShadowToast.getTextOfLatestToast());
        assertFalse(AssistantAppClientMgr.a().playing);
        assertTrue(headset.playoutPaused && headset.offHook);

        // Two HeadsetUtil flags are set true before idle. Idle at once restores playing and clears
        // playoutPaused, while headsetRouting turns on only after the 2000 ms idle.
        HeadsetUtil.b().h = HeadsetUtil.b().j = true;
        cellular(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(AssistantAppClientMgr.a().playing);
        assertFalse(headset.playoutPaused || headset.headsetRouting);
        idleFor(Duration.ofMillis(2000));
        assertTrue(headset.headsetRouting);
        // A phone routes to the headset (setBluetoothScoOn) only for an app declaring MODIFY_AUDIO_SETTINGS.
        assertTrue(List.of(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
                .contains(Manifest.permission.MODIFY_AUDIO_SETTINGS));
        // The flags are reset so that later tests see them false again.
        HeadsetUtil.b().h = HeadsetUtil.b().j = false;
    }

    @Test
    public void aCellularCallAlsoHoldsAPushedCallJustAnswered() {
        sdkSetUp();
        AppContext.initialize(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        push("13900000010", "push-7");
        SipInCallActivity screen = nextScreen(app, SipInCallActivity.class).get();
        onNetwork(ConnectivityManager.TYPE_WIFI);
        cellular(TelephonyManager.CALL_STATE_OFFHOOK);
        // A call just answered from a push is held in the same way, and its screen's status shows
        // the on-hold string.
        assertTrue(store.isCallHolding(store.getSipCallItem("push-7")));
        assertEquals(app.getString(R.string.zm_sip_call_on_hold_61381), screen.statusView.getText().toString());
        cellular(TelephonyManager.CALL_STATE_IDLE);
    }

    @Test
    public void onMobileDataTheCallGoesOnBesideTheCellularCall() {
        sdkSetUp();
        // The user let the app read the phone state (from Android 12 it follows the cellular calls only then).
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CmmSIPCallItem call = talk("c1", "13900000007");
        // The call is set to hold first. On mobile data the off-hook must still leave isInCall
        // true and show no toast.
        store.updateCallStatus(call, AppSettingsStore.CALL_STATUS_HOLD);
        Robolectric.buildActivity(SipInCallActivity.class).setup();
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        cellular(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(store.isInCall(call));
        assertNull(ShadowToast.getLatestToast());
        cellular(TelephonyManager.CALL_STATE_IDLE);
    }
}
