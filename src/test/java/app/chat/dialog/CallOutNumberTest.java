/*
 * Drives the call-me number page through Robolectric by starting it from a plain ZMActivity with
 * CallOutNumberFragment.show, building the SimpleActivity from the intent that call recorded, and
 * reading the fragment back through v0. The first test saves a formatted number and checks that
 * the cleaned form comes back in the result intent, in preferences and on reopening. The second
 * recreates the activity and checks that the chosen country and the typed text carry over. The
 * third opens the country picker over a hand-made list, filters it, clears the filter and feeds
 * the tapped country back into the page. Each test calls AppContext.initialize(app) before the
 * page opens.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import us.zoom.androidlib.app.ZMActivity;

/** The "call me" number: its country comes from the device, the saved number is cleaned and kept for the next time. */
@RunWith(RobolectricTestRunner.class)
public class CallOutNumberTest extends AppTestBase {

    /**
     * show only records the start request on the source activity's shadow, so the page is built by
     * hand from that recorded intent; idle then runs what the page posted while starting, before
     * any of the fragment's fields are read.
     */
    private CallOutNumberFragment open(ZMActivity from) throws Exception {
        CallOutNumberFragment.show(from, 5);
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        idle();
        return (CallOutNumberFragment) page.v0();
    }

    @Test
    public void theNumberIsSavedWithTheDeviceCountryAndShownAgain() throws Exception {
        AppContext.initialize(app); // the SDK's context, as its start sets it
        ZMActivity from = Robolectric.buildActivity(ZMActivity.class).setup().get();
        CallOutNumberFragment page = open(from);
        // The label has the form name(+code); here no country has been saved yet, so it comes from
        // the test device's country.
        assertEquals("United States(+1)", page.countryCodeText.getText().toString());

        // The input mixes spaces, brackets, a dash and a comma with digits after it; the expected
        // value +15551234567 keeps the plus and the digits before the comma and drops everything
        // else, including the trailing 890.
        page.phoneInput.setText("+1 (555) 123-4567,890");
        page.saveButton.performClick();
        idle();
        Activity host = page.requireActivity();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals("+15551234567", shadowOf(host).getResultIntent().getStringExtra("callme.phone_number"));
        assertEquals("+15551234567", PreferenceUtil.readStringValue("callme.phone_number", null));

        // The choice is stored under callme.select_country only after the save, yet the reopened
        // page shows France next to the saved number, so the label follows the stored choice while
        // the number comes from callme.phone_number.
        new SelectCountryCodeFragment.CountryCodeItem("33", "FR", "France").saveToPreference("callme.select_country");
        CallOutNumberFragment again = open(from);
        assertEquals("France(+33)", again.countryCodeText.getText().toString());
        assertEquals("+15551234567", again.phoneInput.getText().toString());
    }

    @Test
    public void turningThePhoneShowsThePageAgainWithItsCountryAndNumber() throws Exception {
        AppContext.initialize(app);
        ZMActivity from = Robolectric.buildActivity(ZMActivity.class).setup().get();
        CallOutNumberFragment.show(from, 5);
        org.robolectric.android.controller.ActivityController<SimpleActivity> page = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup();
        CallOutNumberFragment first = (CallOutNumberFragment) page.get().v0();
        // The field is set directly instead of through the picker, so this test checks only that
        // recreate carries the choice and the typed text over to the new fragment instance.
        first.selectedCountry = new SelectCountryCodeFragment.CountryCodeItem("33", "FR", "France");
        first.phoneInput.setText("+33 1234");
        page.recreate();
        idle();
        // recreate builds a new activity and a new fragment, so the fragment is fetched again; the
        // earlier reference still points at the destroyed one.
        CallOutNumberFragment again = (CallOutNumberFragment) page.get().v0();
        assertTrue(again.getView().isAttachedToWindow());
        assertEquals("France(+33)", again.countryCodeText.getText().toString());
        assertEquals("+33 1234", again.phoneInput.getText().toString());
    }

    @Test
    public void theCountryPickerSearchesTheHandedInCountriesClearsTheSearchAndReturnsTheTappedOne() throws Exception {
        AppContext.initialize(app);
        CallOutNumberFragment page = open(Robolectric.buildActivity(ZMActivity.class).setup().get());
        ArrayList<SelectCountryCodeFragment.CountryCodeItem> items = new ArrayList<>();
        items.add(new SelectCountryCodeFragment.CountryCodeItem("49", "DE", "Deutschland"));
        items.add(new SelectCountryCodeFragment.CountryCodeItem("33", "FR", "France"));
        items.add(new SelectCountryCodeFragment.CountryCodeItem("1", "CA", "Canada"));
        // The three countries are handed in out of alphabetical order; request code 100 is the
        // code passed to the page's onActivityResult further down.
        SelectCountryCodeFragment.show(page, items, false, 100);
        ShadowActivity.IntentForResult request = shadowOf(page.requireActivity()).getNextStartedActivityForResult();
        SimpleActivity pickerPage = Robolectric.buildActivity(SimpleActivity.class, request.intent).setup().get();
        idle();
        SelectCountryCodeFragment picker = (SelectCountryCodeFragment) pickerPage.v0();
        // Sorted by the device's names of the countries.
        assertEquals("Canada", ((CountrySelectFragment.Country) picker.adapter.getItem(0)).name);
        // Index 2 holds the entry handed in as Deutschland but listed as Germany, so the picker
        // shows and sorts by the device's name for the code, while the item it returns keeps the
        // handed-in name, as the last assertion shows.
        assertEquals("Germany", ((CountrySelectFragment.Country) picker.adapter.getItem(2)).name);

        picker.searchEdit.setText("+49");
        // The search takes effect only after a delay, so the main looper is advanced 300 ms before
        // counting; +49 matches one of the three rows.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, picker.adapter.getCount());
        picker.clearButton.performClick();
        assertEquals(3, picker.adapter.getCount());
        picker.searchEdit.setText("+49");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After the second +49 search, position 0 is the only row left, the German entry.
        picker.listView.performItemClick(null, 0, 0);
        idle();
        assertTrue(pickerPage.isFinishing());
        // The picker runs in its own activity, so its result code and intent are handed to the
        // page's onActivityResult by hand, under the same request code 100.
        page.onActivityResult(100, shadowOf(pickerPage).getResultCode(), shadowOf(pickerPage).getResultIntent());
        assertEquals("Deutschland(+49)", page.countryCodeText.getText().toString());
    }
}
