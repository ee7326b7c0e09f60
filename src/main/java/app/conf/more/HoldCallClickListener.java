package app.conf.more;

import android.view.View;

import com.belrozo.videobox.view.HoldCallListItemView;

/**
 * The action button of a held-call row: hands the call to the list's listener.
 */
public class HoldCallClickListener implements View.OnClickListener {

    public final HoldCallListItemView itemView;
    public final boolean join;

    public HoldCallClickListener(HoldCallListItemView itemView, boolean join) {
        this.itemView = itemView;
        this.join = join;
    }

    @Override
    public void onClick(View v) {
        if (itemView.f != null && itemView.e != null) {
            itemView.f.onAction(itemView.e.getId(), join);
        }
    }
}
