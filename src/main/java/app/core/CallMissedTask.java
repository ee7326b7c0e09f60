/*
 * Runnable that closes an unanswered incoming call screen. It may first make an announcement, then
 * calls G0 and H0 on the activity, tells the incoming call manager the call timed out, and
 * finishes the activity.
 */
package app.core;

import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.CallingActivity;
import com.belrozo.videobox.ptapp.IncomingCallManager;

import us.zoom.androidlib.util.AccessibilityUtil;

public class CallMissedTask implements Runnable {
    public final CallingActivity activity;

    public CallMissedTask(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The announcement only happens when AccessibilityUtil.e accepts the activity; the steps
        // after this block run either way.
        if (AccessibilityUtil.e(this.activity)) {
            CallingActivity callingActivity = this.activity;
            TextView textView = callingActivity.z;
            Object[] formatArgs = new Object[1];
            String charSequence = textView.getText().toString();
            if (charSequence == null) {
                charSequence = "";
            }
            // The text currently in the activity's z view fills the single placeholder of the
            // missed-call string.
            formatArgs[0] = charSequence;
            AccessibilityUtil.b(textView, callingActivity.getString(R.string.zm_accessibility_call_missed_22876, formatArgs), true);
        }
        CallingActivity callingActivity2 = this.activity;
        long[] pattern = CallingActivity.p;
        callingActivity2.G0();
        this.activity.H0();
        IncomingCallManager.getInstance().onCallTimeout();
        this.activity.finish();
    }
}
