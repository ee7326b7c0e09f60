/*
 * Drives a contact picker list that can show an extra "select everyone" row first. contacts holds
 * the ContactItem rows. addContact, addOrReplace and removeByJid edit it, and filterContacts
 * deletes rows that do not match a keyword. The everyone row counts only while showEveryoneItem is
 * set and searchKeyword passes StringUtil.m, and while it counts every getItem position shifts by
 * one. getView picks one of three row types and moves each bound contact's recentKey to the end of
 * recentJids.
 */
package app.meeting.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.util.MemCache;
import com.belrozo.videobox.view.mm.MMSelectContactsListItemView;
import com.belrozo.videobox.view.mm.MMSelectContactsListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.QuickSearchListView;

public class SelectEveryoneController extends QuickSearchListView.e_2 {
    public Context context;
    public List<ContactItem> contacts = new ArrayList<>();
    public String searchKeyword;
    /**
     * Passed on to createView: 0 makes the check box visible and 1 turns presence on.
     */
    public int sortMode = 0;
    public boolean showAvatar = false;
    public boolean showEveryoneItem = false;
    /**
     * When set, every row except a counted everyone row becomes view type 2.
     */
    public boolean groupMode = false;
    public MMSelectContactsListView listView;
    public boolean showSelected = false;
    public MemCache<String, Bitmap> bitmapCache;
    /**
     * The checked state drawn on the everyone row; it is also passed to type-0 rows.
     */
    public boolean everyoneChecked = false;
    public List<String> recentJids = new ArrayList<>();

    public SelectEveryoneController(Context context, MMSelectContactsListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * This is the section key. It returns sortKey, or contactId when sortKey fails the
     * StringUtil.m check, with null turned into an empty string; anything that is not a
     * ContactItem gets an empty key.
     */
    @Override
    public String b(Object obj) {
        if (!(obj instanceof ContactItem)) {
            return "";
        }
        ContactItem contactItem = (ContactItem) obj;
        String name = contactItem.sortKey;
        if (StringUtil.m(name)) {
            name = contactItem.contactId;
        }
        return name == null ? "" : name;
    }

    public void addContact(ContactItem contactItem) {
        this.contacts.add(contactItem);
    }

    /**
     * Compares id with each contactId, not with jid, through StringUtil.o and removes only the
     * first match. A null id or no match leaves the list unchanged.
     */
    public void removeByJid(String id) {
        int index = -1;
        if (id != null) {
            for (int i = 0; i < this.contacts.size(); i++) {
                if (StringUtil.o(id, this.contacts.get(i).contactId)) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0 && index < this.contacts.size()) {
            this.contacts.remove(index);
        }
    }

    /**
     * Removes non-matching rows from contacts itself, so they stay gone until they are added
     * again. searchKeyword keeps the keyword as given, before lowercasing. Example: keyword "An"
     * becomes "an"; a row named "Dana" stays, and a row with name "Bob" and id "b7" is removed.
     */
    public void filterContacts(String keyword) {
        this.searchKeyword = keyword;
        // When StringUtil.m(keyword) is true, nothing is removed, but the keyword is still stored
        // above.
        if (!StringUtil.m(keyword)) {
            Locale locale = CompatUtils.a();
            keyword = keyword.toLowerCase(locale);
            // The loop walks from the end so that a removal never shifts a row that has not been
            // checked yet.
            for (int index = this.contacts.size() - 1; index >= 0; index--) {
                ContactItem contactItem = this.contacts.get(index);
                boolean idMatches = true;
                String displayName = contactItem.displayName;
                // Name, id and keyword are lowercased with the device locale.
                // Matching ignores case.
                boolean nameMatches = displayName != null && displayName.toLowerCase(locale).contains(keyword);
                String contactId = contactItem.contactId;
                if (contactId == null || !contactId.toLowerCase(locale).contains(keyword)) {
                    idMatches = false;
                }
                if (!nameMatches && !idMatches) {
                    this.contacts.remove(index);
                }
            }
        }
    }

    /**
     * Finds an exact, case-sensitive match on displayName, starting at index i, and returns the
     * first hit or null. A null name or a negative start also returns null.
     */
    public ContactItem findContactByName(String name, int i) {
        if (name == null || i < 0) {
            return null;
        }
        while (i < this.contacts.size()) {
            ContactItem contactItem = this.contacts.get(i);
            if (name.equals(contactItem.displayName)) {
                return contactItem;
            }
            i++;
        }
        return null;
    }

    /**
     * Returns the index of the first contact whose jid equals the argument, or -1 when none does.
     */
    public int indexOfJid(String jid) {
        if (jid == null) {
            return -1;
        }
        for (int i = 0; i < this.contacts.size(); i++) {
            if (jid.equals(this.contacts.get(i).jid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps jid unique only among entries added through this method; addContact appends without
     * any check.
     */
    public void addOrReplace(ContactItem contactItem) {
        int indexOfJid = indexOfJid(contactItem.jid);
        if (indexOfJid >= 0) {
            this.contacts.set(indexOfJid, contactItem);
        } else {
            this.contacts.add(contactItem);
        }
    }

    @Override
    public int getCount() {
        int size = this.contacts.size();
        // Example: 5 contacts with showEveryoneItem set and a keyword that passes StringUtil.m
        // give 6 rows; any other keyword gives 5.
        if (this.showEveryoneItem && StringUtil.m(this.searchKeyword)) {
            return size + 1;
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        // While the everyone row counts, position 0 maps to -1 and returns null, and the others
        // shift down by one. The bound uses getCount, which includes the extra row, so the last
        // position still maps to the last contact.
        if (this.showEveryoneItem && StringUtil.m(this.searchKeyword)) {
            i--;
        }
        if (i < 0 || i >= getCount()) {
            return null;
        }
        return this.contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        ContactItem contactItem = (ContactItem) getItem(i);
        // The everyone row and contacts without a jid fall back to their position as the id.
        return (contactItem == null || contactItem.jid == null) ? i : contactItem.jid.hashCode();
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 is only position 0 while the "everyone" row is counted. Group mode forces type 2
        // for every other row.
        if (this.groupMode && (i != 0 || !this.showEveryoneItem || !StringUtil.m(this.searchKeyword))) {
            return 2;
        }
        return (i != 0 || !this.showEveryoneItem || !StringUtil.m(this.searchKeyword)) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Type 1 builds the everyone row. Its presence panel, check box and description are set only
     * on a fresh view, while its checked state, name, avatar and click listener are applied again
     * on every bind. Types 0 and 2 bind a contact; type 2 always passes showSelected true and
     * everyoneChecked false.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = null;
        if (i >= 0 && i < getCount()) {
            int itemViewType = getItemViewType(i);
            if (itemViewType != 0) {
                if (itemViewType == 1) {
                    MMSelectContactsListItemView everyoneView;
                    if (view == null) {
                        everyoneView = new MMSelectContactsListItemView(this.context);
                        itemView = everyoneView;
                        everyoneView.setHidePresencePanel(true);
                        everyoneView.setCheckVisible(false);
                        everyoneView.setContactsDesc(this.context.getString(R.string.zm_lbl_notify_everyone_59554));
                    } else {
                        // The list recycles views by type, so a view given back for type 1 came
                        // from an earlier everyone-row bind.
                        everyoneView = (MMSelectContactsListItemView) view;
                        itemView = everyoneView;
                    }
                    everyoneView.f(null, this.everyoneChecked);
                    everyoneView.setScreenName(this.context.getString(R.string.zm_lbl_select_everyone));
                    everyoneView.setAvatar(R.drawable.zm_ic_avatar_group);
                    everyoneView.setOnClickListener(new SelectEveryoneClickListener(this));
                } else if (itemViewType == 2) {
                    boolean showAvatar = this.showAvatar;
                    if (i >= 0 && i < getCount()) {
                        ContactItem contactItem = (ContactItem) getItem(i);
                        // Removing the key first and then adding it moves recentKey to the end, so
                        // recentJids holds one copy of each key in order of last display, as long
                        // as only this code changes the list.
                        this.recentJids.remove(contactItem.recentKey);
                        this.recentJids.add(contactItem.recentKey);
                        itemView = contactItem.createView(this.context, view, this.sortMode == 0, this.sortMode == 1, this.bitmapCache, showAvatar, true, false);
                    }
                }
            } else {
                boolean showAvatar = this.showAvatar;
                boolean showSelected = this.showSelected;
                boolean everyoneChecked = this.everyoneChecked;
                if (i >= 0 && i < getCount()) {
                    ContactItem contactItem = (ContactItem) getItem(i);
                    this.recentJids.remove(contactItem.recentKey);
                    this.recentJids.add(contactItem.recentKey);
                    itemView = contactItem.createView(this.context, view, this.sortMode == 0, this.sortMode == 1, this.bitmapCache, showAvatar, showSelected, everyoneChecked);
                }
            }
        }
        return itemView;
    }
}
