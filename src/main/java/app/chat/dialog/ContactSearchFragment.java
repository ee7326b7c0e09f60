/*
 * Builds a search screen in code over the meeting's chat messages. When the view is made, every
 * current message is loaded from ConfMgr into messages, and a listener is registered that appends
 * each new message and runs search again. search filters messages by sender name into results and
 * lines in the same order, and lines backs the list's adapter, so a list position indexes results
 * directly. The listener is added in onCreateView and removed in onDestroyView, so it only runs
 * while the views it touches exist.
 */
package app.chat.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.ConfChatMessage;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.conf.more.ChatMessageInfo;
import app.ui.base.MessageDialog;
import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;

/**
 * Finds the meeting's chat messages by their sender: those sent before it opened and those that
 * arrive while it is open are listed under what is typed; a long press on one offers to copy it.
 */
public class ContactSearchFragment extends MessageDialog {

    /** A row of a message's menu (0: copy) with its message. */
    public static class ResultItem extends ActionItem {
        /**
         * Kept on the row so the menu's click handler can reach the message behind it.
         */
        public final ChatMessageInfo message;

        public ResultItem(int action, String label, ChatMessageInfo message) {
            super(action, label);
            this.message = message;
        }
    }

    public EditText searchEdit;
    public ListView resultList;
    /**
     * messages holds every loaded message; results and lines are the filtered subset, always
     * rebuilt together so their indexes match.
     */
    public final List<ChatMessageInfo> messages = new ArrayList<>();
    public final List<ChatMessageInfo> results = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private final SdkConfUIBridge.ISDKConfUIListener chatListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onChatMessageReceived(String guid, long msgId, String content, long timeStamp, String senderId, String receiverId, long reserved) {
            // A message the manager cannot find by guid is not added, and the list is left as it
            // was.
            ConfChatMessage message = ConfMgr.getInstance().getChatMessageItemByID(guid);
            if (message != null) {
                messages.add(new ChatMessageInfo(message));
                search();
            }
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        searchEdit = new EditText(getActivity());
        // With an id, the name typed is kept when the phone turns.
        searchEdit.setId(R.id.edtSearch);
        searchEdit.setHint(R.string.zm_hint_search_contacts_w12);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        root.addView(searchEdit);
        resultList = new ListView(getActivity());
        // The adapter wraps the lines list itself, so search can refill lines and only notify,
        // without making a new adapter.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines);
        resultList.setAdapter(adapter);
        resultList.setOnItemLongClickListener((parent, view, position, id) -> {
            // The position matches results because lines, which the list shows, is filled in the
            // same loop.
            showMenu(results.get(position));
            return true;
        });
        root.addView(resultList);
        // messages is a field that outlives the view, so it is cleared here; without this, a view
        // made again would list every message twice.
        messages.clear();
        for (String id : ConfMgr.getInstance().getChatMessageIds()) {
            messages.add(new ChatMessageInfo(ConfMgr.getInstance().getChatMessageItemByID(id)));
        }
        search();
        // Registered only after searchEdit and the adapter exist, since the listener calls search,
        // which uses both.
        SdkConfUIBridge.getInstance().addListener(chatListener);
        return root;
    }

    @Override
    public void onDestroyView() {
        SdkConfUIBridge.getInstance().removeListener(chatListener);
        super.onDestroyView();
    }

    /** Lists the messages whose sender's name holds what is typed, whatever its case. */
    public void search() {
        // An empty or blank query yields "", which every name contains, so all messages are
        // listed; "ann" matches a sender named "Joanna".
        String key = searchEdit.getText().toString().trim().toLowerCase();
        results.clear();
        lines.clear();
        for (ChatMessageInfo message : messages) {
            if (message.senderName.toLowerCase().contains(key)) {
                results.add(message);
                lines.add(message.senderName + ": " + message.content);
            }
        }
        // Redraws the list from the refilled lines.
        adapter.notifyDataSetChanged();
    }

    private void showMenu(ChatMessageInfo message) {
        ActionItemList<ResultItem> menu = new ActionItemList<>(getActivity(), false);
        // The menu has a single row, action 0, which copies the message it carries.
        menu.addItems(Collections.singletonList(new ResultItem(0, getString(R.string.zm_btn_copy), message)));
        new AlertDialog2.Builder(getActivity()).setAdapter(menu, new ContactItemClickListener(this, menu)).create().show();
    }
}
