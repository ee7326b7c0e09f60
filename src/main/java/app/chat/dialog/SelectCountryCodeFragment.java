/*
 * A country picker fed by a list the caller passes as the serialized "countries" argument. show
 * packs the list and opens the page. loadCountries turns each item into a Country for the base
 * picker. onCountrySelected maps the tapped Country back to its item by ISO code and "+"-prefixed
 * calling code, then returns it. CountryCodeItem can also store itself as JSON in preferences
 * under a key the caller chooses.
 */
package app.chat.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.util.PreferenceUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import us.zoom.androidlib.util.StringUtil;

/**
 * The country picker over the countries the caller hands in; the tapped one is returned as the
 * "countryCode" extra with RESULT_OK.
 */
public class SelectCountryCodeFragment extends CountrySelectFragment {

    /** A country: calling code without '+', ISO code and name. */
    public static class CountryCodeItem implements Serializable {
        public String countryCode;
        public String isoCountryCode;
        public String countryName;

        public CountryCodeItem(String countryCode, String isoCountryCode, String countryName) {
            this.countryCode = countryCode;
            this.isoCountryCode = isoCountryCode;
            this.countryName = countryName;
        }

        public void saveToPreference(String key) {
            // Gson writes all three public fields, so readFromPreference can rebuild the same
            // item.
            PreferenceUtil.saveStringValue(key, new Gson().toJson(this));
        }

        /** The item saved under key, or null. */
        public static CountryCodeItem readFromPreference(String key) {
            String json = PreferenceUtil.readStringValue(key, null);
            // Null when nothing is stored under the key; otherwise the stored JSON is parsed back
            // into an item.
            return StringUtil.m(json) ? null : new Gson().fromJson(json, CountryCodeItem.class);
        }

        @Override
        public String toString() {
            // For example, name France with code 33 gives "France(+33)".
            return countryName + "(+" + countryCode + ")";
        }
    }

    public static void show(Fragment fragment, ArrayList<CountryCodeItem> items, boolean showEmpty, int requestCode) {
        Bundle args = new Bundle();
        // The list and its items are Serializable, so the whole list fits in the Bundle.
        args.putSerializable("countries", items);
        SimpleActivity.x0(fragment, SelectCountryCodeFragment.class.getName(), args, requestCode, 0);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<CountryCodeItem> items() {
        // Read afresh on each call, so loading and selecting both use the arguments, even after
        // recreation.
        return (ArrayList<CountryCodeItem>) requireArguments().getSerializable("countries");
    }

    /** The handed-in countries; a search also matches their calling codes ("+33"). */
    @Override
    public void loadCountries(Map<String, Country> countries) {
        for (CountryCodeItem item : items()) {
            // The key joins ISO and calling code, for example "FR33", so items share an entry only
            // when both codes match. The display name carries the calling code, for example "+33".
            countries.put(item.isoCountryCode + item.countryCode, new Country(item.countryName, "+" + item.countryCode, item.isoCountryCode));
        }
    }

    @Override
    public void onCountrySelected(Country country) {
        Activity activity = getActivity();
        for (CountryCodeItem item : items()) {
            // Matching both ISO code and "+" plus calling code picks the exact item when one ISO
            // code has several calling codes. With no match, no result is set.
            if (activity != null && country.countryCode.equals(item.isoCountryCode) && country.displayName.equals("+" + item.countryCode)) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("countryCode", item));
                break;
            }
        }
        // Closes the picker whether or not a result was set.
        dismiss();
    }
}
