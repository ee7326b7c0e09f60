package app.ui.dialog;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.alririx.lawyerapp.ui.activity.LoginActivity;

/**
 * Per-tick handler that reads and advances the counter kept in the pwdHint tag.
 */
public class CountdownListener extends AgnettyFutureListener {

    public final LocalFuture future;
    public final LoginActivity activity;
    /** The count this countdown last left in the tag. */
    public Integer counted;

    public CountdownListener(LoginActivity activity, LocalFuture future) {
        this.activity = activity;
        this.future = future;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        // The screen changed login mode: its code button (and the count it held) is gone, so is the countdown.
        // A code asked again restarts the count (the tag back to 0) with a countdown of its own: this one ends.
        if (activity.pwdHint == null || !(activity.pwdHint.getTag() instanceof Integer)
                || counted != null && !counted.equals(activity.pwdHint.getTag())) {
            future.cancel();
            return;
        }
        // The tag must already hold an Integer, which SendCodeListener sets; otherwise this cast
        // fails.
        int count = (Integer) activity.pwdHint.getTag();
        // On tick 60 the label is restored and the future is cancelled.
        if (count >= 60) {
            activity.pwdHint.setText("验证码");
            activity.pwdHint.setEnabled(true);
            future.cancel();
        } else {
            // The label shows the seconds left, e.g. count 15 gives "45s".
            activity.pwdHint.setText(60 - count + "s");
            activity.pwdHint.setTag(count + 1);
            counted = count + 1;
        }
    }
}
