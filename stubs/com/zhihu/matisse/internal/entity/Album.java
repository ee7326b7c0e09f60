// Stands in for the image picker library com.zhihu.matisse (no registry serves it): one album (bucket) of device images.
package com.zhihu.matisse.internal.entity;

import android.database.Cursor;

public class Album {
    public static final String ALL_ID = "-1";
    /** Columns of an album cursor row. */
    public static final String[] COLUMNS = {"_id", "bucket_display_name", "count"};

    public final String id;
    /** Display name. */
    public final String d;
    /** Number of images. */
    public long e;

    public Album(String id, String name, long count) {
        this.id = id;
        this.d = name;
        this.e = count;
    }

    /** The album at the cursor's current row. */
    public static Album b(Cursor cursor) {
        return new Album(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
    }

    /** Whether this is the album of all images. */
    public boolean a() {
        return ALL_ID.equals(id);
    }
}
