package app.lawyer.client.ui.widget.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.meeting.start.DensityUtil;

/**
 * Solid bar of one colour, height dp high, drawn along the bottom of the selected tab.
 */
public class ColorScrollBar {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int height;

    public ColorScrollBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = DensityUtil.dpToPx(height);
    }

    public void draw(Canvas canvas, int left, int right, int bottom) {
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}
