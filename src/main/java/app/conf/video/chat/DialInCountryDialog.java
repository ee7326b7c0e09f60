package app.conf.video.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;

import java.util.ArrayList;

import app.meeting.list.AudioOptionAdapter;
import k.a.a.b.h_2;
import us.zoom.androidlib.app.ZMActivity;

/**
 * A scheduled meeting's audio: the audio type, the dial-in countries shown and the toll-free choice
 * (AudioOptionAdapter). The country picker's answer replaces the shown countries.
 */
public class DialInCountryDialog extends h_2 {

    public AudioOptionParcelItem parcelItem;
    public AudioOptionAdapter adapter;
    public RecyclerView listView;

    /** Shows the dialog for this audio choice, under its class name. */
    public static DialInCountryDialog show(ZMActivity activity, AudioOptionParcelItem item) {
        DialInCountryDialog dialog = new DialInCountryDialog();
        dialog.parcelItem = item;
        dialog.show(activity.getSupportFragmentManager(), DialInCountryDialog.class.getName());
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new AudioOptionAdapter((ZMActivity) requireActivity(), parcelItem);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> selected = data.getStringArrayListExtra("ARG_DIALIN_SELECT_COUNTRIES");
            parcelItem.setmShowSelectedDialInCountries(selected == null ? new ArrayList<>() : selected);
            adapter = new AudioOptionAdapter((ZMActivity) requireActivity(), parcelItem);
            listView.setAdapter(adapter);
        }
    }
}
