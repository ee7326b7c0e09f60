/*
 * Contract for producing a View from a context, an int, a candidate view, a parent group and a
 * ViewOptions value.
 */
package app.conf.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    View createView(Context paramContext, int paramInt, View paramView, ViewGroup paramViewGroup, ViewOptions paramViewOptions);

    /**
     * ViewOptions declares no members, so implementations receive only a marker type.
     */
    interface ViewOptions {
    }
}
