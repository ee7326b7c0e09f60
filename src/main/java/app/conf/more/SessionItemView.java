/*
 * Wraps a ReactionItem as a ContextBaseItem built from the given context and keeps it in
 * sessionModel.
 */
package app.conf.more;

import android.content.Context;

import app.conf.v4.ReactionItem;

public class SessionItemView extends ContextBaseItem {

    public ReactionItem sessionModel;

    public SessionItemView(Context mContext, ReactionItem itemBinder) {
        super(mContext);
        this.sessionModel=itemBinder;
    }

}
