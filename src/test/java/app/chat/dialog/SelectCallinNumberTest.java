/*
 * Checks the call-in number picker against a conference whose meeting item lists two countries:
 * list order, row height, the search that filters it, the clear button and the result returned on
 * a pick. The conference and its country list are set on the ConfMgr singleton before the page is
 * opened, so the picker reads them when it is built. The page is built from the intent the
 * starting activity recorded for a result, and the picked item comes back as a serializable extra.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.CountryCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.AppContextHolder;
import us.zoom.androidlib.app.ZMActivity;

/** Picking the number to dial in to the meeting from its call-in countries. */
@RunWith(RobolectricTestRunner.class)
public class SelectCallinNumberTest extends AppTestBase {

    @Test
    public void theSearchNarrowsTheCountriesItsClearButtonWidensThemAndThePickedNumberIsReturned() throws Exception {
        // The SDK's context, as its start sets it (the vendor refuses this build's key before).
        AppContextHolder.appContext = app;
        ConfMgr.getInstance().startConference(812345678L, "申请人-李", false);
        // Germany is given first, yet China is expected in row 0, so the adapter does not keep the
        // given order.
        ConfMgr.getInstance().getConfContext().getMeetingItem().setCallinCountryCodes(new ArrayList<>(Arrays.asList(
                new CountryCode("DE", "Germany", "+49 30 5678 0000", "49"),
                new CountryCode("CN", "China", "+86 10 8765 4321", "86"))));
        ZMActivity from = Robolectric.buildActivity(ZMActivity.class).setup().get();
        SimpleActivity.C0(from, SelectCallinNumberFragment.class.getName(), null, 7, false, 0);
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        idle();
        SelectCallinNumberFragment picker = (SelectCallinNumberFragment) page.v0();
        assertEquals(2, picker.adapter.getCount());
        // a row a finger can pick: 56dp
        assertEquals(56 * app.getResources().getDisplayMetrics().density, picker.phoneNumberList.getChildAt(0).getHeight(), 1);
        assertEquals("China +86 10 8765 4321", shadowOf(picker.phoneNumberList.getChildAt(0)).innerText());

        // A tap on the search line opens the keyboard, which shrinks the page: the search bar takes its place.
        picker.dummySearchEdit.requestFocus();
        // Laying the root out at 320 by 200 px gives the page the short height the keyboard would
        // leave, and after it the real search bar is shown and focused.
        page.findViewById(com.alririx.lawyerapp.R.id.pageRoot).layout(0, 0, 320, 200);
        assertEquals(View.VISIBLE, picker.searchBarPanel.getVisibility());
        assertTrue(picker.searchEdit.hasFocus());
        picker.searchEdit.setText("GERM");
        // The clock is advanced 300 ms before counting so any delayed filtering has run; the
        // upper-case query still matches one country only.
        idleFor(Duration.ofMillis(300));
        assertEquals(1, picker.adapter.getCount());
        // The search's clear button brings every country back.
        picker.clearSearchButton.performClick();
        assertEquals(2, picker.adapter.getCount());
        // The filter is applied again so that row 0, the one picked, is Germany.
        picker.searchEdit.setText("GERM");
        idleFor(Duration.ofMillis(300));

        picker.phoneNumberList.performItemClick(null, 0, 0);
        idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        SelectCallinNumberFragment.CallinCountryItem chosen = (SelectCallinNumberFragment.CallinCountryItem)
                shadowOf(page).getResultIntent().getSerializableExtra("phoneNumber");
        // The German number proves the pick came from the filtered list; in the full list row 0 is
        // China.
        assertEquals("+49 30 5678 0000", chosen.number);
    }
}
