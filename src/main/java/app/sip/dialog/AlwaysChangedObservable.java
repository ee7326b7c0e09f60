/*
 * A shared Observable that marks itself changed before each notify, so every notifyObservers call
 * reaches registered observers.
 */
package app.sip.dialog;

import java.util.Observable;

public class AlwaysChangedObservable extends Observable {
    public static final AlwaysChangedObservable INSTANCE = new AlwaysChangedObservable();

    @Override
    public void notifyObservers(Object data) {
        this.setChanged();
        super.notifyObservers(data);
    }
}
