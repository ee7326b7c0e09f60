package app.chat.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.view.IMAddrBookListView;

import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;

/**
 * The contacts tab: the messenger's address book, with the view shown while it is empty, and a
 * search field that filters it as it is typed in. The results of adding contacts to a group are told here.
 */
public class GroupMembersFragment extends Fragment implements IUIElement {
    public IMAddrBookListView listView;
    public EditText searchEdit;
    public final Handler handler = new Handler();
    private final EventTaskManager eventTaskManager = new EventTaskManager(this);
    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, GroupAction action) {
            if (action.actionType == 1) {
                eventTaskManager.push("AddBuddiesToGroup", new NotAllowBuddiesAction(GroupMembersFragment.this, "AddBuddiesToGroup", result, action), false);
            }
        }

        /** A contact added or removed (from a contact's card over the page too) is listed or leaves at once. */
        @Override
        public void onBuddyListUpdated() {
            listView.reload();
        }

        /** A contact's message came while the page shows: their unread count shows on their row. */
        @Override
        public void onNotify_ChatSessionListUpdate() {
            listView.reload();
        }

        /** The directory search that the list's search row sent answered: its waiting dialog closes. */
        @Override
        public void onSearchBuddyByKey(String key, int result) {
            if (getFragmentManager() == null) {
                return;
            }
            getFragmentManager().executePendingTransactions();
            androidx.fragment.app.DialogFragment waiting = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("WaitingDialog");
            if (waiting != null) {
                waiting.dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        listView = new IMAddrBookListView(inflater.getContext());
        listView.setParentFragment(this);
        TextView empty = listView.createEmptyView();
        page.addView(listView);
        page.addView(empty);
        listView.setEmptyView(empty);
        listView.reload();
        searchEdit = new EditText(inflater.getContext());
        searchEdit.setId(R.id.edtAppSearch);
        searchEdit.setHint(R.string.zm_hint_search_contacts_w12);
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        searchEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                onSearchFocused();
            }
        });
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(searchEdit);
        column.addView(listView.searchRow);
        column.addView(page);
        ZoomMessengerUI.getInstance().addListener(messengerListener);
        return column;
    }

    @Override
    public void onResume() {
        super.onResume();
        eventTaskManager.setActive(true);
        // Back from a chat: the contacts' unread counts are read again.
        listView.reload();
    }

    @Override
    public void onPause() {
        eventTaskManager.setActive(false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onDestroyView();
    }

    /** The search field kept the focus: the contacts are filtered by what it holds. */
    public void onSearchFocused() {
        listView.filter(searchEdit.getText().toString().trim());
    }

    /** A group change ended: the contacts are listed again. */
    public void onGroupActionCompleted() {
        listView.reload();
    }

    /** A group change failed: its code is told. */
    public void handleGroupAction(int result, GroupAction action) {
        if (result != 0 && getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.zm_mm_msg_group_action_failed_w12, result), Toast.LENGTH_LONG).show();
        }
    }

    /** A tap on the empty address book lists the contacts again. */
    public void onAddrBookListClick() {
        listView.reload();
    }
}
