/*
 * A serializable pair of a bookmark's title and url; BookmarkStore persists lists of these items
 * through Java serialization.
 */
package app.bookmark;

import java.io.Serializable;

public class BookmarkItem implements Serializable {
    public String title;
    public String url;

    public BookmarkItem() {
    }

    public BookmarkItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
