package app.core;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The SDK's application context under the short name its sign-in tasks use; the one instance is
 * {@link AppContextHolder}.
 */
public abstract class y3 extends ContextWrapper {

    public y3(Context base) {
        super(base);
    }

    /** The SDK's application context, once the SDK has started. */
    public static y3 f() {
        return AppContextHolder.instance;
    }

    /** An SDK screen came to the front or left it: the engine is told whether the app is in front. */
    public abstract void V();

    /** Ends the engine that was started only to sign in in the background. */
    public abstract void c();

    /** Starts the engine. */
    public abstract void o();
}
