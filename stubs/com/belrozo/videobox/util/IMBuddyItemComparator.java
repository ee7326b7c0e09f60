// Stands in for the meeting SDK's contact-row order (com.belrozo.videobox.util.IMBuddyItemComparator), which no registry serves.
package com.belrozo.videobox.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import app.conf.more.BuddyListItem;

/** Orders contact rows by sort key in the locale's collation; with unreadFirst, rows with more unread messages come first. */
public class IMBuddyItemComparator implements Comparator<BuddyListItem> {
    private final Collator collator;
    private final boolean unreadFirst;

    public IMBuddyItemComparator(Locale locale, boolean unreadFirst, boolean ignoreCase) {
        collator = Collator.getInstance(locale);
        collator.setStrength(ignoreCase ? Collator.PRIMARY : Collator.TERTIARY);
        this.unreadFirst = unreadFirst;
    }

    @Override
    public int compare(BuddyListItem a, BuddyListItem b) {
        if (unreadFirst && a.unreadCount != b.unreadCount) {
            return b.unreadCount - a.unreadCount;
        }
        return collator.compare(a.sortKey == null ? "" : a.sortKey, b.sortKey == null ? "" : b.sortKey);
    }
}
