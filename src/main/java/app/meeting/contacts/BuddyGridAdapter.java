package app.meeting.contacts;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.view.mm.MMChatBuddiesGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the chat-members grid: one per member, then an "add" cell and a "remove" cell. In
 * remove mode the remove cell is hidden and the add cell leaves remove mode (BuddyAddClickListener).
 */
public class BuddyGridAdapter extends BaseAdapter {
    public Context context;
    public MMChatBuddiesGridView gridView;
    public boolean removeMode;
    public List<ZoomBuddy> buddies = new ArrayList<>();

    public BuddyGridAdapter(Context context, MMChatBuddiesGridView gridView) {
        this.context = context;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return this.removeMode ? this.buddies.size() + 1 : this.buddies.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return position < this.buddies.size() ? this.buddies.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = new TextView(this.context);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight((int) (48 * this.context.getResources().getDisplayMetrics().density));
        if (position < this.buddies.size()) {
            final ZoomBuddy buddy = this.buddies.get(position);
            cell.setText(com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(buddy, null));
            // In remove mode a tap on a member removes it.
            if (this.removeMode && this.gridView.c != null) {
                cell.setOnClickListener(v -> this.gridView.c.a(buddy));
            }
        } else if (position == this.buddies.size()) {
            cell.setText("+");
            cell.setOnClickListener(new BuddyAddClickListener(this));
        } else {
            cell.setText("\u2212");
            cell.setOnClickListener(new RemoveModeClickListener(this));
        }
        return cell;
    }
}
