/*
 * Builds an attendee row from the engine's buddy record for a node id and checks what the row
 * shows. It checks the name and the audio icon's content description and, for a guest, the
 * raised-hand icon and background. Engine state is changed through ConfMgr before each bind, so
 * each assertion reads what the row took from the engine when it was bound.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A webinar attendee's row in the host's list shows the attendee's microphone as it is. */
@RunWith(RobolectricTestRunner.class)
public class WebinarAttendeeTest extends AppTestBase {

    @Test
    public void theRowFollowsTheAttendeesMicrophone() {
        ConfMgr conf = ConfMgr.getInstance();
        conf.startConference(812345678L, "调解员-张明", true);
        CmmUser li = conf.addUser("申请人-李", false);
        // Muting happens before the row exists, so the first bind must already show the audio-off
        // description.
        conf.setUserMuted(li.getNodeId(), true);

        WebinarAttendee attendee = new WebinarAttendee(conf.getQAComponent().getBuddyByNodeID(li.getNodeId()));
        View row = attendee.bindView(app, null);
        assertEquals("申请人-李", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        ImageView audio = row.findViewById(R.id.imgAudio);
        assertEquals(app.getString(R.string.zm_description_plist_status_audio_off), audio.getContentDescription().toString());

        conf.setUserMuted(li.getNodeId(), false);
        // The `audio` view was found in the first bind's row and is not looked up again, so this
        // check passes only if the status update plus a rebind into that same row change it in
        // place.
        attendee.updateAudioStatus(li.getNodeId());
        attendee.bindView(app, row);
        assertEquals(app.getString(R.string.zm_description_plist_status_audio_on), audio.getContentDescription().toString());
    }

    @Test
    public void aGuestsRowAndARaisedHandShowFromTheEngine() {
        ConfMgr conf = ConfMgr.getInstance();
        conf.startConference(812345678L, "调解员-张明", true);
        CmmUser guest = conf.addGuest("申请人-李");
        conf.handleUserCmd(35, guest.getNodeId());

        View row = new WebinarAttendee(conf.getQAComponent().getBuddyByNodeID(guest.getNodeId())).bindView(app, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgRaiseHand).getVisibility());
        // shadowOf reports which drawable resource built the row's background, so the guest
        // selector is checked by its resource id rather than by how it looks.
        assertEquals(R.drawable.zm_list_selector_guest, shadowOf(row.getBackground()).getCreatedFromResId());

        conf.handleUserCmd(36, guest.getNodeId());
        // A fresh attendee is made from a fresh buddy lookup after command 36, so the hidden hand
        // comes from the engine's current state and not from the earlier object.
        row = new WebinarAttendee(conf.getQAComponent().getBuddyByNodeID(guest.getNodeId())).bindView(app, null);
        assertEquals(View.GONE, row.findViewById(R.id.imgRaiseHand).getVisibility());
    }
}
