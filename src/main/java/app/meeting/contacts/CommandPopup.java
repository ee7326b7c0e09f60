package app.meeting.contacts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.ViewGroup;

import java.util.List;

/**
 * The chat's slash-command list, shown above the input box; once shown it announces how many
 * commands it lists.
 */
public class CommandPopup extends PopupWindow {

    /** The chat screen that receives the chosen command. */
    public interface MeetingsCallback {
    }

    public Context context;
    public ListView listView;
    public List items;
    public MeetingsCallback callback;

    public CommandPopup(Context context, List items, MeetingsCallback callback) {
        super(context);
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.listView = new ListView(context);
        this.listView.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, items));
        setContentView(this.listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The rows' dark text on a light ground: the window's own default is a dark panel.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        this.listView.post(new AccessibilityAnnounceRunnable(this));
    }
}
