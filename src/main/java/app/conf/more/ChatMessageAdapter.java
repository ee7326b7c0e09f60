/*
 * List adapter for chat rows held in mItems, in the order they were first added. addOrUpdate keeps
 * that list current by replacing an entry whose nonzero itemId matches or appending otherwise.
 * getView hands each row to the item's own bindView or, for view type 10, builds a date line
 * itself. The list changes without notifying observers.
 */
package app.conf.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
    public List<ChatMessageItem> mItems = new ArrayList<>();

    public Context context = null;

    /**
     * Linear scan for the first item with the same itemId. An itemId of 0 is never matched, so
     * such messages are always appended: with ids [5, 7], a message with id 7 replaces index 1,
     * while one with id 0 becomes a third entry.
     */
    public void addOrUpdate(ChatMessageItem msg) {
        int index = -1;
        long itemId = msg.itemId;
        if (itemId != 0) {
            for (int i = 0; i < mItems.size(); i++) {
                ChatMessageItem item = mItems.get(i);
                long id = item.itemId;
                if (itemId == id) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            // found, just replace
            mItems.set(index, msg);
        } else {
            //add new one
            mItems.add(msg);
        }
    }

    public ChatMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
      
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id and says nothing about the message's itemId.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every viewType an item can carry: types 0 to 10 give eleven.
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
      
        ChatMessageItem item = (ChatMessageItem) getItem(position);
        // Out-of-range positions report type 0 rather than failing.
        return item != null ? item.viewType : 0;
       
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < 0 || position >= getCount())
            return null;
     
        ChatMessageItem item = (ChatMessageItem) getItem(position);
        if (item == null)
            return null;

        View ret;
        // Even types 0 to 8 bind with true and odd types 1 to 9 with false; the item's bindView
        // decides what that flag changes.
        switch (item.viewType) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
                ret = item.bindView(context, convertView, true);
                break;

            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
                ret = item.bindView(context, convertView, false);
                break;

            case 10:
                // A recycled view is reused only if it carries the DateTime tag; any other row
                // layout is replaced by a fresh date layout.
                if (convertView == null || !"DateTime".equals(convertView.getTag())) {
                    convertView = View.inflate(context, R.layout.zm_im_message_item_date, null);
                    convertView.setTag("DateTime");
                   
                }
          

                ret = convertView;
              
                TextView txtMessage = (TextView) convertView.findViewById(R.id.txtMessage);


                if (txtMessage != null) {
                    String txt = TimeFormatUtil.formatDateTime(context, item.timeStamp, false);
                 
                    // Falls back to a fixed placeholder when formatting gives null or text
                    // containing null.
                    if (txt == null || txt.indexOf("null") >= 0) {
                        txt = "Monday, 00:00 am";
                    }
                    txtMessage.setText(txt);
                }
            
                
               
                break;
            default:
                // Unknown view types yield no view.
                ret = null;
                break;
        }

        return ret;
    }

}
