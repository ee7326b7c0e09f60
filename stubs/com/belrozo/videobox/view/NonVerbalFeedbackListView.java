// Stands in for the meeting SDK's feedback list view (com.belrozo.videobox.view.NonVerbalFeedbackListView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmFeedbackMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.ArrayList;
import java.util.List;

/** Lists the participants who gave feedback or raised their hand, each with its icon. */
public class NonVerbalFeedbackListView extends ListView {

    /** The rows: participants with feedback. */
    public static class a_5 extends BaseAdapter {
        public final List<CmmUser> a = new ArrayList<>();

        @Override
        public int getCount() {
            return a.size();
        }

        @Override
        public Object getItem(int position) {
            return a.get(position);
        }

        @Override
        public long getItemId(int position) {
            return a.get(position).getNodeId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            CmmUser user = a.get(position);
            row.setText(user.getScreenName());
            row.setPadding(24, 24, 24, 24);
            int icon = CmmFeedbackMgr.getIconIdByFeedback(user.getRaiseHandState() ? 1 : user.getFeedback());
            row.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            return row;
        }
    }

    public final a_5 a_5 = new a_5();

    public NonVerbalFeedbackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(a_5);
    }

    /** Fills the adapter with the participants who have feedback now. */
    public void b(a_5 adapter) {
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            if (user.getFeedback() != 0 || user.getRaiseHandState()) {
                adapter.a.add(user);
            }
        }
    }

    /** Reads the rows again after one participant's feedback changed: each row stays where a fresh list puts it. */
    public void c(CmmUser user) {
        a_5.a.clear();
        b(a_5);
        a_5.notifyDataSetChanged();
    }
}
