/*
 * Lists the messenger's chats, with a note shown while there are none, and starts new groups. A
 * New group tap opens NewGroupChatFragment. When its result reaches onActivityResult, the chosen
 * members and subject go to makeGroup while a waiting dialog shows. The messenger listener is
 * registered in onCreate and removed in onDestroy. It wraps each group result or list change in an
 * action pushed onto the fragment's event task manager. handleGroupAction then acts on a finished
 * group operation.
 */
package app.chat.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMChatsListView;

import java.util.ArrayList;
import java.util.List;

import app.ui.base.MessageDialog;

/**
 * The messenger's chats: the conversations list and a button that makes a new group. The
 * messenger's group results, disbanded groups, connection changes and session-list updates reach
 * the list through queued actions.
 */
public class GroupCreateFragment extends MessageDialog implements View.OnClickListener {

    public static final int REQUEST_NEW_GROUP = 101;

    public final String tag = "GroupCreateFragment";
    public MMChatsListView chatsListView;
    /**
     * Non-null while a SessionListRefresher has been posted, so a burst of session-list updates
     * does not post one refresher each.
     */
    public Runnable sessionListUpdateTask;
    public Button newGroupButton;
    public TextView emptyView;
    /**
     * Created with the fragment, so posted tasks run on the looper of the thread that constructed
     * it.
     */
    public final Handler handler = new Handler();

    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, GroupAction action) {
            // Action types 0 to 3 each get their own action class. Types 0, 1 and 2 are queued
            // under the name GroupAction, while type 3 carries the group name and is queued as
            // GroupDisbanded. Any other type is dropped.
            if (action.actionType == 0) {
                getEventTaskManager().push("GroupAction", new GroupCreateResultAction(GroupCreateFragment.this, result, action), false);
            } else if (action.actionType == 1) {
                getEventTaskManager().push("GroupAction", new GroupActionEvent2(GroupCreateFragment.this, result, action), false);
            } else if (action.actionType == 2) {
                getEventTaskManager().push("GroupAction", new GroupActionEvent3(GroupCreateFragment.this, result, action), false);
            } else if (action.actionType == 3) {
                getEventTaskManager().push("GroupDisbanded", new GroupDisbandedAction(GroupCreateFragment.this, "GroupDisbanded", action.groupName), false);
            }
        }

        @Override
        public void onConnectionStatus(boolean good) {
            // Connection changes and contact-list changes both queue the same RefreshChatsList
            // action, pushed with true where group results pass false.
            getEventTaskManager().push("RefreshChatsList", new RefreshChatsListAction(GroupCreateFragment.this, "RefreshChatsList"), true);
        }

        /** A contact loaded, renamed or removed: their chat's row follows. */
        @Override
        public void onBuddyListUpdated() {
            getEventTaskManager().push("RefreshChatsList", new RefreshChatsListAction(GroupCreateFragment.this, "RefreshChatsList"), true);
        }

        @Override
        public void onNotify_ChatSessionListUpdate() {
            // The refresher is posted to the handler rather than run here, so it runs later on the
            // handler's thread.
            if (sessionListUpdateTask == null) {
                sessionListUpdateTask = new SessionListRefresher(GroupCreateFragment.this);
                handler.post(sessionListUpdateTask);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so messenger events keep arriving
        // across view rebuilds until onDestroy.
        ZoomMessengerUI.getInstance().addListener(messengerListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        newGroupButton = new Button(getActivity());
        newGroupButton.setText(R.string.zm_mm_btn_new_group_w12);
        newGroupButton.setOnClickListener(this);
        root.addView(newGroupButton);
        emptyView = new TextView(getActivity());
        emptyView.setText(R.string.zm_mm_lbl_no_chats_w12);
        root.addView(emptyView);
        chatsListView = new MMChatsListView(getActivity(), null);
        root.addView(chatsListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The note follows the list whenever it is read again (a disbanded group, a connection change).
        chatsListView.setEmptyView(emptyView);
        // m runs on the list before updateUI, which reads the list's count to decide on the note.
        chatsListView.m();
        updateUI();
        return root;
    }

    /** A session-list update that came while the page was away (SessionListRefresher) shows now. */
    @Override
    public void onResume() {
        super.onResume();
        // The list is read again each time the page returns, and then the note follows the new
        // count.
        chatsListView.refresh(true);
        updateUI();
    }

    @Override
    public void onDestroy() {
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == newGroupButton) {
            // Passes REQUEST_NEW_GROUP, which is the code onActivityResult checks for.
            SimpleActivity.y0(this, NewGroupChatFragment.class.getName(), null, REQUEST_NEW_GROUP, false);
        }
    }

    /** The new group's subject and members are back: the messenger is asked to make it. */
    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer to this page's own request that comes with data goes on; any other
        // answer is ignored.
        if (requestCode != REQUEST_NEW_GROUP || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<IMAddrBookItem> members = (ArrayList<IMAddrBookItem>) data.getSerializableExtra("selectedItems");
        // If no members were chosen, there is no group and no waiting dialog.
        if (members == null || members.isEmpty()) {
            return;
        }
        List<String> jids = new ArrayList<>();
        // One id is added per chosen member, in the same order; for example, three members give a
        // list of three ids.
        for (IMAddrBookItem item : members) {
            jids.add(item.h);
        }
        // The waiting dialog shows before makeGroup is called, tagged WaitingMakeGroupDialog.
        UpgradeDialogFactory.newInstance(R.string.zm_msg_waiting).show(getFragmentManager(), "WaitingMakeGroupDialog");
        PTApp.getInstance().getZoomMessenger().makeGroup(jids, data.getStringExtra("group.subject"));
    }

    /** Shows the empty note while there is no conversation. */
    public void updateUI() {
        // Does nothing until both the list and the note exist.
        if (chatsListView != null && emptyView != null) {
            emptyView.setVisibility(chatsListView.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A static entry point that forwards to the instance handleGroupAction.
     */
    public static void handleGroupAction(GroupCreateFragment fragment, int result, GroupAction groupAction) {
        fragment.handleGroupAction(result, groupAction);
    }

    /** A group operation ended: the list is read again, and a failure is told with its code. */
    public void handleGroupAction(int result, GroupAction groupAction) {
        // A result of zero counts as success. Any other result is shown with its number; for
        // example, 5 is formatted into the failure message. There is no toast when no activity is
        // attached.
        if (result != 0 && getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.zm_mm_msg_group_action_failed_w12, result), Toast.LENGTH_LONG).show();
        }
        // The list work is skipped if the view was never built.
        if (chatsListView != null) {
            chatsListView.m();
            updateUI();
        }
    }
}
