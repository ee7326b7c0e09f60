// Stands in for the meeting SDK's contact sorter (com.belrozo.videobox.ptapp.mm.ZMSortUtil), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Orders messenger contacts for a search. */
public class ZMSortUtil {

    /** Names in the language's order (Chinese by pinyin), case and accents aside, as the contact lists keep them. */
    public static java.text.Collator nameOrder() {
        java.text.Collator collator = java.text.Collator.getInstance(us.zoom.androidlib.util.CompatUtils.a());
        collator.setStrength(java.text.Collator.PRIMARY);
        return collator;
    }

    /**
     * The JIDs ordered by their contact's name: names that start with the filter first, then names
     * that hold it, then the rest, each group alphabetically.
     */
    public static List<String> sortBuddies(List<String> jids, int mode, String filter) {
        final ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        final String key = filter == null ? "" : filter.toLowerCase(Locale.ROOT);
        // Alphabetically in the language's order (Chinese names by pinyin), as the contact lists.
        final java.text.Collator collator = nameOrder();
        List<String> sorted = new ArrayList<>(jids);
        Collections.sort(sorted, (x, y) -> {
            String nx = nameOf(messenger, x);
            String ny = nameOf(messenger, y);
            int rank = Integer.compare(rank(nx, key), rank(ny, key));
            return rank != 0 ? rank : collator.compare(nx, ny);
        });
        return sorted;
    }

    private static String nameOf(ZoomMessenger messenger, String jid) {
        ZoomBuddy buddy = messenger == null ? null : messenger.getBuddyWithJID(jid);
        // The name the contact is listed under (the e-mail of one known only by it).
        String name = buddy == null ? jid : BuddyNameUtil.getBuddyDisplayName(buddy, null);
        return name == null ? "" : name.toLowerCase(Locale.ROOT);
    }

    private static int rank(String name, String key) {
        return key.isEmpty() ? 0 : name.startsWith(key) ? 0 : name.contains(key) ? 1 : 2;
    }
}
