// Stands in for the meeting SDK's activity base (us.zoom.androidlib.app.ZMActivity), which no registry serves.
package us.zoom.androidlib.app;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ActivityUpdateTask;
import app.core.y3;

import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;

/**
 * Base of the SDK's screens: tracks the activity in front and runs queued EventActions on it
 * while it is resumed.
 */
public class ZMActivity extends AppCompatActivity implements IUIElement {

    /** The SDK screen in front, or null. */
    public static ZMActivity a_5;
    /** Whether an SDK screen is in front. */
    public static boolean b;

    private final EventTaskManager eventTaskManager = new EventTaskManager(this);
    private boolean active;

    /** Whether this screen is resumed. */
    public boolean l0() {
        return active;
    }

    /** The queue of actions that run on this screen. */
    public EventTaskManager j0() {
        return eventTaskManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        a_5 = this;
        b = true;
        active = true;
        eventTaskManager.setActive(true);
        postActivityUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        b = false;
        eventTaskManager.setActive(false);
        postActivityUpdate();
    }

    /** Tells the SDK's application context, once it has started, that a screen came or went. */
    private void postActivityUpdate() {
        if (y3.f() != null) {
            new Handler(Looper.getMainLooper()).post(new ActivityUpdateTask(y3.f()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (a_5 == this) {
            a_5 = null;
        }
    }
}
