package app.chat.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.util.PreferenceUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import app.ui.base.MessageDialog;
import us.zoom.androidlib.util.StringUtil;

/**
 * Lists the countries the caller hands in; the tapped one is returned as the "countryCode" extra
 * with RESULT_OK.
 */
public class SelectCountryCodeFragment extends MessageDialog {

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
            PreferenceUtil.saveStringValue(key, new Gson().toJson(this));
        }

        /** The item saved under key, or null. */
        public static CountryCodeItem readFromPreference(String key) {
            String json = PreferenceUtil.readStringValue(key, null);
            return StringUtil.m(json) ? null : new Gson().fromJson(json, CountryCodeItem.class);
        }

        @Override
        public String toString() {
            return countryName + "(+" + countryCode + ")";
        }
    }

    public ListView listView;

    public static void show(Fragment fragment, ArrayList<CountryCodeItem> items, boolean showEmpty, int requestCode) {
        Bundle args = new Bundle();
        args.putSerializable("countries", items);
        SimpleActivity.x0(fragment, SelectCountryCodeFragment.class.getName(), args, requestCode, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<CountryCodeItem> items = (ArrayList<CountryCodeItem>) requireArguments().getSerializable("countries");
        listView = new ListView(inflater.getContext());
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("countryCode", items.get(position)));
            }
            finishFragment(true);
        });
        return listView;
    }
}
