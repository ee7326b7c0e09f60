/*
 * Displays a received-file message row that, for starred messages, adds a header with the
 * conversation name, sender and time. a() inflates the from-side layout, and b() collects the
 * header views after the parent's own lookup. setMessageItem lets the parent bind the item, then
 * fills or hides the header. getMesageBackgroudDrawable chooses the bubble background from the
 * item's starred flag and message type.
 */
package com.belrozo.videobox.view.mm;

import app.meeting.contacts.MMMessageItem;
import app.meeting.contacts.MessageBackgroundDrawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.TimeUtil;

public class MMMessageFileIntegrationFromView extends MMMessageFileIntegrationView {
    public LinearLayout titleLayout;

    public LinearLayout contactLayout;
    public TextView contactNameView;

    public LinearLayout groupLayout;
    public TextView groupContactView;
    public TextView groupNameView;

    public TextView timeView;

    public MMMessageFileIntegrationFromView(Context paramContext) {
        super(paramContext);
    }

    public MMMessageFileIntegrationFromView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public void b() {
        super.b();
        titleLayout = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_title_linear);
        contactLayout = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_contact_linear);
        contactNameView = (TextView) findViewById(R.id.zm_starred_message_list_item_contact_name);
        groupLayout = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_group_linear);
        groupContactView = (TextView) findViewById(R.id.zm_starred_message_list_item_group_contact);
        groupNameView = (TextView) findViewById(R.id.zm_starred_message_list_item_group_name);
        timeView = (TextView) findViewById(R.id.zm_starred_message_list_item_time);
    }

    @Override
    public void a() {
        inflate(getContext(), R.layout.zm_mm_message_file_integration_from, this);
    }


    @Override
    public Drawable getMesageBackgroudDrawable() {
        // Only a starred item of message type 11 passes false as the fourth argument; every other
        // item passes true.
        if (o != null && o.starred && o.messageType == 11) {
            return new MessageBackgroundDrawable(getContext(), 0, o.bubbleStyle, false, 0, 0, 0, 0);
        }
        return new MessageBackgroundDrawable(getContext(), 0, o.bubbleStyle, true, 0, 0, 0, 0);
    }

    @Override
    public void setMessageItem(MMMessageItem paramMMMessageItem) {
        super.setMessageItem(paramMMMessageItem);
        setStarredMessage(paramMMMessageItem);
    }

    public void setStarredMessage(MMMessageItem paramMMMessageItem) {
        // For a non-starred item, only the header is hidden, and nothing else in it is touched.
        if (paramMMMessageItem.starred) {
            titleLayout.setVisibility(View.VISIBLE);

            w.setVisibility(View.GONE);
            ZoomMessenger localZoomMessenger = PTApp.getInstance().getZoomMessenger();
            // Each early return leaves the header visible with whatever text its views already
            // held.
            if (localZoomMessenger == null) {
                return;
            }

            ZoomBuddy localZoomBuddy = localZoomMessenger.getMyself();
            if (localZoomBuddy == null) {
                return;
            }


            ZoomChatSession zoomChatSession = localZoomMessenger.getSessionById(paramMMMessageItem.sessionId);
            if (zoomChatSession == null) {
                return;
            }


            // In a group, the name is filled only when the session has a group; otherwise the old
            // text remains.
            if (paramMMMessageItem.isGroupMessage) {
                contactLayout.setVisibility(View.GONE);
                groupLayout.setVisibility(View.VISIBLE);

                ZoomGroup zoomGroup = zoomChatSession.getSessionGroup();
                if (zoomGroup != null) {
                    groupNameView.setText(zoomGroup.getGroupName());
                }
            } else {
                contactLayout.setVisibility(View.VISIBLE);
                groupLayout.setVisibility(View.GONE);

                ZoomBuddy zoomBuddy = zoomChatSession.getSessionBuddy();
                if (zoomBuddy == null) {
                    // A session with no buddy whose id equals the user's own jid is a chat with
                    // oneself, so the user's own display name is shown.
                    if (TextUtils.equals(paramMMMessageItem.sessionId, localZoomBuddy.getJid())) {
                        groupNameView.setText( BuddyNameUtil.getMyDisplayName(localZoomBuddy));
                    }
                } else {
                    groupNameView.setText( BuddyNameUtil.getMyDisplayName(zoomBuddy));
                }


            }

            timeView.setText( TimeUtil.d(getContext(),paramMMMessageItem.messageTime));


            String displayName = "";
            // When StringUtil.n returns true for the user's jid and the sender's jid, the
            // localized "you" string is used; otherwise the sender's screen name is used.
            if (StringUtil.n(localZoomBuddy.getJid(), paramMMMessageItem.fromJid)) {
                displayName = getContext().getString(R.string.zm_lbl_content_you);
            } else {
                displayName = paramMMMessageItem.fromScreenName;
            }
            // Both views get the sender label, since only one of their layouts is visible for a
            // given item.
            groupContactView.setText(displayName);
            contactNameView.setText(displayName);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }
}
