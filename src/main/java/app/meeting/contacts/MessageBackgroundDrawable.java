package app.meeting.contacts;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import us.zoom.androidlib.util.UIUtil;

/**
 * A message bubble: received messages (tail on the left) light grey, sent ones blue; a bubble
 * style other than 0 (the middle of a run of messages) has square corners on the sender's side.
 */
public class MessageBackgroundDrawable extends GradientDrawable {

    public MessageBackgroundDrawable(Context context, int state, int bubbleStyle, boolean from,
                                     int left, int top, int right, int bottom) {
        float r = UIUtil.dip2px(context, 12);
        float s = bubbleStyle == 0 ? r : UIUtil.dip2px(context, 3);
        setColor(from ? 0xFFEDEFF2 : 0xFF2D8CFF);
        setCornerRadii(from ? new float[]{s, s, r, r, r, r, s, s} : new float[]{r, r, s, s, s, s, r, r});
    }
}
