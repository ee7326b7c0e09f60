/*
 * When the ViewStub inflates, stores the inflated view in the owner's stubView and then calls
 * onStubInflated with the index fixed at construction.
 */
package app.chat.dialog;

import android.view.View;
import android.view.ViewStub;

public class StubInflateListener implements ViewStub.OnInflateListener {

    public final MessageListFragment owner;

    public final int index;

    public StubInflateListener(MessageListFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        owner.stubView = inflated;
        owner.onStubInflated(index);
    }
}
