// Stands in for the meeting SDK's square image view (us.zoom.androidlib.widget.ZMSquareImageView), which no registry serves.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.widget.ImageView;

/** An image view as tall as it is wide. */
public class ZMSquareImageView extends ImageView {

    public ZMSquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
