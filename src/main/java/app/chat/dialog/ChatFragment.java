package app.chat.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import app.conf.more.BuddyListItem;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.app.ZMActivity;

/**
 * The messenger's contacts to chat with, filtered by a search box. A search left behind when the
 * page goes away is reset a while later, so the page comes back with the whole list.
 */
public class ChatFragment extends MessageDialog implements AdapterView.OnItemClickListener {

    /** How long a search is kept after the page went away. */
    public static final long SEARCH_RESET_DELAY = 60_000;

    public String searchText = "";
    public ZoomBuddy selectedItem;
    public EditText searchEdit;
    public ListView listView;
    public final List<ZoomBuddy> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Timer resetTimer;
    /** A contact added or removed while the page shows is listed or leaves at once. */
    private final com.belrozo.videobox.ptapp.ZoomMessengerUI.IZoomMessengerUIListener buddyListener =
            new com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener() {
                @Override
                public void onBuddyListUpdated() {
                    reloadData();
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        searchEdit = new EditText(getActivity());
        searchEdit.setHint(R.string.zm_hint_search_w15);
        // With an id, the search comes back with the box when the tabs make the page again.
        searchEdit.setId(R.id.edtSearch);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = s.toString();
                reloadData();
            }
        });
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        page.addView(searchEdit);
        page.addView(listView);
        reloadData();
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().addListener(buddyListener);
        return page;
    }

    @Override
    public void onDestroyView() {
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().removeListener(buddyListener);
        super.onDestroyView();
    }

    /** Contacts added or removed while the page was away show now. */
    @Override
    public void onResume() {
        super.onResume();
        reloadData();
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchText.length() > 0) {
            resetTimer = new Timer();
            resetTimer.schedule(new ResetTimerTask(this), SEARCH_RESET_DELAY);
        }
    }

    /** A closed page has no search to reset. */
    @Override
    public void onDestroy() {
        if (resetTimer != null) {
            resetTimer.cancel();
        }
        super.onDestroy();
    }

    /** Empties the search box. */
    public void resetInput() {
        searchEdit.setText("");
    }

    /** Lists the contacts whose name holds the search text (spaces around it aside, as the contacts tab searches). */
    public void reloadData() {
        shown.clear();
        adapter.clear();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        String search = searchText.trim().toLowerCase(Locale.ROOT);
        for (ZoomBuddy buddy : messenger.getBuddies()) {
            String name = com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(buddy, null);
            if (name.toLowerCase(Locale.ROOT).contains(search)) {
                shown.add(buddy);
                adapter.add(name);
            }
        }
    }

    /** Picks a contact and opens the chat with them, as the chats list does; while the messenger has no connection it tells so instead. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!PTApp.getInstance().getZoomMessenger().isConnectionGood()) {
            new AlertDialog2.Builder(getActivity())
                    .setMessage(R.string.zm_msg_disconnected_try_again)
                    .setPositiveButton(R.string.zm_btn_ok, new NoOpClickListener2(this))
                    .create().show();
            return;
        }
        selectedItem = shown.get(position);
        Bundle args = new Bundle();
        // Under the name the row shows (a contact known only by e-mail has no screen name).
        args.putSerializable("buddyItem", new BuddyListItem(new PTAppProtos.BuddyItem(selectedItem.getJid(),
                adapter.getItem(position), 0, null, null, false, false), 0));
        args.putString("myName", PTApp.getInstance().getMyName());
        SimpleActivity.C0((ZMActivity) getActivity(), IMChatFragment.class.getName(), args, 0, false, 0);
    }
}
