/*
 * Backs a list with one row type for ShareEntry objects. items is the whole data set, and getCount
 * and getItem read it directly. getView binds one entry into a reused or new
 * AddCompanyContactsItemView. Callers fill items themselves, and context is set once in the
 * constructor; nothing here sorts or filters the list.
 */
package app.meeting.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.mm.AddCompanyContactsItemView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.StringUtil;

public class AddCompanyContactsAdapter extends BaseAdapter {

    public Context context;
    public List<ShareEntry> items = new ArrayList();

    /**
     * Row ids come from the hash of targetJid, so two entries with equal targetJid share an id. i
     * must lie in 0..getCount()-1, because getItem returns null outside that range.
     */
    @Override
    public long getItemId(int i) {
        return ((ShareEntry) getItem(i)).targetJid.hashCode();
    }

    public AddCompanyContactsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns null for any index outside 0..size-1 instead of letting the list throw.
     */
    @Override
    public Object getItem(int i) {
        if (i < 0 || i >= getCount()) {
            return null;
        }
        return this.items.get(i);
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Returns null for an out-of-range position. Otherwise it reuses the passed view only when it
     * is already an AddCompanyContactsItemView; a view of any other class is replaced by a new
     * one.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AddCompanyContactsItemView addCompanyContactsItemView = null;
        if (i >= 0 && i < getCount() && i >= 0 && i < getCount()) {
            ShareEntry shareEntry = (ShareEntry) getItem(i);
            Context context = this.context;
            if (view instanceof AddCompanyContactsItemView) {
                addCompanyContactsItemView = (AddCompanyContactsItemView) view;
            } else {
                addCompanyContactsItemView = new AddCompanyContactsItemView(context);
            }
            // The entry is stored on the row view, and the checked state below is read back
            // through this field.
            addCompanyContactsItemView.a = shareEntry;
            String screenName = shareEntry.displayName;
            if (StringUtil.m(screenName)) {
                addCompanyContactsItemView.b(null);
                screenName = null;
            } else {
                addCompanyContactsItemView.b(null);
            }
            // The name label is written only when displayName passed the check above; otherwise
            // this method leaves the label's text as it was.
            if (screenName != null) {
                TextView nameView = addCompanyContactsItemView.b;
                if (nameView != null) {
                    nameView.setText(screenName);
                }
            }
            AvatarView avatarView = addCompanyContactsItemView.d;
            if (avatarView != null) {
                avatarView.d(null);
            }
            // The check box mirrors the entry's selected flag on every bind, so a recycled row
            // never keeps the previous entry's state.
            boolean selected = addCompanyContactsItemView.a.selected;
            CheckedTextView checkView = addCompanyContactsItemView.e;
            if (checkView != null) {
                checkView.setChecked(selected);
            }
        }
        return addCompanyContactsItemView;
    }
}
