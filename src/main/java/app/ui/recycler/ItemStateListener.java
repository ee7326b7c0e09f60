package app.ui.recycler;

/**
 * A row told by its list's touch helper when it is picked up and when it is let go.
 */
public interface ItemStateListener {
    void onDragStateChanged(int state);

    void onItemCleared();
}
