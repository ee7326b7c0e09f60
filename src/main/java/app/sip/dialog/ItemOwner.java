package app.sip.dialog;

/**
 * What a choice menu's pick is handed to.
 */
public interface ItemOwner {
    void onItemSelected(MoreAction entry);
}
