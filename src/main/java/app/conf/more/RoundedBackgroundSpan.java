/*
 * Span that paints a rounded rectangle in one color behind its text and draws the text over it in
 * another. Its width is the plain measured text width, with no padding. The radius (8dp) and extra
 * height (5dp) are converted in the constructor using the application Context.
 */
package app.conf.more;

import app.core.AppContextHolder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import us.zoom.androidlib.util.UIUtil;

public class RoundedBackgroundSpan extends ReplacementSpan
{

    public int height;
    /**
     * The constructor overwrites this initial 10 with 8dp.
     */
    public int cornerRadius = 10;
    public int backgroundColor;
    public int textColor;

    public RoundedBackgroundSpan(int i, int j)
    {
        cornerRadius = 10;
        backgroundColor = 0;
        textColor = 0;
        backgroundColor = i;
        textColor = j;
        cornerRadius = UIUtil.dip2px(AppContextHolder.getContext(), 8F);
        height = UIUtil.dip2px(AppContextHolder.getContext(), 5F);
    }

    public void draw(@NonNull Canvas canvas, CharSequence charsequence, int i, int j, float f, int k, int l, int i1, 
            @NonNull Paint paint)
    {
        // The rectangle runs from the line top k to the baseline plus the extra height (5dp), and
        // its width is exactly the measured text.
        RectF rectf = new RectF(f, k, paint.measureText(charsequence, i, j) + f, height + l);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
        // The caller's Paint is left set to textColor after drawing.
        paint.setColor(textColor);
        canvas.drawText(charsequence, i, j, f, l, paint);
    }

    public int getSize(@NonNull Paint paint, CharSequence charsequence, int i, int j, android.graphics.Paint.FontMetricsInt fontmetricsint)
    {
        return Math.round(paint.measureText(charsequence, i, j));
    }
}
