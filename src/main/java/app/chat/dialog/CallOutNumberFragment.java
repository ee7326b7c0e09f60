/*
 * Lets the user type a phone number and pick a country calling code, then stores both in
 * preferences and returns them to the host activity as a result. onCreateView wires the three
 * buttons and fills in the country. The country comes from saved state or from loadDefaultCountry.
 * It also prefills the last saved number. The country button opens a picker with request code 100,
 * and onActivityResult reads the chosen item back. Save cleans up the typed number before storing
 * and returning it. Back only dismisses.
 */
package app.chat.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.ui.base.MessageDialog;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.CollectionsUtil;
import us.zoom.androidlib.util.CountryCodeUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

public class CallOutNumberFragment extends MessageDialog implements View.OnClickListener {
    public Button saveButton = null;
    public EditText phoneInput = null;
    public View countryCodeButton = null;
    public TextView countryCodeText;
    /**
     * The one country value shared by the label, the saved preference and the result intent.
     * onSaveInstanceState keeps it across recreation under "mSelectedCountryCode". It can stay
     * null if no country could be found.
     */
    public SelectCountryCodeFragment.CountryCodeItem selectedCountry;

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the button clicked; onCreateView registers this listener on all
        // three buttons.
        int id = view.getId();
        if (id == R.id.btnSave) {
            Activity activity = getActivity();
            if (activity != null) {
                UIUtil.closeSoftKeyboard(getActivity(), getView());
            }
            if (selectedCountry != null) {
                // Stored under the same key that loadDefaultCountry reads, so the next opening
                // starts with this country.
                selectedCountry.saveToPreference("callme.select_country");
            }
            String input = phoneInput.getText().toString();
            StringBuilder sb = new StringBuilder();
            // Keep digits and a leading '+', stop at the first ',' or ';'
            for (int i = 0; i < input.length(); i++) {
                char charAt = input.charAt(i);
                // A '+' is kept only as the first kept character; every other non-digit is
                // dropped. For example, "+1 (555) 123-4567,89" becomes "+15551234567": the '+' is
                // kept while sb is empty, the spaces, parentheses and dash are skipped, and the
                // ',' ends the loop. Likewise "1+2" becomes "12".
                if ((charAt >= '0' && charAt <= '9') || (charAt == '+' && sb.length() == 0)) {
                    sb.append(charAt);
                } else if (charAt == ',' || charAt == ';') {
                    break;
                }
            }
            String phoneNumber = sb.toString();
            // onCreateView reads this key to prefill the field the next time the screen opens.
            PreferenceUtil.saveStringValue("callme.phone_number", phoneNumber);
            Intent intent = new Intent();
            intent.putExtra("callme.select_country", this.selectedCountry);
            intent.putExtra("callme.phone_number", phoneNumber);
            // -1 is the value of Activity.RESULT_OK. The extra keys match the preference keys.
            activity.setResult(-1, intent);
            dismiss();
        } else if (id == R.id.btnBack) {
            dismiss();
        } else if (id == R.id.btnSelectCountryCode) {
            showCountryPicker();
        }
    }

    /**
     * Starts the fragment through SimpleActivity with an empty argument bundle, passing i along
     * unchanged.
     */
    public static void show(ZMActivity zMActivity, int i) {
        Bundle bundle = new Bundle();
        SimpleActivity.C0(zMActivity, CallOutNumberFragment.class.getName(), bundle, i, true, 1);
    }

    @Override
    public void dismiss() {
        // Both Save and Back end here, so the keyboard is closed on every exit before the fragment
        // finishes.
        UIUtil.closeSoftKeyboard(getActivity(), getView());
        finishFragment(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code that showCountryPicker passes. A missing extra leaves the
        // earlier selection as it was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            SelectCountryCodeFragment.CountryCodeItem selected = (SelectCountryCodeFragment.CountryCodeItem) data.getSerializableExtra("countryCode");
            if (selected == null) {
                return;
            }
            selectedCountry = selected;
            updateCountryLabel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.zm_fragment_select_call_out_number, viewGroup, false);
        this.saveButton = (Button) rootView.findViewById(R.id.btnSave);
        this.phoneInput = (EditText) rootView.findViewById(R.id.edtNumber);
        this.countryCodeButton = rootView.findViewById(R.id.btnSelectCountryCode);
        this.countryCodeText = (TextView) rootView.findViewById(R.id.txtCountryCode);
        this.saveButton.setOnClickListener(this);
        this.countryCodeButton.setOnClickListener(this);
        rootView.findViewById(R.id.btnBack).setOnClickListener(this);
        // A null bundle means a fresh creation. Otherwise the country saved in onSaveInstanceState
        // is restored instead of being replaced by the default lookup.
        if (bundle == null) {
            loadDefaultCountry();
        } else {
            this.selectedCountry = (SelectCountryCodeFragment.CountryCodeItem) bundle.get("mSelectedCountryCode");
        }
        String savedNumber = PreferenceUtil.readStringValue("callme.phone_number", "");
        if (!StringUtil.m(savedNumber)) {
            this.phoneInput.setText(savedNumber);
            EditText editText = this.phoneInput;
            // Puts the caret after the prefilled number.
            editText.setSelection(editText.getText().length());
        }
        // When selectedCountry is null the label keeps its layout text.
        updateCountryLabel();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("mSelectedCountryCode", this.selectedCountry);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Picks the starting country in three steps. First it tries the stored preference. If that is
     * null or has a blank ISO code, it builds an item from the device's ISO code, with its display
     * name from Locale; for example "DE" gives Locale("", "de"). Last, if the user profile's
     * call-in list lacks that ISO code, the list's first entry replaces it. When the profile or
     * the list is missing, the earlier candidate is kept unchecked.
     */
    public final void loadDefaultCountry() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        this.selectedCountry = SelectCountryCodeFragment.CountryCodeItem.readFromPreference("callme.select_country");
        if (this.selectedCountry == null || StringUtil.m(this.selectedCountry.isoCountryCode)) {
            String countryIso = CountryCodeUtil.b(activity);
            // Returning here leaves selectedCountry as the null or blank-ISO item read from the
            // preference.
            if (countryIso == null) {
                return;
            }
            String callingCode = CountryCodeUtil.c(countryIso);
            this.selectedCountry = new SelectCountryCodeFragment.CountryCodeItem(callingCode, countryIso, new Locale("", countryIso.toLowerCase(Locale.US)).getDisplayCountry());
        }
        PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
        if (currentUserProfile == null) {
            return;
        }
        PTAppProtos.CountryCodelistProto callinCountryCodes = currentUserProfile.getCallinCountryCodes();
        if (callinCountryCodes == null) {
            return;
        }
        List<PTAppProtos.CountryCodePT> callinCountryCodesList = callinCountryCodes.getCallinCountryCodesList();
        if (CollectionsUtil.c(callinCountryCodesList)) {
            return;
        }
        boolean found = false;
        Iterator<PTAppProtos.CountryCodePT> it = callinCountryCodesList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (this.selectedCountry.isoCountryCode.equalsIgnoreCase(it.next().getId())) {
                found = true;
                break;
            }
        }
        if (!found) {
            PTAppProtos.CountryCodePT countryCodePT = callinCountryCodesList.get(0);
            String code = countryCodePT.getCode();
            if (code != null && code.startsWith("+")) {
                // Codes are stored without the '+', since updateCountryLabel adds it back; "+44"
                // becomes "44".
                code = code.substring(1);
            }
            this.selectedCountry = new SelectCountryCodeFragment.CountryCodeItem(code, countryCodePT.getId(), countryCodePT.getName());
        }
    }

    /**
     * Turns the profile's call-in country list into picker items, stripping a leading '+' from
     * each code, and opens the picker. It returns quietly when there is no profile or no list.
     */
    public final void showCountryPicker() {
        PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
        if (currentUserProfile == null) {
            return;
        }
        PTAppProtos.CountryCodelistProto callinCountryCodes = currentUserProfile.getCallinCountryCodes();
        if (callinCountryCodes == null) {
            return;
        }
        List<PTAppProtos.CountryCodePT> callinCountryCodesList = callinCountryCodes.getCallinCountryCodesList();
        if (!CollectionsUtil.c(callinCountryCodesList)) {
            ArrayList<SelectCountryCodeFragment.CountryCodeItem> countryList = new ArrayList<>();
            for (PTAppProtos.CountryCodePT item : callinCountryCodesList) {
                String code = item.getCode();
                if (code.startsWith("+")) {
                    code = code.substring(1);
                }
                countryList.add(new SelectCountryCodeFragment.CountryCodeItem(code, item.getId(), item.getName()));
            }
            // The result comes back through onActivityResult with request code 100.
            SelectCountryCodeFragment.show(this, countryList, false, 100);
        }
    }

    public final void updateCountryLabel() {
        if (this.selectedCountry == null) {
            return;
        }

        TextView textView = this.countryCodeText;
        // For example, the name "Germany" with the code "49" is shown as "Germany(+49)".
        textView.setText(this.selectedCountry.countryName + "(+" + this.selectedCountry.countryCode + ")");
    }
}
