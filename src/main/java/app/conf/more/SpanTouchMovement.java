/*
 * Movement method for text views that contain ReplacementSpan content, shared through a lazily
 * created singleton. For a touch on a replacement span, it hides the cursor on press. On release,
 * if DeviceUtils.distance gives under 80, it posts a step that puts the selection at the span's
 * end and shows the cursor again; otherwise it shows the cursor at once. In both cases the event
 * then goes to Touch.onTouchEvent. Touches away from any span go straight there, and a null view
 * or text falls back to the arrow-key movement method.
 */
package app.conf.more;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.Touch;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import app.base.util.device.DeviceUtils;

import us.zoom.androidlib.widget.ZMEditText;

public class SpanTouchMovement extends ArrowKeyMovementMethod {
    /**
     * -1 marks that no press is being tracked; both fields are reset after each release.
     */
    public float downX = -1L;
    public float downY = -1L;

    public static SpanTouchMovement instance;

    /**
     * Created on first use. All callers share this one instance, including its downX and downY.
     */
    public static SpanTouchMovement getInstance() {
        if (instance == null) {
            instance = new SpanTouchMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(final TextView textView, final Spannable spannable, MotionEvent motionEvent) {
        if ((textView != null) && (spannable != null)) {
            // The touch point is moved into text-layout space by removing padding and adding
            // scroll, because the Layout queries below expect that space.
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            x += textView.getScrollX();
            y += textView.getScrollY();
            Layout localLayout = textView.getLayout();
            int line = localLayout.getLineForVertical(y);
            int offset = localLayout.getOffsetForHorizontal(line, x);
            float offsetLeft = localLayout.getPrimaryHorizontal(offset);
            //判断点击位置在偏移量的右边还是左边
            if (offsetLeft < x) {
                // Moves the offset one step toward the side that was touched. For example, a tap
                // right of the boundary at offset 5 checks spans at offset 6, and a tap on it or
                // left of it checks offset 4.
                offset++;
            } else {
                offset--;
            }

            // getSpans with equal start and end returns the spans covering that position; only the
            // first one is used.
            final ReplacementSpan[] arrayOfReplacementSpan = spannable.getSpans(offset, offset, ReplacementSpan.class);
            if (arrayOfReplacementSpan.length > 0) {
                final int end = spannable.getSpanEnd(arrayOfReplacementSpan[0]);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        textView.setCursorVisible(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        float distance = DeviceUtils.distance(downY, motionEvent.getY(), downY - motionEvent.getY(), (downX - motionEvent.getX()) * (downX - motionEvent.getX()));
                        // A result under 80 counts as a tap on the span; anything larger just
                        // restores the cursor.
                        if (distance < 80) {
                            // Posting runs this after the Touch.onTouchEvent call below has
                            // handled the same release, so the selection set here is the one that
                            // remains.
                            textView.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a ZMEditText gets its selection moved; any other
                                    // TextView just gets its cursor shown again.
                                    if (textView instanceof ZMEditText) {
                                        ((ZMEditText) textView).setSelection(end);
                                    }
                                    textView.setCursorVisible(true);
                                }
                            });
                        } else {
                            textView.setCursorVisible(true);
                        }
                        downX = -1L;
                        downY = -1L;
                }
            } else {
                return Touch.onTouchEvent(textView, spannable, motionEvent);
            }
            // Span touches also reach Touch.onTouchEvent, so scrolling still works on them.
            return Touch.onTouchEvent(textView, spannable, motionEvent);
        } else {
            return super.onTouchEvent(textView, spannable, motionEvent);
        }
    }
}
