/*
 * Tests the page that shows the PBX's call history and voicemails in two lists and lays a details
 * cover over a tapped row. The page is reached from the phone activity's menu and read back as the
 * hosting activity's fragment. The PBX is connected per test and switched off after each one, so
 * later tests see no PBX. Rows are plain strings of name and number, and the cover's slide is
 * checked against its animator's eased fraction.
 */
package app.sip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.sip.server.ISIPCallRepositoryController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import app.meeting.session.state.AppSettingsStore;

/** The PBX's calls and voicemails page, fed by the call-history manager, and its opening cover. */
@RunWith(RobolectricTestRunner.class)
public class ListCoverPageTest extends AppTestBase {

    /**
     * Epoch seconds, the unit the history and voicemail protos take as time.
     */
    private long now = System.currentTimeMillis() / 1000;

    @After
    public void pbxOff() {
        AppSettingsStore.getInstance().setSipPhoneIntegration(null);
    }

    private ListCoverPage open() {
        // The page opens in a new activity, so nextScreen follows the started intent. The idle
        // lets the lists load before they are read.
        IMActivity phone = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(phone).clickMenuItem(R.id.imPbxCallsAndVoicemails);
        SimpleActivity host = nextScreen(phone, SimpleActivity.class).get();
        idleMain();
        return (ListCoverPage) host.v0();
    }

    private static String row(ListView list, int position) {
        return (String) list.getItemAtPosition(position);
    }

    /**
     * A 96 dp tall screen makes the call list shorter than its rows, so it can be scrolled away
     * from its top.
     */
    @org.robolectric.annotation.Config(qualifiers = "h96dp")
    @Test
    public void callsAndVoicemailsListNewestFirstAndANewCallComesIn() {
        connectPbx();
        ISIPCallRepositoryController.addCallHistory(new PTAppProtos.PBXCallHistoryProto("h1", now, "13700000001", "申请人-李",
                "8001", null, true, false, null));
        ISIPCallRepositoryController.addCallHistory(new PTAppProtos.PBXCallHistoryProto("h2", now, "8001", null,
                "13700000002", "被申请人-王", false, false, null));
        ISIPCallRepositoryController.addVoiceMail(new PTAppProtos.PBXVoiceMailHistoryProto("v1", now, "13700000003", null,
                true, Collections.singletonList(new PTAppProtos.PBXAudioFileProto("a1", null, 12, false))));
        ListCoverPage page = open();
        // h1 and h2 share a timestamp, and h2, added later, comes first. A voicemail without a
        // name shows only its number.
        assertEquals("被申请人-王 13700000002", row(page.primaryListView, 0));
        assertEquals("申请人-李 13700000001", row(page.primaryListView, 1));
        assertEquals("13700000003", row(page.secondaryListView, 0));
        assertEquals(12, page.voiceMails.get(0).audioFiles.get(0).durationSeconds);
        int count = page.primaryListView.getCount();
        // After this scroll the list is off its top. The final assertion checks that it is still
        // scrolled once the new call is inserted above.
        page.primaryListView.scrollListBy(9);

        // This call is incoming and missed, so its row uses the missed-call text with the caller's
        // number instead of name and number.
        ISIPCallRepositoryController.addCallHistory(new PTAppProtos.PBXCallHistoryProto("h3", now, "13700000004", null,
                "8001", null, true, true, null));
        assertEquals(count + 1, page.primaryListView.getCount());
        assertEquals(app.getString(R.string.zm_sip_missed_call_61381, "13700000004"), row(page.primaryListView, 0));
        assertTrue(page.calls.get(0).missedCall && page.primaryListView.canScrollList(-1));
    }

    @Test
    public void withoutThePbxBothListsStayEmpty() {
        // Without connectPbx the lists have no source, and both stay empty.
        ListCoverPage page = open();
        assertEquals(0, page.primaryListView.getCount());
        assertEquals(0, page.secondaryListView.getCount());
    }

    @Test
    public void aTappedRowOpensTheCoverOverTheWholeList() {
        connectPbx();
        ISIPCallRepositoryController.addCallHistory(new PTAppProtos.PBXCallHistoryProto("h5", now, "13700000005", "调解员-赵",
                "8001", null, true, false, null));
        ListCoverPage page = open();
        ListView list = page.primaryListView;
        // Robolectric does not lay out list children by itself; populateItems creates them so the
        // first row can be tapped.
        shadowOf(list).populateItems();
        View first = list.getChildAt(0);
        list.performItemClick(first, 0, 0);
        assertEquals(View.VISIBLE, page.cover.getVisibility());
        assertEquals("调解员-赵 13700000005", page.coverText.getText().toString());

        idleFor(Duration.ofMillis(400));
        // After the 400 ms animation the expected value is list height minus (details text height
        // minus row top). For example, a 600 px list, 40 px of text and a row at 0 give 560.
        assertEquals(list.getHeight() - (page.coverText.getHeight() - first.getTop()), page.cover.e);
        assertTrue(page.cover.expanded);
        assertTrue(list.isVerticalScrollBarEnabled() && page.secondaryListView.isVerticalScrollBarEnabled());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) page.cover.getLayoutParams();
        // Fully open, the cover sits at the list's top and spans its full height.
        assertEquals(0, lp.topMargin);
        assertEquals(list.getHeight(), lp.height);

        // A quarter of the time: the cover's top moved that far (as eased) from the row's place to the list's top.
        page.cover.animator.setCurrentFraction(0.25f);
        float f = new android.view.animation.AccelerateDecelerateInterpolator().getInterpolation(0.25f);
        assertEquals((int) (page.cover.e + f * (0 - page.cover.e)), lp.topMargin);
        idleMain();
        // A tap on the cover closes it: the calls show again.
        page.cover.performClick();
        assertEquals(View.GONE, page.cover.getVisibility());
    }

    /**
     * On a portrait phone-sized screen the two lists are stacked, so a wrong placement shows up as
     * a different top position.
     */
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port")
    @Test
    public void aVoicemailsCoverOpensOverTheVoicemailList() {
        connectPbx();
        ISIPCallRepositoryController.addVoiceMail(new PTAppProtos.PBXVoiceMailHistoryProto("w2", now, "13700000012", null,
                true, Collections.singletonList(new PTAppProtos.PBXAudioFileProto("b2", null, 12, false))));
        ListCoverPage page = open();
        ListView list = page.secondaryListView;
        list.performItemClick(list.getChildAt(0), 0, 0);
        idleFor(Duration.ofMillis(400));
        int[] listAt = new int[2];
        int[] coverAt = new int[2];
        list.getLocationInWindow(listAt);
        page.cover.getLocationInWindow(coverAt);
        // The details lie over the voicemail list (the page's lower half), not over the calls above it.
        assertEquals(listAt[1], coverAt[1]);
    }
}
