package app.conf.video.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;

import java.util.ArrayList;

import app.meeting.list.AudioOptionAdapter;
import app.ui.recycler.ItemStateListener;
import k.a.a.b.h_2;
import us.zoom.androidlib.app.ZMActivity;

/**
 * A scheduled meeting's audio: the audio type, the dial-in countries shown and the toll-free choice
 * (AudioOptionAdapter). The country rows can be dragged into another order; the country picker's
 * answer replaces the shown countries.
 */
public class DialInCountryDialog extends h_2 {

    public AudioOptionParcelItem parcelItem;
    public AudioOptionAdapter adapter;
    public RecyclerView listView;
    public ItemTouchHelper.Callback dragCallback;
    public ItemTouchHelper dragHelper;

    /** Shows the dialog for this audio choice, under its class name. */
    public static DialInCountryDialog show(ZMActivity activity, AudioOptionParcelItem item) {
        DialInCountryDialog dialog = new DialInCountryDialog();
        dialog.parcelItem = item;
        // Kept in the arguments too, for the dialog the system shows again after a recreation.
        Bundle args = new Bundle();
        args.putSerializable("audioOption", item);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), DialInCountryDialog.class.getName());
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parcelItem == null) {
            parcelItem = (AudioOptionParcelItem) requireArguments().getSerializable("audioOption");
        }
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new AudioOptionAdapter((ZMActivity) requireActivity(), parcelItem);
        listView.setAdapter(adapter);
        dragCallback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView view, @NonNull RecyclerView.ViewHolder holder) {
                return holder instanceof ItemStateListener ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView view, @NonNull RecyclerView.ViewHolder from,
                    @NonNull RecyclerView.ViewHolder to) {
                if (!(to instanceof ItemStateListener)) {
                    return false;
                }
                // Moved as the list shows it: a quick drag can carry the row past more than one other.
                adapter.items.add(to.getAdapterPosition(), adapter.items.remove(from.getAdapterPosition()));
                adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                // The meeting's audio choice keeps the new order (the dialog opened again, a change of audio type).
                parcelItem.setmShowSelectedDialInCountries(adapter.getSelectedCountries());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder holder, int state) {
                super.onSelectedChanged(holder, state);
                if (holder instanceof ItemStateListener) {
                    ((ItemStateListener) holder).onDragStateChanged(state);
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView view, @NonNull RecyclerView.ViewHolder holder) {
                super.clearView(view, holder);
                if (holder instanceof ItemStateListener) {
                    ((ItemStateListener) holder).onItemCleared();
                }
            }
        };
        dragHelper = new ItemTouchHelper(dragCallback);
        dragHelper.attachToRecyclerView(listView);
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
