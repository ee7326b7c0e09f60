package app.core.r4;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler that meeting events are passed on with, so that listeners run on the UI thread.
 */
public class UiHandlerProvider {

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
