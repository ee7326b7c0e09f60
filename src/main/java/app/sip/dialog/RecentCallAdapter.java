/*
 * Adapter for recent calls that inflates and fills contact rows from a list of CallPeerInfo.
 * getView reuses rows tagged "recentCall", picks the name, number and colors from the item's
 * fields, and formats the call time as today, yesterday or a date. The delete icon carries the
 * item's label in its tag. onClick deletes through CallHistoryMgr and then removes the row from
 * the panel's two list views and from this list view, refreshing each adapter that changed.
 * removeByNumber is the shared step that drops a row from an adapter.
 */
package app.sip.dialog;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sip.CallHistoryMgr;
import com.belrozo.videobox.view.sip.PhoneCallsListview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.meeting.session.CallPeerInfo;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.TimeUtil;

public class RecentCallAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Rows in display order. getItem and getCount tolerate null here; removeByNumber does not.
     */
    public List<CallPeerInfo> items;
    /**
     * Controls whether each bound row shows its delete icon.
     */
    public boolean showDelete;
    public Context context;
    public LayoutInflater inflater;
    public PhoneCallsListview listView;

    public RecentCallAdapter(Context context, PhoneCallsListview listView) {
        this.items = new ArrayList<>();
        this.context = context;
        this.listView = listView;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This method may return a null item
     */
    @Override
    public CallPeerInfo getItem(int position) {
        // A position at or past the end gives null. A negative position is not checked, so
        // items.get throws.
        if (items != null && items.size() > position) {
            return items.get(position);
        }

        return null;
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Removes only the first item whose label satisfies StringUtil.n with number and reports
     * whether it removed one. The caller must call notifyDataSetChanged itself.
     */
    public boolean removeByNumber(String number) {
        for (int i = 0; i < items.size(); i++) {
            CallPeerInfo item = items.get(i);
            if (StringUtil.n(number, item.label)) {
                items.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its tag is "recentCall"; any other view is replaced
        // by a newly inflated, tagged row.
        if (convertView == null || !"recentCall".equals(convertView.getTag())) {
            convertView = inflater.inflate(R.layout.zm_call_contact_item, parent, false);
            convertView.setTag("recentCall");
        }

        CallPeerInfo item = getItem(position);
        // A null item leaves a recycled row showing its earlier contents.
        if (item != null) {
            ImageView imgOutCall = (ImageView) convertView.findViewById(R.id.imgOutCall);

            TextView txtBuddyName = (TextView) convertView.findViewById(R.id.txtBuddyName);
            TextView txtCallNo = (TextView) convertView.findViewById(R.id.txtCallNo);

            TextView txtCallTime = (TextView) convertView.findViewById(R.id.txtCallTime);

            ImageView imgDelete = (ImageView) convertView.findViewById(R.id.imgDeleteCall);
            imgDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            // Statuses 1 and 4 use the missed-call name color; every other status uses the normal
            // color.
            if (item.status == 1 || item.status == 4) {
                txtBuddyName.setTextColor(context.getResources().getColor(R.color.zm_call_history_name_miss));
            } else {
                txtBuddyName.setTextColor(context.getResources().getColor(R.color.zm_call_history_name));
            }

            // Only useBuddyJid 2 shows the outgoing icon. Other values hide it with INVISIBLE, so
            // the layout keeps its space.
            if (item.useBuddyJid == 2) {
                imgOutCall.setVisibility(View.VISIBLE);
            } else {
                imgOutCall.setVisibility(View.INVISIBLE);
            }
            // When StringUtil.m(displayName) holds, the name falls back to ownerName if
            // useBuddyJid is 1, and to extraInfo otherwise.
            txtBuddyName.setText(StringUtil.m(item.displayName)? (item.useBuddyJid == 1? item.ownerName : item.extraInfo) : item.displayName);

            // peerType 2 and 1 show fixed hint strings; any other type shows sipPhoneNumber.
            if (item.peerType == 2) {
                txtCallNo.setText(R.string.zm_hint_call_zoom_audio_14480);
            } else if (item.peerType == 1) {
                txtCallNo.setText(R.string.zm_hint_call_zoom_video_14480);
            } else {
                txtCallNo.setText(item.sipPhoneNumber);
            }

            Context ctx = context;
            long startTime = item.timestamp;
            long currentTime = System.currentTimeMillis();

            String timeStr;
            // The second check moves "now" back one calendar day (a day around a summer-time change
            // is 23 or 25 hours long).
            Calendar dayBefore = Calendar.getInstance();
            dayBefore.setTimeInMillis(currentTime);
            dayBefore.add(Calendar.DAY_OF_MONTH, -1);
            // The timestamp is compared in milliseconds as stored. TimeUtil.l is tried against now
            // and then against dayBefore; a call matching neither gets a formatted date.
            if (TimeUtil.l(startTime, currentTime)) {
                //same day
                timeStr = TimeUtil.f(ctx, startTime);
            } else if (TimeUtil.l(startTime, dayBefore.getTimeInMillis())) {
                //yesterday
                timeStr = ctx.getString(R.string.zm_lbl_yesterday);
            } else {
                //other days
                timeStr = DateUtils.formatDateTime(ctx, startTime, 2577);
            }


            txtCallTime.setText(timeStr);

            // The delete icon's tag is the item's label, which onClick reads back as the number to
            // delete.
            imgDelete.setOnClickListener(this);

            imgDelete.setTag(item.label);


        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Null views and views other than the delete icon are ignored. A tag that StringUtil.m
        // matches stops the method before any deletion.
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.imgDeleteCall) {
            String number = (String) v.getTag();
            if (StringUtil.m(number)) {
                return;
            }
            if (listView != null) {
                CallHistoryMgr callHistoryMgr = PTApp.getInstance().getCallHistoryMgr();
                // deleteCallHistoryImpl runs only when callHistoryMgr.a is nonzero, and its result
                // alone decides whether any list is updated.
                boolean deleted = callHistoryMgr.a != 0L && !StringUtil.m(number)
                        && callHistoryMgr.deleteCallHistoryImpl(callHistoryMgr.a, number);
                if (deleted) {
                    // The panel in listView.c has the row removed from both of its list views'
                    // adapters and is then told through onHistoryChanged. When listView.c is null,
                    // only this list view is updated.
                    PhoneCallsPanel panel = listView.c;
                    if (panel != null) {
                        PhoneCallsListview primaryListView = panel.primaryListView;
                        // Each adapter is refreshed only if a row was actually removed from it.
                        if (primaryListView.b.removeByNumber(number)) {
                            primaryListView.b.notifyDataSetChanged();
                        }
                        PhoneCallsListview secondaryListView = panel.secondaryListView;
                        if (secondaryListView.b.removeByNumber(number)) {
                            secondaryListView.b.notifyDataSetChanged();
                        }
                        panel.onHistoryChanged();
                    }
                    // If this list view is one of the panel's, its adapter is asked a second time
                    // and removes another row only if one more has the same label.
                    if (listView.b.removeByNumber(number)) {
                        listView.b.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
