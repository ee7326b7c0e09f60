/*
 * Drives the auto-call, do-not-disturb and chat-list screens under Robolectric and checks what
 * each writes to the SDK's stored settings and what it shows back. Each test first seeds
 * PTSettingHelper, PreferenceUtil, the notification manager or the messenger. open() then reaches
 * the screen by clicking the home list's button whose text matches a title string, and the test
 * reads the fragment's views and fields directly. Prompts are answered through the most recent
 * AlertDialog2. The page field keeps the opened screen's controller so a test can pause it, resume
 * it or follow it to the next screen.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.ui.dialog2.AlertDialog2;

/** The SDK's settings pages: meeting audio, do-not-disturb end, and the chat list's search. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSettingsTest extends AppTestBase {

    /**
     * Controller of the screen open() last reached. JUnit builds a new instance for each test, so
     * it starts null in each one and stays null in a test that never calls open().
     */
    private ActivityController<SimpleActivity> page;

    @Before
    public void sdkContext() {
        AppContext.initialize(app); // the SDK's context, as its start sets it
    }

    /**
     * Every button in the home's list whose text equals the title string is clicked. The loop does
     * not stop at the first match, and a child that is not a Button fails the cast. nextScreen is
     * then asked for the SimpleActivity started from the home, and its fragment is returned for
     * the caller to cast.
     */
    private Fragment open(int title) throws Exception {
        // The signed-in home of the SDK opens its pages from its list.
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        for (int i = 0; i < home.pageList.getChildCount(); i++) {
            if (((Button) home.pageList.getChildAt(i)).getText().toString().equals(app.getString(title))) {
                home.pageList.getChildAt(i).performClick();
            }
        }
        page = nextScreen(home, SimpleActivity.class);
        idle();
        return page.get().v0();
    }

    /**
     * The click goes to the box's parent row rather than to the box itself, so the row's click
     * handler is exercised. The checked states asserted afterwards come from that handler and the
     * dialog it opens.
     */
    private void tap(View box) {
        ((View) box.getParent()).performClick();
    }

    /**
     * Answers whichever dialog opened last, so it must come right after the tap that opens the
     * prompt. button is one of the Dialog.BUTTON_* constants, and idle() lets the answer's work
     * finish before the assertions run.
     */
    private void press(int button) throws Exception {
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Starts with auto-call on and no-audio-on-join off. The first tap asks, and the negative
     * answer changes nothing: auto-call stays on and the box stays unchecked. The second tap's
     * positive answer turns auto-call off, swaps the two panels and turns no-audio-on-join on.
     */
    @Test
    public void joiningWithoutAudioAsksThenStopsCallingMyPhone() throws Exception {
        PTSettingHelper.saveAutoCallMyPhone(true);
        PTSettingHelper.saveNoAudioOnJoin(false);
        AutoCallSettingsFragment settings = (AutoCallSettingsFragment) open(R.string.zm_lbl_auto_call_my_phone_w15);
        assertEquals(View.VISIBLE, settings.autoCallPanel.getVisibility());

        tap(settings.optionCheckBox);
        press(Dialog.BUTTON_NEGATIVE);
        assertTrue(PTSettingHelper.getAutoCallMyPhone());
        assertFalse(settings.optionCheckBox.isChecked());

        tap(settings.optionCheckBox);
        press(Dialog.BUTTON_POSITIVE);
        assertFalse(PTSettingHelper.getAutoCallMyPhone());
        assertFalse(settings.autoCallMyPhoneCheckBox.isChecked());
        assertEquals(View.GONE, settings.autoCallPanel.getVisibility());
        assertEquals(View.VISIBLE, settings.noAutoCallPanel.getVisibility());
        assertTrue(settings.optionCheckBox.isChecked());
        assertTrue(PTSettingHelper.getNoAudioOnJoin());
    }

    /**
     * Starts with internet audio always on and auto-call off. Accepting the prompt that tapping
     * auto-call raises turns the internet-audio setting and its box off, turns auto-call on and
     * shows the auto-call panel, so both settings end opposite to where they began.
     */
    @Test
    public void callingMyPhoneAsksThenTurnsInternetAudioOff() throws Exception {
        PTSettingHelper.saveAutoCallMyPhone(false);
        PTApp.getInstance().getSettingHelper().setAlwaysUseVoIPWhenJoinMeeting(true);
        AutoCallSettingsFragment settings = (AutoCallSettingsFragment) open(R.string.zm_lbl_auto_call_my_phone_w15);
        assertTrue(settings.alwaysUseVoipCheckBox.isChecked());

        tap(settings.autoCallMyPhoneCheckBox);
        press(Dialog.BUTTON_POSITIVE);
        assertFalse(PTApp.getInstance().getSettingHelper().alwaysUseVoIPWhenJoinMeeting());
        assertFalse(settings.alwaysUseVoipCheckBox.isChecked());
        assertTrue(PTSettingHelper.getAutoCallMyPhone());
        assertEquals(View.VISIBLE, settings.autoCallPanel.getVisibility());
    }

    @Test
    public void callingMyPhoneOffersToChooseTheNumberItCalls() throws Exception {
        PTSettingHelper.saveAutoCallMyPhone(true);
        // The saved call-out number is cleared first, so the text checked at the end can only come
        // from the number saved in this test.
        PreferenceUtil.saveStringValue("callme.phone_number", "");
        AutoCallSettingsFragment settings = (AutoCallSettingsFragment) open(R.string.zm_lbl_auto_call_my_phone_w15);
        // Clicking the auto-call panel starts a second screen, which is looked up from the
        // settings screen's activity rather than from the home.
        settings.autoCallPanel.performClick();
        CallOutNumberFragment number = (CallOutNumberFragment) nextScreen(page.get(), SimpleActivity.class).get().v0();
        number.phoneInput.setText("+86 138 0000 0000");
        number.saveButton.performClick();
        // The settings screen is paused and resumed before its panel text is read, so the check
        // sees the panel as it stands after coming back from the number screen.
        page.pause().resume();
        // The number was typed with spaces between digit groups, and the panel shows it as one
        // unbroken run of digits after the plus sign.
        assertTrue(((TextView) ((ViewGroup) settings.autoCallPanel).getChildAt(0)).getText().toString().contains("+8613800000000"));
    }

    /**
     * The picker is reached through the fragment's timePickerDialog field. After the positive
     * button that field is null again, and the saved end is 21:30 on today's date. Reopening the
     * picker starts at minute 30, so it opens on the saved end.
     */
    @Test
    public void theDoNotDisturbEndIsPickedToday() throws Exception {
        DndSettingsFragment dnd = (DndSettingsFragment) open(R.string.zm_title_dnd_w15);
        dnd.endTimeText.performClick();
        TimePickerDialog picker = dnd.timePickerDialog;
        picker.updateTime(21, 30);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(dnd.timePickerDialog);
        Calendar end = PTApp.getInstance().getNotificationSettingMgr().getDndSettings().getEnd();
        assertEquals(21, end.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, end.get(Calendar.MINUTE));
        // Day of year is compared with the clock read during the assertion, so the picked time is
        // stored against the current day.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), end.get(Calendar.DAY_OF_YEAR));
        assertTrue(dnd.endTimeText.getText().toString().startsWith("Do not disturb until"));
        dnd.endTimeText.performClick();
        assertEquals(30, shadowOf(dnd.timePickerDialog).getMinute());
    }

    @Test
    public void withNoEndSetTheDoNotDisturbPageShowsWhatToTap() throws Exception {
        // With the end cleared, the check asks only for the shorter prefix, with no "until" after
        // it.
        PTApp.getInstance().getNotificationSettingMgr().getDndSettings().setEnd(null);
        DndSettingsFragment dnd = (DndSettingsFragment) open(R.string.zm_title_dnd_w15);
        assertTrue(dnd.endTimeText.getText().toString().startsWith("Do not disturb"));
    }

    /**
     * One of the three contacts has a null screen name. The search " li w ", with spaces around
     * and between its words, leaves a single row. The reset task run while the screen is paused
     * clears the box and restores every row. With the connection down a row tap selects nothing
     * and shows the disconnected message. "ZHOU" in capitals then finds the nameless contact,
     * which is known only by its jid and e-mail.
     */
    @Test
    public void aSearchLeftBehindIsResetAndAContactNeedsTheConnection() throws Exception {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("li@chat", "Li Wei", "li@acme.cn", null, false);
        messenger.addBuddy("wang@chat", "Wang Fang", "wang@acme.cn", null, false);
        messenger.addBuddy("zhou@chat", null, "zhou@acme.cn", null, false);
        ChatFragment chat = (ChatFragment) open(R.string.zm_title_chats_w15);
        // Row count before any search, kept so the reset can be shown to bring back every row.
        int all = chat.shown.size();
        chat.searchEdit.setText(" li w ");
        assertEquals(1, chat.shown.size());
        assertEquals("Li Wei", chat.shown.get(0).getScreenName());

        page.pause();
        // The reset task is built on the fragment and run on the test thread rather than waiting
        // for a timer. The screen is paused first, which is the state this test covers.
        new ResetTimerTask(chat).run();
        idle();
        assertEquals("", chat.searchEdit.getText().toString());
        assertEquals(all, chat.shown.size());

        page.resume();
        messenger.setConnectionGood(false);
        // A null view with position 0 clicks the first row without it needing to be laid out.
        chat.listView.performItemClick(null, 0, 0);
        idle();
        assertNull(chat.selectedItem);
        assertEquals(app.getString(R.string.zm_msg_disconnected_try_again),
                ((AlertDialog2) ShadowDialog.getLatestDialog()).params.message);
        messenger.setConnectionGood(true);
        chat.searchEdit.setText("ZHOU");
        chat.listView.performItemClick(null, 0, 0);
        assertEquals(chat.shown.get(0), chat.selectedItem);
        // The chat with the contact picked opens, under the e-mail of one known only by it.
        android.content.Intent opened = shadowOf(app).getNextStartedActivity();
        // The chat opens through an intent that names the fragment class, and building a
        // SimpleActivity from that intent yields the chat fragment itself.
        assertEquals(IMChatFragment.class.getName(), opened.getStringExtra("fragmentClass"));
        IMChatFragment picked = (IMChatFragment) Robolectric.buildActivity(SimpleActivity.class, opened).setup().get().v0();
        assertEquals("zhou@acme.cn", picked.chatView.titleText.getText().toString());
    }

    /**
     * The messenger changes after the page is open must appear in its list without reopening it.
     * The rows are read through getItemAtPosition as plain strings.
     */
    @Test
    public void aContactRemovedOrAddedWhileTheChatPageShowsLeavesOrJoinsItsList() throws Exception {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("cao@chat", "Cao Gone", null, null, false);
        ChatFragment chat = (ChatFragment) open(R.string.zm_title_chats_w15);
        messenger.removeBuddy("cao@chat");
        messenger.addBuddy("ding@chat", "Ding New", null, null, false);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < chat.listView.getCount(); i++) {
            names.add((String) chat.listView.getItemAtPosition(i));
        }
        assertFalse(names.contains("Cao Gone"));
        assertTrue(names.contains("Ding New"));
    }
}
