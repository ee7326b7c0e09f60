/*
 * Snapshot of a conference user for a webinar attendee row. The constructor copies name, email,
 * node id, guest, raised-hand, attention and audio state, but only for users that are view-only
 * yet can talk; any other user gives an item with default values. getView renders the snapshot
 * into an inflated or recycled row, filling a missing email from the QA buddy and reading share
 * and attention-tracking state live from ConfMgr. An audioType of 2, the default, hides the audio
 * icon.
 */
package app.conf.more;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmAttentionTrackMgr;
import com.belrozo.videobox.confapp.CmmAudioStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.util.ZMConfUtil;

import us.zoom.androidlib.util.StringUtil;

public class QaAttendeeItem {
    public boolean audioOn;
    /**
     * Stays 2 when no audio status is found, which makes getView hide the audio icon.
     */
    public long audioType = 2;
    public String email;
    public boolean guest;
    public boolean handRaised;
    public boolean inAttention;
    public long nodeId;
    public String screenName;

    public QaAttendeeItem(CmmUser user) {
        if (user.isViewOnlyUserCanTalk()) {
            this.screenName = user.getScreenName();
            this.email = user.getEmail();
            this.nodeId = user.getNodeId();
            // A guest is marked only when ConfLocalHelper.isGuestForMyself() is false.
            this.guest = ConfLocalHelper.isGuest(user) && !ConfLocalHelper.isGuestForMyself();
            ZoomQABuddy qaBuddy = ZMConfUtil.getZoomQABuddyByNodeId(this.nodeId);
            if (qaBuddy != null) {
                // handRaised stays false when no QA buddy exists for the node.
                this.handRaised = ConfLocalHelper.isHaisedHand(qaBuddy.getJID());
            }
            this.inAttention = user.isInAttentionMode();
            CmmAudioStatus audioStatus = ZMConfUtil.getCmmAudioStatus(this.nodeId);
            if (audioStatus != null) {
                this.audioOn = !audioStatus.getIsMuted();
                this.audioType = (long) audioStatus.getAudiotype();
            }
        }
    }

    public View getView(Context context, View convertView) {
        View view = convertView;
        // convertView is reused only when it carries the "webinar" tag set below, so rows of any
        // other layout are inflated fresh.
        if (view == null || !"webinar".equals(view.getTag())) {
            view = View.inflate(context, R.layout.zm_qa_webinar_attendee_email_item, null);
            view.setTag("webinar");
        }
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        TextView txtRole = (TextView) view.findViewById(R.id.txtRole);
        TextView txtEmail = (TextView) view.findViewById(R.id.txtEmail);
        ImageView imgAudio = (ImageView) view.findViewById(R.id.imgAudio);
        ImageView imgRaiseHand = (ImageView) view.findViewById(R.id.imgRaiseHand);
        ImageView imgAttention = (ImageView) view.findViewById(R.id.imgAttention);
        txtName.setText(this.screenName);
        // The role text is always hidden in this row.
        txtRole.setVisibility(View.GONE);
        view.setBackgroundResource(this.guest ? R.drawable.zm_list_selector_guest : R.color.zm_transparent);
        // When StringUtil.m holds for the email, it is looked up again from the QA buddy and
        // stored on the item, so later calls reuse the result.
        if (StringUtil.m(this.email)) {
            ZoomQABuddy buddy = ZMConfUtil.getZoomQABuddyByNodeId(this.nodeId);
            if (buddy != null) {
                this.email = buddy.getEmail();
            }
        }
        txtEmail.setText(this.email);
        // 8 and 0 are View.GONE and View.VISIBLE.
        txtEmail.setVisibility(StringUtil.m(this.email) ? 8 : 0);
        imgRaiseHand.setVisibility(this.handRaised ? 0 : 8);
        CmmAttentionTrackMgr attentionMgr = ConfMgr.getInstance().getAttentionTrackAPI();
        ShareSessionMgr sessionMgr = ConfMgr.getInstance().getShareObj();
        // Sharing counts as started when the share status is 2 or 3.
        boolean isShareStart = sessionMgr != null && (sessionMgr.getShareStatus() == 3 || sessionMgr.getShareStatus() == 2);
        // The attention icon shows only while sharing with attention tracking enabled, and only
        // for users not in attention mode; for users in attention mode it is INVISIBLE, keeping
        // its space.
        if (!isShareStart || attentionMgr == null || !attentionMgr.isConfAttentionTrackEnabled()) {
            imgAttention.setVisibility(View.GONE);
        } else if (this.inAttention) {
            imgAttention.setVisibility(View.INVISIBLE);
        } else {
            imgAttention.setVisibility(View.VISIBLE);
        }
        if (this.audioType != 2) {
            imgAudio.setVisibility(View.VISIBLE);
            imgAudio.setContentDescription(context.getString(this.audioOn ? R.string.zm_description_plist_status_audio_on : R.string.zm_description_plist_status_audio_off));
            // The icon resource is chosen by ZMConfUtil from edit mode, mute state, audio type and
            // node id.
            imgAudio.setImageResource(ZMConfUtil.getAudioImageResId(view.isInEditMode(), this.audioOn, this.audioType, this.nodeId));
            Drawable audioDrawable = imgAudio.getDrawable();
            // An animated audio drawable is started so its animation runs in the row.
            if (audioDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) audioDrawable).start();
            }
        } else {
            imgAudio.setVisibility(View.GONE);
        }
        return view;
    }
}
