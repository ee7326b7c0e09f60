package app.meeting.contacts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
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
        // Above the box, as tall as its rows or the room there (where it scrolls): dropped below, it lay
        // over Send and Hold to talk, and a long list ran past the screen's bottom.
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        this.listView.measure(View.MeasureSpec.makeMeasureSpec(frame.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(at[1] - frame.top, View.MeasureSpec.AT_MOST));
        setHeight(this.listView.getMeasuredHeight());
        super.showAsDropDown(anchor, xoff, yoff - anchor.getHeight() - getHeight(), gravity);
        this.listView.post(new AccessibilityAnnounceRunnable(this));
    }
}
