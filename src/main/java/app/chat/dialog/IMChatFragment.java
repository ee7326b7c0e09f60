/*
 * Hosts an IMChatView for a conversation with one buddy and acts as the view's listener. onResume
 * reads the buddy and the user's own name from the fragment arguments and binds them to the view.
 * When the matching IM session has unread messages, it also clears the message notification.
 * refreshCallStatus and showStatus pass a call status or a result code to the view, but only while
 * the activity is present and its l0() check holds.
 */
package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.ptapp.IMSession;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.view.IMChatView;

import app.conf.more.BuddyListItem;
import app.ui.base.BaseFragment;
import us.zoom.androidlib.app.ZMActivity;

public class IMChatFragment extends BaseFragment implements IMChatView.a_2 {

    public IMChatView chatView;

    public BuddyListItem buddyItem;

    public String myName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chatView = new IMChatView(getActivity());
        chatView.setListener(this);
        return chatView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        boolean hasUnread = false;
        if (args != null) {
            // If the buddy, its jid, its screen name or myName is missing, onResume returns early,
            // skipping both the notification clear and the final chatView.a_5 call. With no
            // arguments at all, only that final call runs.
            buddyItem = (BuddyListItem) args.getSerializable("buddyItem");
            myName  = args.getString("myName");
            if (buddyItem == null) {
                return;
            }
            if (buddyItem.jid == null || buddyItem.screenName == null || myName == null) {
                return;
            }
            // The IM session is looked up by the buddy's jid.
            IMSession session = PTApp.getInstance().getIMHelper().getSessionBySessionName(buddyItem.jid);
            if (session != null && session.getUnreadMessageCount() > 0) {
                hasUnread = true;
            }
            chatView.f(buddyItem, myName);
        }
        if (hasUnread) {
            NotificationMgr.removeMessageNotificationMM(getActivity());
        }
        chatView.a_5.d(true);
    }

    public void refreshCallStatus() {
        ZMActivity activity = (ZMActivity)getActivity();
        if (activity != null && activity.l0()) {
            chatView.g(PTApp.getInstance().getCallStatus());
        }
    }

    public void showStatus(long resultCode) {
        ZMActivity activity = (ZMActivity) getActivity();
        if (activity != null && activity.l0()) {
            // The long is narrowed to int, so values outside the int range wrap around.
            chatView.g((int) resultCode);
        }
    }
}
