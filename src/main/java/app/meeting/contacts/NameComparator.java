/*
 * Orders ShareEntry objects by displayName with a Collator for the given locale. The strength is
 * primary (0), so differences that are only case or accents compare as equal. A name that
 * StringUtil.m flags is compared as an empty string.
 */
package app.meeting.contacts;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.androidlib.util.StringUtil;

public class NameComparator implements Comparator {
    public Collator collator;

    public NameComparator(Locale locale) {
        this.collator = Collator.getInstance(locale);
        this.collator.setStrength(0);
    }

    @Override
    public int compare(Object obj, Object other) {
        // Both arguments are cast to ShareEntry, so passing any other type throws
        // ClassCastException.
        String name1 = ((ShareEntry) obj).displayName;
        String name2 = ((ShareEntry) other).displayName;
        if (StringUtil.m(name1)) {
            name1 = "";
        }
        if (StringUtil.m(name2)) {
            name2 = "";
        }
        return this.collator.compare(name1, name2);
    }
}
