/*
 * Favorite-list entry with a selection flag that binds itself into an AddFavoriteItemView, reusing
 * the passed view when it is already one. getView stores this item on the view's a field, then
 * fills the title, subtitle, avatar and check mark from it.
 */
package app.conf.more;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.ZoomContact;
import com.belrozo.videobox.view.AddFavoriteItemView;
import com.belrozo.videobox.view.AvatarView;

import us.zoom.androidlib.util.StringUtil;

public class FavoriteContactItem extends FavoriteEntry
{

    public boolean selected;

    public FavoriteContactItem()
    {
        selected = false;
    }

    public FavoriteContactItem(ZoomContact zoomcontact)
    {
        super(zoomcontact);
        selected = false;
    }

    @Override
    public View getView(Context context, View view)
    {
        AddFavoriteItemView itemView;
        if (view instanceof AddFavoriteItemView)
            itemView = (AddFavoriteItemView)view;
        else
            itemView = new AddFavoriteItemView(context);
        // The item is stored on the view first because every read below goes through itemView.a,
        // which is this item.
        itemView.a = this;
        // Without a display name the e-mail becomes the title and no subtitle is shown
        String name = displayName;
        String s;
        if (StringUtil.m(name))
        {
            name = itemView.a.getEmail();
            s = null;
        } else
        {
            s = itemView.a.getEmail();
        }
        itemView.b(s);
        // A null title skips setText, so a recycled view would keep its previous text.
        if (name != null)
        {
            TextView textview = itemView.b;
            if (textview != null)
                textview.setText(name);
        }
        String picturePath = itemView.a.getPicturePath();
        AvatarView avatarview = itemView.d;
        // Each child view is null-checked, so a view that lacks one of them just skips that part.
        if (avatarview != null)
            avatarview.d(picturePath);
        boolean flag = itemView.a.selected;
        CheckedTextView checkedtextview = itemView.e;
        if (checkedtextview != null)
            checkedtextview.setChecked(flag);
        return itemView;
    }
}
