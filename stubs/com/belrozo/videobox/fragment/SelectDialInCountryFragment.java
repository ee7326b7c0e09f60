// Stands in for the meeting SDK's dial-in country picker (com.belrozo.videobox.fragment.SelectDialInCountryFragment), which no registry serves.
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import us.zoom.androidlib.util.CountryCodeUtil;

/**
 * The account's dial-in countries (ARG_DIALIN_COUNTRIES), each ticked when selected; done(), run when
 * the user goes back, hands the ticked ones back as ARG_DIALIN_SELECT_COUNTRIES, in the order of the
 * shown ones handed in under that name.
 */
public class SelectDialInCountryFragment extends Fragment implements com.belrozo.videobox.SimpleActivity.a_2 {

    public static class DialInCountry implements Parcelable {
        public final String country;
        public final boolean selected;

        public DialInCountry(String country, boolean selected) {
            this.country = country;
            this.selected = selected;
        }

        @Override
        public String toString() {
            return CountryCodeUtil.a(country);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(country);
            dest.writeInt(selected ? 1 : 0);
        }

        public static final Creator<DialInCountry> CREATOR = new Creator<DialInCountry>() {
            @Override
            public DialInCountry createFromParcel(Parcel in) {
                return new DialInCountry(in.readString(), in.readInt() == 1);
            }

            @Override
            public DialInCountry[] newArray(int size) {
                return new DialInCountry[size];
            }
        };
    }

    public ListView listView;
    public ArrayList<DialInCountry> countries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        countries = requireArguments().getParcelableArrayList("ARG_DIALIN_COUNTRIES");
        listView = new ListView(inflater.getContext());
        // With an id the ticks made are kept when the page is made again (turning the phone)
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice, countries));
        for (int i = 0; i < countries.size(); i++) {
            listView.setItemChecked(i, countries.get(i).selected);
        }
        return listView;
    }

    @Override
    public boolean V() {
        done();
        return true;
    }

    /** Hands the ticked countries back (those shown before in their shown order, then the newly ticked) and closes. */
    public void done() {
        ArrayList<String> ticked = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            if (listView.isItemChecked(i)) {
                ticked.add(countries.get(i).country);
            }
        }
        ArrayList<String> selected = new ArrayList<>(requireArguments().getStringArrayList("ARG_DIALIN_SELECT_COUNTRIES"));
        selected.retainAll(ticked);
        ticked.removeAll(selected);
        selected.addAll(ticked);
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("ARG_DIALIN_SELECT_COUNTRIES", selected));
        requireActivity().finish();
    }
}
