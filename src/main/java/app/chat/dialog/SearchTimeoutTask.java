package app.chat.dialog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/** No answer came to the contact search in time: the fragment is told on the main thread. */
public class SearchTimeoutTask extends TimerTask {

    public final IMAddrBookFragment fragment;

    public SearchTimeoutTask(IMAddrBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.onSearchBuddyFailed();
                }
            }
        });
    }
}
