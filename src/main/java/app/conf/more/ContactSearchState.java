/*
 * Serializable holder of search values plus a list of Entry text items; its constructor starts
 * every string empty, checked false, value 0, the list empty and visible true.
 */
package app.conf.more;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactSearchState
    implements Serializable
{

    public String title;
    public String subtitle;
    public boolean checked;
    public int value;
    public ArrayList<Entry> entries;
    public boolean visible;
    public String label;

    public ContactSearchState()
    {
        title = "";
        subtitle = "";
        checked = false;
        value = 0;
        entries = new ArrayList<>();
        new ArrayList<>();
        visible = true;
        label = "";
    }

    public static class Entry
        implements Serializable
    {

        /**
         * An Entry holds only one string and is Serializable so that the entries list can be
         * serialized with its owner.
         */
        public String text;
    }
}
