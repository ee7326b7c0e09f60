/*
 * BaseAdapter over FavoriteContactItem objects keyed by user id. addOrUpdate replaces the item
 * with the same user id in place or appends it, and getView hands each row to the item's own
 * getView with the adapter's Context. There is a single view type, so any recycled view reaches
 * the item. addOrUpdate does not call notifyDataSetChanged itself.
 */
package app.conf.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListAdapter2 extends BaseAdapter
{

    public List<FavoriteContactItem> items;
    public Context context;

    public FavoriteListAdapter2(Context context1)
    {
        items = new ArrayList<>();
        context = context1;
    }

    /**
     * This does a linear search for the first item with an equal user id. An item whose id is null
     * never matches and is always appended. Example: with ids [a, b], adding b replaces index 1,
     * and adding c appends at index 2.
     */
    public void addOrUpdate(FavoriteContactItem favoritecontactitem)
    {
        List<FavoriteContactItem> list = items;
        String s = favoritecontactitem.getUserId();
        int j = -1;
        if (s != null)
        {
            int i = 0;
            do
            {
                j = -1;
                if (i >= list.size())
                    break;
                if (s.equals(list.get(i).getUserId()))
                {
                    j = i;
                    break;
                }
                i++;
            } while (true);
        }
        if (j >= 0)
        {
            items.set(j, favoritecontactitem);
            return;
        } else
        {
            items.add(favoritecontactitem);
            return;
        }
    }

    public int getCount()
    {
        return items.size();
    }

    /**
     * A position outside 0..count-1 returns null instead of throwing.
     */
    public Object getItem(int i)
    {
        if (i >= 0 && i < getCount())
            return items.get(i);
        else
            return null;
    }

    /**
     * The id comes from the user id's hashCode (the position when there is no user id), so it stays
     * the same when addOrUpdate replaces an item.
     */
    public long getItemId(int i)
    {
        String s = ((FavoriteContactItem)getItem(i)).getUserId();
        return s != null ? s.hashCode() : i;
    }

    public int getItemViewType(int i)
    {
        return 0;
    }

    /**
     * The range check is made twice, and either one returns null for a position outside the list.
     */
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if (i < 0 || i >= getCount())
            return null;
        if (i < 0 || i >= getCount())
        {
            return null;
        } else
        {
            FavoriteContactItem item = (FavoriteContactItem)getItem(i);
            return item.getView(context, view);
        }
    }

    public int getViewTypeCount()
    {
        return 1;
    }
}
