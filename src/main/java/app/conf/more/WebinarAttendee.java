/*
 * List item model for a webinar attendee, built from a name and jid, a CmmUser or a QA buddy, and
 * bound into a row by bindView. Each constructor fills identity fields, the guest flag and
 * attention mode; the buddy-based ones also read whether the attendee gets video and talk rights
 * and refresh audio state through the inherited updateAudioStatus. sortKey is what NameComparator
 * orders by.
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
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.util.ZMConfUtil;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.SortUtil;
import us.zoom.androidlib.util.StringUtil;

/**
 * data model class for webinar attendee list item
 */
public class WebinarAttendee extends AudioStatusBase {
    public String name;
    public String jid;
    public String email;
    public long nodeId;
    public int role;
    public String sortKey;
    public boolean inAttentionMode;
    public boolean isGuest;

    public View bindView(Context context, View view) {
        // Reuses a recycled view only when it carries the webinar tag.
        if (view == null || !"webinar".equals(view.getTag())) {
            view = View.inflate(context, R.layout.zm_qa_webinar_attendee_email_item, null);
            view.setTag("webinar");
        }

        TextView txtScreenName = (TextView) view.findViewById(R.id.txtName);
        TextView txtRole = (TextView) view.findViewById(R.id.txtRole);
        TextView txtEmail = (TextView) view.findViewById(R.id.txtEmail);
        ImageView btnAudio = (ImageView) view.findViewById(R.id.imgAudio);
        ImageView btnRaiseHand = (ImageView) view.findViewById(R.id.imgRaiseHand);
        ImageView imgAttention = (ImageView) view.findViewById(R.id.imgAttention);

        txtScreenName.setText(name);
        // When StringUtil.m(email) holds, the email is fetched from the QA buddy with the same
        // nodeId and stored on this item, so later binds skip the lookup once one was found.
        if (StringUtil.m(email)) {
            ZoomQABuddy buddy = ZMConfUtil.getZoomQABuddyByNodeId(this.nodeId);
            if (buddy != null) {
                email = buddy.getEmail();
            }
        }
        txtEmail.setText(email);
        // The email line is hidden under the same StringUtil.m check.
        txtEmail.setVisibility(StringUtil.m(email) ? View.GONE : View.VISIBLE);

        // Guests get their own selector background, others a transparent one, which also resets
        // recycled rows.
        view.setBackgroundResource(isGuest ? R.drawable.zm_list_selector_guest : R.color.zm_transparent);
        txtRole.setVisibility(View.GONE);

        // Hand-raise state is looked up by jid, which the CmmUser constructor leaves null.
        btnRaiseHand.setVisibility(ConfLocalHelper.isHaisedHand(jid) ? View.VISIBLE : View.GONE);




        CmmAttentionTrackMgr atMgr = ConfMgr.getInstance().getAttentionTrackAPI();
        ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareObj();
        boolean isShareStarted = false;
        if (null != shareSessionMgr) {
            int shareStatus = shareSessionMgr.getShareStatus();
            // Only share status 2 or 3 counts as sharing.
            isShareStarted = shareStatus == 3
                    || shareStatus == 2;
        }
        // With tracking on during a share, the icon is VISIBLE for attendees not in attention mode
        // and INVISIBLE for those in it; without both conditions it is GONE.
        if (isShareStarted && null != atMgr && atMgr.isConfAttentionTrackEnabled()) {
            imgAttention.setVisibility(inAttentionMode ? View.INVISIBLE : View.VISIBLE);
        } else {
            imgAttention.setVisibility(View.GONE);
        }

        // The audio icon needs video enabled and an audioType other than 2; within this class
        // videoEnabled is set only by the buddy-based constructors.
        if (this.videoEnabled && this.audioType != 2L) {
            btnAudio.setVisibility(View.VISIBLE);
            btnAudio.setContentDescription(context.getString(this.unmuted ? R.string.zm_description_plist_status_audio_on
                    : R.string.zm_description_plist_status_audio_off));
            btnAudio.setImageResource(ZMConfUtil.getAudioImageResId(view.isInEditMode(), this.unmuted,
                    this.audioType, this.nodeId));
            Drawable drawable = btnAudio.getDrawable();
            // Animated audio images are started so they play while shown.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } else {
            btnAudio.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * No email and no attention mode; sortKey is derived from name.
     */
    public WebinarAttendee(String name, String jid, long nodeId, int role) {
        inAttentionMode = false;
        setFields(name, jid, null, nodeId, role, false);
    }

    public WebinarAttendee(final CmmUser user) {
        inAttentionMode = false;
        // Counts as guest only when the user is a guest and ConfLocalHelper.isGuestForMyself() is
        // false.
        isGuest = ConfLocalHelper.isGuest(user)
                && !ConfLocalHelper.isGuestForMyself();
        // jid stays null and role is -1 for attendees built from a CmmUser.
        setFields(
                user.getScreenName(),
                null,
                user.getEmail(),
                user.getNodeId(),
                -1,
                user.isInAttentionMode());
    }

    public WebinarAttendee(final ZoomQABuddy buddy) {
        inAttentionMode = false;
        // A null buddy leaves every field at its default, including a null name and sortKey.
        if (buddy != null) {
            isGuest = ConfLocalHelper.isGuest(buddy)
                    && !ConfLocalHelper.isGuestForMyself();
            setFields(
                    buddy.getName(),
                    buddy.getJID(),
                    buddy.getEmail(),
                    buddy.getNodeID(),
                    buddy.getRole(),
                    buddy.isInAttentionMode());
            // Talk rights and audio state are read only for attendees with this feature; otherwise
            // they are left untouched.
            videoEnabled = buddy.isAttendeeSupportTemporarilyFeature();
            if (videoEnabled) {
                audioEnabled = buddy.isAttendeeCanTalk();
                updateAudioStatus(this.nodeId);
            }
        }
    }

    /**
     * Sets fields directly instead of through setFields, so the caller's sortKey is kept rather
     * than one derived from the name; buddy must not be null here.
     */
    public WebinarAttendee(final ZoomQABuddy buddy, final String sortKey) {
        inAttentionMode = false;
        name = buddy.getName();
        jid = buddy.getJID();
        email = buddy.getEmail();
        nodeId = buddy.getNodeID();
        role = buddy.getRole();
        isGuest = ConfLocalHelper.isGuest(buddy)
                && !ConfLocalHelper.isGuestForMyself();
        inAttentionMode = buddy.isInAttentionMode();
        videoEnabled = buddy.isAttendeeSupportTemporarilyFeature();
        this.sortKey = sortKey;
        if (videoEnabled) {
            audioEnabled = buddy.isAttendeeCanTalk();
            updateAudioStatus(this.nodeId);
        }
    }

    /**
     * Final because constructors call it, so no subclass can change what runs during construction.
     * sortKey is recomputed from the new name by SortUtil.b on every call.
     */
    public final void setFields(String _name, String _jid, String _email, long _nodeId, int _role, boolean isInAttentionMode) {
        name = _name;
        jid = _jid;
        email = _email;
        nodeId = _nodeId;
        role = _role;
        inAttentionMode = isInAttentionMode;
        sortKey = SortUtil.b(name, CompatUtils.a());
    }

    /**
     * Orders attendees by sortKey with PRIMARY collator strength, so keys differing only in case
     * or accents, such as Émile and emile, compare equal.
     */
    public static class NameComparator implements Comparator {
        public Collator collator;

        public NameComparator(Locale locale) {
            collator = Collator.getInstance(locale);
            collator.setStrength(Collator.PRIMARY);
        }

        @Override
        public int compare(Object o1, Object o2) {
            WebinarAttendee item1 = (WebinarAttendee) o1;
            WebinarAttendee item2 = (WebinarAttendee) o2;

            // The same-object check returns 0 without collating.
            if (item1 == item2) {
                return 0;
            } else {
                return collator.compare(item1.sortKey, item2.sortKey);
            }
        }
    }
}
