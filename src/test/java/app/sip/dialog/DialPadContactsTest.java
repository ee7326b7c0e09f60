/*
 * Tests the dial pad's directory of PBX contacts and the search that replaces it as text is typed
 * into numberView. Setup adds three contacts to the shared messenger, then builds a host activity
 * with a new pad. Tests that add contacts of their own call the setup again, which builds another
 * pad over the fuller contact list. Non-empty text shows matchesView and fills matchesAdapter; an
 * empty or unmatched search lists nothing, and clearing the text shows the directory again.
 */
package app.sip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.sip.IMAddrPbxSearchItemView;
import com.belrozo.videobox.view.sip.IMAddrSipItemView;
import com.belrozo.videobox.view.sip.SipDialKeyboardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import us.zoom.androidlib.app.ZMActivity;

/** The dial pad's PBX directory and its search of the contacts as a number or name is typed. */
@RunWith(RobolectricTestRunner.class)
public class DialPadContactsTest extends AppTestBase {

    /**
     * Replaced each time threeContacts runs.
     */
    private SipDialKeyboardFragment pad;

    @Before
    public void threeContacts() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // Numbers 5902, 5901, 5903, not in the order of the names.
        messenger.addBuddy("wang.lin@pbx", "Wang Lin", null, "5902", false);
        messenger.addBuddy("lin.ming@pbx", "Lin Ming", null, "5901", false);
        messenger.addBuddy("zhao.yun@pbx", "Zhao Yun", null, "5903", false);
        ZMActivity host = Robolectric.buildActivity(ZMActivity.class).setup().get();
        pad = new SipDialKeyboardFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pad).commitNow();
    }

    /**
     * Scans the directory adapter comparing getItem(i).h with the given id; returns -1 when
     * absent.
     */
    private int positionOf(String jid) {
        for (int i = 0; i < pad.directoryAdapter.getCount(); i++) {
            if (jid.equals(pad.directoryAdapter.getItem(i).h)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aRenamedContactTakesItsNewPlace() {
        // The same id added again with a name that sorts first moves to position 0.
        PTApp.getInstance().getZoomMessenger().addBuddy("zhao.yun@pbx", "An", null, "5903", false);
        assertEquals(0, positionOf("zhao.yun@pbx"));
    }

    @Test
    public void theDirectoryRowDialsItsNumberAndTypingFindsNameMatchesFirst() {
        int zhao = positionOf("zhao.yun@pbx");
        IMAddrPbxSearchItemView row = (IMAddrPbxSearchItemView) pad.directoryAdapter.getView(zhao, null, pad.directoryView);
        assertEquals("Zhao Yun", row.nameView.getText().toString());
        assertEquals("5903", row.numberView.getText().toString());
        assertTrue(row.pbx && row.searchResult);
        assertEquals("ZHAO YUN", pad.directoryAdapter.b(pad.directoryAdapter.getItem(zhao)));
        // Clicking the row copies its number into numberView.
        pad.directoryView.performItemClick(row, zhao, 0);
        assertEquals("5903", pad.numberView.getText().toString());

        // One known only by e-mail ranks by it.
        PTApp.getInstance().getZoomMessenger().addBuddy("zhou@pbx", null, "linz@acme.cn", null, false);
        // idleMain lets the search run, after which the matches list replaces the directory.
        pad.numberView.setText("Lin");
        idleMain();
        assertEquals(View.VISIBLE, pad.matchesView.getVisibility());
        assertEquals(View.GONE, pad.directoryView.getVisibility());
        // Two contacts match by name and one by its e-mail, giving three.
        assertEquals(3, pad.matchesAdapter.getCount());
        IMAddrSipItemView first = (IMAddrSipItemView) pad.matchesAdapter.getView(0, null, pad.matchesView);
        assertEquals("Lin Ming", first.nameView.getText().toString());
        // The contact whose name starts with the text ranks first; the one with it only as a later
        // word comes last.
        assertEquals("Wang Lin", pad.matchesAdapter.getItem(2).b);

        // "590" matches all three numbers; the contact with 5901 comes first.
        pad.numberView.setText("590");
        assertEquals(3, pad.matchesAdapter.getCount());
        assertEquals("Lin Ming", pad.matchesAdapter.getItem(0).b);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseNamesFoundAreListedInPinyinOrder() {
        PTApp.getInstance().getZoomMessenger().addBuddy("zhang.pbx@pbx", "张律师", null, "6001", false);
        PTApp.getInstance().getZoomMessenger().addBuddy("chen.pbx@pbx", "陈律师", null, "6002", false);
        // Builds a new pad, so the two added contacts appear in its search.
        threeContacts();
        // Both names share the two typed characters; chen must come before zhang, and both must be
        // found.
        pad.numberView.setText("律师");
        int chen = -1;
        int zhang = -1;
        for (int i = 0; i < pad.matchesAdapter.getCount(); i++) {
            chen = "chen.pbx@pbx".equals(pad.matchesAdapter.getItem(i).h) ? i : chen;
            zhang = "zhang.pbx@pbx".equals(pad.matchesAdapter.getItem(i).h) ? i : zhang;
        }
        assertTrue(chen >= 0 && chen < zhang);
    }

    @Test
    public void aNumberTypedWithoutTheSpacesItIsShownWithFindsTheContact() {
        PTApp.getInstance().getZoomMessenger().addBuddy("wu.pbx@pbx", "Wu Fang", null, "+86 135 0000 0009", false);
        threeContacts();
        // The digits typed without the stored spaces still find the contact.
        pad.numberView.setText("13500000009");
        assertEquals(1, pad.matchesAdapter.getCount());
        pad.matchesView.performItemClick(null, 0, 0);
        // A picked match puts its number into numberView with the spaces removed.
        assertEquals("+8613500000009", pad.numberView.getText().toString());
    }

    @Test
    public void aSearchWithNoMatchOrNoTextListsNothing() {
        pad.numberView.setText("qzx");
        assertEquals(0, pad.matchesAdapter.getCount());
        // The empty list returns null for position 0.
        assertNull(pad.matchesAdapter.getItem(0));
        pad.numberView.setText("");
        // Empty text lists nothing and shows the directory again.
        assertEquals(0, pad.matchesAdapter.getCount());
        assertEquals(View.VISIBLE, pad.directoryView.getVisibility());
    }
}
