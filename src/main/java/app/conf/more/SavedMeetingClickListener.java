/*
 * Click handler for a saved-meeting row. It puts the meeting's a value into the JoinConfView,
 * sending personal links to field l with d(1) and others to field b with d(0), then focuses c with
 * the cursor at its end. The holder fragment is finished in every case.
 */
package app.conf.more;

import android.view.View;

import common.qa.QaUtils;

import com.belrozo.videobox.CmmSavedMeeting;
import com.belrozo.videobox.view.JoinConfView;
import com.belrozo.videobox.view.JoinConfView$c;

public class SavedMeetingClickListener
    implements android.view.View.OnClickListener
{

    public final JoinConfView.e_2 holder;
    public final CmmSavedMeeting meeting;

    public SavedMeetingClickListener(JoinConfView.e_2 fragment, CmmSavedMeeting cmmsavedmeeting)
    {
        holder = fragment;
        meeting = cmmsavedmeeting;
    }

    public void onClick(View view)
    {
        JoinConfView.e_2.a_2 listener = holder.a_5;
        if (listener != null)
        {
            // The listener must be a JoinConfView$c, because the view is reached through its
            // this$0.
            JoinConfView$c callback = (JoinConfView$c)listener;
            if (meeting != null)
            {
                String s = meeting.a;
                if (QaUtils.isPersonalLink(s))
                {
                    callback.this$0.l.setText(s);
                    callback.this$0.d(1);
                } else
                {
                    callback.this$0.b.setText(s);
                    callback.this$0.d(0);
                }
                callback.this$0.c.requestFocus();
                callback.this$0.c.setSelection(callback.this$0.c.length());
            }
        }
        // This runs even without a listener or meeting, so every click closes the fragment.
        holder.finishFragment(true);
    }
}
