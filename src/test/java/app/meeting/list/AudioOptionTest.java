/*
 * Drives the dial-in country dialog opened from the schedule-meeting form of the home activity.
 * open() starts the activity and opens the form through menu item 2. It then replaces the form's
 * audio option with one of the given type, selected countries CN and DE out of CN, DE and US, and
 * taps the form's audio options. openAgain() only repeats that tap, so it shows whatever the form
 * holds by then. The tests check the rows for each audio type, the toll-free toggle, the round
 * trip through the country picker activity, drag reordering, and that choices survive dismissal
 * and recreation.
 */
package app.meeting.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.fragment.SelectDialInCountryFragment;
import com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.conf.video.chat.DialInCountryDialog;
import us.zoom.androidlib.app.ZMActivity;

/** A scheduled meeting's audio options, edited from the schedule screen: the dial-in countries, the toll-free choice and the country picker. */
@RunWith(RobolectricTestRunner.class)
public class AudioOptionTest extends AppTestBase {

    /**
     * Kept so tests can recreate the activity and then reach the current instance through get().
     */
    private ActivityController<IMActivity> screen;
    /**
     * Set only in open(), so it stays the first activity instance. Started intents and results are
     * read and fed through its shadow.
     */
    private ZMActivity from;

    private DialInCountryDialog open(int audioType) {
        from = (screen = Robolectric.buildActivity(IMActivity.class).setup()).get();
        shadowOf(from).clickMenuItem(2); // schedule a meeting
        idleMain();
        ((ZMScheduleMeetingOptionLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).audioOption =
                new AudioOptionParcelItem(audioType, new ArrayList<>(Arrays.asList("CN", "DE")), new ArrayList<>(Arrays.asList("CN", "DE", "US")));
        // The replaced option reaches the dialog only because the form is asked to open the audio
        // options after the field is set.
        return openAgain();
    }

    /** Opens the audio options from the schedule form shown. */
    private DialInCountryDialog openAgain() {
        ((ZMScheduleMeetingOptionLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).audioOptions.performClick();
        idleMain();
        // Looked up on screen.get() rather than from, so after recreate() it finds the dialog on
        // the new activity.
        return fragmentOf(screen.get(), DialInCountryDialog.class);
    }

    /**
     * Works only for positions that have a bound holder; for any other position holder is null and
     * reading itemView throws a NullPointerException.
     */
    private static View row(DialInCountryDialog dialog, int position) {
        RecyclerView.ViewHolder holder = dialog.listView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    @Test
    public void telephoneAudioListsItsCountriesAndTogglesTollFree() {
        DialInCountryDialog dialog = open(1);
        AudioOptionAdapter adapter = dialog.adapter;
        // Type 1 with two selected countries gives four rows. The test reads position 0 as the
        // header with the dial-in note, 1 and 2 as the countries, and 3 as the footer with the
        // toll-free and edit controls.
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList("CN", "DE"), adapter.getSelectedCountries());
        assertEquals(View.VISIBLE, row(dialog, 0).findViewById(R.id.txtDialInSelectDesc).getVisibility());
        // The expected name is built the same way as the row's, from an empty-language Locale with
        // the country code, so it follows the JVM's default display locale.
        assertEquals(new java.util.Locale("", "CN").getDisplayCountry(), ((TextView) row(dialog, 1).findViewById(R.id.txtCountry)).getText().toString());

        View footer = row(dialog, 3);
        // Clicking the option row, not the checkbox itself, ticks the checkbox and sets the parcel
        // item's flag. A second click must clear the flag again.
        footer.findViewById(R.id.optionIncludeTollFree).performClick();
        assertTrue(((CheckedTextView) footer.findViewById(R.id.chkIncludeTollFree)).isChecked());
        assertTrue(dialog.parcelItem.isIncludeTollFree());
        footer.findViewById(R.id.optionIncludeTollFree).performClick();
        assertFalse(dialog.parcelItem.isIncludeTollFree());
    }

    @Test
    public void computerAudioHasNoFooterAndHidesTheDialInNote() {
        DialInCountryDialog dialog = open(0);
        // Type 0 gives three rows, one fewer than type 1, and the dial-in note at position 0 is
        // hidden.
        assertEquals(3, dialog.adapter.getItemCount());
        assertEquals(View.GONE, row(dialog, 0).findViewById(R.id.txtDialInSelectDesc).getVisibility());
    }

    @Test
    public void editCountriesOpensThePickerAndItsAnswerReplacesTheCountries() {
        DialInCountryDialog dialog = open(2);
        // Type 2 keeps a footer at position 3 whose edit link starts the picker for a result from
        // the first activity.
        row(dialog, 3).findViewById(R.id.txtEditCountry).performClick();
        Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
        // The picker is built from the started intent, so it sees the same arguments. It lists the
        // three countries with the first two ticked.
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, pick).setup().get();
        SelectDialInCountryFragment picker = (SelectDialInCountryFragment) page.v0();
        List<SelectDialInCountryFragment.DialInCountry> countries = picker.countries;
        assertEquals(3, countries.size());
        assertTrue(countries.get(0).selected && countries.get(1).selected && !countries.get(2).selected);
        // The selection also travels in the fragment arguments bundle under
        // ARG_DIALIN_SELECT_COUNTRIES.
        assertEquals(Arrays.asList("CN", "DE"), pick.getBundleExtra("fragmentArguments").getStringArrayList("ARG_DIALIN_SELECT_COUNTRIES"));

        // Unticking CN and ticking US turns CN, DE into DE, US. The result intent left by going
        // back is handed to the first activity, which must pass it on to the dialog.
        picker.listView.setItemChecked(0, false);
        picker.listView.setItemChecked(2, true);
        page.onBackPressed(); // the picker's only way out
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        idleMain();
        assertEquals(Arrays.asList("DE", "US"), dialog.adapter.getSelectedCountries());
    }

    @Test
    public void aDraggedOrderOutlivesTheCountryPicker() {
        DialInCountryDialog dialog = open(2);
        // The shown order is set to DE, CN before the picker opens. Once US is ticked, the result
        // keeps that order and adds US last, rather than following the picker's CN, DE, US list
        // order.
        dialog.parcelItem.setmShowSelectedDialInCountries(Arrays.asList("DE", "CN"));
        row(dialog, 3).findViewById(R.id.txtEditCountry).performClick();
        Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, pick).setup().get();
        ((SelectDialInCountryFragment) page.v0()).listView.setItemChecked(2, true);
        page.onBackPressed();
        assertEquals(Arrays.asList("DE", "CN", "US"), shadowOf(page).getResultIntent().getStringArrayListExtra("ARG_DIALIN_SELECT_COUNTRIES"));
    }

    @Test
    public void aDraggedCountryRowIsPressedAndMovesAmongTheCountriesOnly() {
        DialInCountryDialog dialog = open(1);
        RecyclerView list = dialog.listView;
        RecyclerView.ViewHolder china = list.findViewHolderForAdapterPosition(1);
        // Starting a drag marks the row pressed, and clearView must unmark it.
        dialog.dragHelper.startDrag(china);
        assertTrue(china.itemView.isPressed());

        // With two countries, position 3 is the footer, so onMove refuses the drop and the
        // countries stay between header and footer.
        assertFalse(dialog.dragCallback.onMove(list, china, list.findViewHolderForAdapterPosition(3)));
        dialog.dragCallback.clearView(list, china);
        assertFalse(china.itemView.isPressed());
    }

    @Test
    public void aCountryDraggedPastTwoRowsAtOnceLandsWhereItIsDropped() {
        DialInCountryDialog dialog = open(1);
        // A picker result with three countries makes rows 1 to 3 all countries, so the move below
        // from 1 to 3 spans two rows.
        dialog.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("ARG_DIALIN_SELECT_COUNTRIES", new ArrayList<>(Arrays.asList("CN", "DE", "US"))));
        idleMain();
        RecyclerView list = dialog.listView;
        // A quick drag carries China over Germany onto the US row in one move.
        assertTrue(dialog.dragCallback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(3)));
        // A single onMove from 1 to 3 shifts DE and US up one place and puts CN last: CN, DE, US
        // becomes DE, US, CN, as a remove and insert would, not a swap.
        assertEquals(Arrays.asList("DE", "US", "CN"), dialog.adapter.getSelectedCountries());
    }

    @Test
    public void countriesDraggedIntoANewOrderKeepItWhenTheAudioOptionsOpenAgain() {
        DialInCountryDialog dialog = open(1);
        RecyclerView list = dialog.listView;
        // Moving CN from 1 onto 2 swaps the two countries. After dismiss the form opens the dialog
        // again and must hand it DE, CN.
        assertTrue(dialog.dragCallback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2)));
        dialog.dismiss();
        idleMain();

        assertEquals(Arrays.asList("DE", "CN"), openAgain().adapter.getSelectedCountries());
    }

    @Test
    public void theAudioDialogShownAgainAfterTheScreenIsRecreatedKeepsItsCountries() {
        open(1);
        // recreate() destroys the activity while the dialog is shown. The dialog restored on the
        // new instance must still hold CN, DE.
        screen.recreate();
        idleMain();
        assertEquals(Arrays.asList("CN", "DE"), fragmentOf(screen.get(), DialInCountryDialog.class).adapter.getSelectedCountries());
    }

    @Test
    public void tollFreeTickedThenTheHomeTurnedIsStillTickedWhenTheAudioOptionsOpenAgain() {
        DialInCountryDialog dialog = open(1);
        // The tick is made, the dialog dismissed and the activity recreated before the options
        // reopen, so the flag must outlive both the dialog and the activity.
        row(dialog, 3).findViewById(R.id.optionIncludeTollFree).performClick();
        dialog.dismiss();

        screen.recreate();
        idleMain();
        assertTrue(((CheckedTextView) row(openAgain(), 3).findViewById(R.id.chkIncludeTollFree)).isChecked());
    }
}
