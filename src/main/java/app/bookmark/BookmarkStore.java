/*
 * Keeps the bookmark list in memory and persists it as a single preference string under
 * "bookmarks", holding the ArrayList serialized with Java object streams and then Base64-encoded.
 * Each instance loads on construction, so separate stores see the persisted state only as of their
 * creation or their last load. saveBookmarks overwrites whatever another store wrote.
 */
package app.bookmark;

import android.util.Base64;

import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.safe.SafeObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class BookmarkStore {
    public ArrayList<BookmarkItem> bookmarks;

    public BookmarkStore() {
        ArrayList<BookmarkItem> arrayList = new ArrayList<>();
        this.bookmarks = arrayList;
        arrayList.ensureCapacity(32);
        loadBookmarks();
    }

    public final boolean loadBookmarks() {
        String strValue = PreferenceUtil.readStringValue("bookmarks", null);
        // A missing or zero-length value returns false and leaves the in-memory list as it was.
        if (strValue != null && strValue.length() != 0) {
            SafeObjectInputStream objectInputStream = null;
            try {
                // Flag 8 here must match the flag that saveBookmarks encodes with, or stored data
                // will not decode.
                byte[] decode = Base64.decode(strValue, 8);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
                try {
                    objectInputStream = new SafeObjectInputStream(byteArrayInputStream);
                    // Any decode, read or cast failure falls through to return false, leaving the
                    // list unchanged.
                    Object readObject = objectInputStream.readObject();
                    ArrayList<BookmarkItem> arrayList = (ArrayList) readObject;
                    // An empty stored list is treated like no data: the in-memory list is kept,
                    // yet true is still returned.
                    if (!arrayList.isEmpty()) {
                        bookmarks.clear();
                        bookmarks.addAll(arrayList);
                    }
                    return true;
                } catch (Exception unused) {
                } finally {
                    try {
                        objectInputStream.close();
                    } catch (Exception unused2) {
                    }
                }
            } catch (Exception unused3) {
            }
        }
        return false;
    }

    public final void saveBookmarks() {
        ObjectOutputStream objectOutputStream = null;
        // An empty list is stored as null, so the next load finds no value and returns false.
        if (bookmarks.isEmpty()) {
            PreferenceUtil.saveStringValue("bookmarks", null);
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(bookmarks);
            // The preference is written only after serialization succeeds, so an IOException
            // leaves the previously stored value in place.
            PreferenceUtil.saveStringValue("bookmarks", Base64.encodeToString(byteArrayOutputStream.toByteArray(), 8));
        } catch (IOException unused) {
        } catch (Throwable th) {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (Exception unused2) {
                }
            }
            throw th;
        }
        try {
            objectOutputStream.close();
        } catch (Exception unused3) {
        }
    }
}
