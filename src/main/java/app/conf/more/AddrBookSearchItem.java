package app.conf.more;

import com.belrozo.videobox.view.IMAddrBookListView;

/**
 * The address book's "search the directory" row: searches with the list's filter key
 * (SearchWaitingClickListener).
 */
public class AddrBookSearchItem {
    public final IMAddrBookListView listView;

    public AddrBookSearchItem(IMAddrBookListView listView) {
        this.listView = listView;
    }
}
