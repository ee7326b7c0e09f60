package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.Collections;

import app.ui.base.MessageDialog;
import us.zoom.androidlib.util.UIUtil;

/**
 * A conversation's page (argument "sessionId"): a contact's conversation can become a group with
 * them, whose chat then opens; the results of the messenger's group operations reach it as
 * GroupActionEvents.
 */
public class GroupActionFragment extends MessageDialog implements View.OnClickListener {

    public TextView nameText;
    public Button makeGroupButton;
    public String sessionId;

    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, GroupAction action) {
            // A group made elsewhere (the meeting's Make group) is no answer to this page's Make group, whose wait shows until it comes.
            if (action.actionType == 0 && (getFragmentManager() == null || getFragmentManager().findFragmentByTag("GroupActionWaitingDialog") == null)) {
                return;
            }
            getEventTaskManager().push("GroupAction", new GroupActionEvent(GroupActionFragment.this, "GroupAction", action.actionType, action), false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sessionId = getArguments().getString("sessionId");
        ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJID(sessionId);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        nameText = new TextView(getActivity());
        ZoomGroup group = PTApp.getInstance().getZoomMessenger().getGroupById(sessionId);
        // Made again (a turn) after its group was disbanded while it was away, whose close waited for its return: it closes.
        if (savedInstanceState != null && group == null && buddy == null) {
            finishFragment(true);
        }
        nameText.setText(group != null ? getResources().getQuantityString(R.plurals.zm_msg_group_members_w12, group.getBuddyCount(), group.getGroupName(), group.getBuddyCount())
                : buddy == null ? sessionId : com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(buddy, null));
        root.addView(nameText);
        makeGroupButton = new Button(getActivity());
        makeGroupButton.setText(R.string.zm_btn_make_group_w12);
        makeGroupButton.setVisibility(buddy == null ? View.GONE : View.VISIBLE);
        makeGroupButton.setOnClickListener(this);
        root.addView(makeGroupButton);
        ZoomMessengerUI.getInstance().addListener(messengerListener);
        return root;
    }

    @Override
    public void onDestroyView() {
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onDestroyView();
    }

    /** Makes a group of the user and the contact, named after the contact. */
    @Override
    public void onClick(View v) {
        UIUtil.showWaitingDialog(getFragmentManager(), R.string.zm_msg_waiting, "GroupActionWaitingDialog");
        // Named after the contact, whatever group the page shows since.
        ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJID(sessionId);
        PTApp.getInstance().getZoomMessenger().makeGroup(Collections.singletonList(sessionId),
                getString(R.string.zm_msg_group_with_w12, buddy == null ? sessionId : com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(buddy, null)));
    }

    public void dismissWaitingDialog() {
        FragmentManager fm = getFragmentManager();
        DialogFragment waiting = fm == null ? null : (DialogFragment) fm.findFragmentByTag("GroupActionWaitingDialog");
        if (waiting != null) {
            waiting.dismissAllowingStateLoss();
        }
    }

    /** Another group operation ended: a group's page shows its own group and size, a contact's the group changed; the page of a group disbanded closes. */
    public void onGroupActionDone(int actionType, GroupAction action) {
        if (actionType == 3 && sessionId.equals(action.getGroupId())) {
            finishFragment(true);
            return;
        }
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomGroup group = messenger.getGroupById(messenger.getGroupById(sessionId) != null ? sessionId : action.getGroupId());
        if (group != null) {
            nameText.setText(getResources().getQuantityString(R.plurals.zm_msg_group_members_w12, group.getBuddyCount(), group.getGroupName(), group.getBuddyCount()));
        }
    }
}
