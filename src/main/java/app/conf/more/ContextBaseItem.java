/*
 * ReplacementSpan that draws its text range as a filled blue rounded badge with white text.
 * getSize measures the text, sets cornerRadius to half the font height and returns the padded
 * width. draw clamps the range, sizes the background from the font metrics and paints it, then
 * draws the text inset by the radius. draw builds its shape before calling getSize again, so the
 * shape's corners use the radius left by the previous getSize call. Both methods do nothing for
 * null, empty or out-of-range text.
 */
package app.conf.more;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.style.ReplacementSpan;

import us.zoom.androidlib.util.UIUtil;

public class ContextBaseItem extends ReplacementSpan
{

    public Context context;
    /**
     * getSize overwrites this with half the font height, so the initial 0 only lasts until the
     * first measure.
     */
    public int cornerRadius;
    public int horizontalPadding;
    public int verticalPadding;
    public int verticalMargin;
    /**
     * This stores the last width that getSize returned; draw does not read it.
     */
    public int width;

    /**
     * Vertical padding and margin start at 3 and are used directly as pixel offsets in draw.
     */
    public ContextBaseItem(Context context1)
    {
        horizontalPadding = 0;
        cornerRadius = 0;
        verticalPadding = 3;
        verticalMargin = 3;
        context = context1;
    }

    /**
     * Android passes k as the line top, l as the baseline, i1 as the line bottom and f as the x
     * start.
     */
    public void draw(Canvas canvas, CharSequence charsequence, int i, int j, float f, int k, int l, int i1, 
            Paint paint)
    {
        if (charsequence != null && charsequence.length() > 0)
        {
            int end = charsequence.length();
            // A start at or past the end of the text draws nothing, and the end is clamped to the
            // text length.
            if (i >= end)
                return;
            if (j <= end)
                end = j;
            RoundRectShape roundrectshape = new RoundRectShape(new float[] {
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius
            }, null, null);
            CharSequence text = charsequence.subSequence(i, end);
            ShapeDrawable shapedrawable = new ShapeDrawable(roundrectshape);
            shapedrawable.getPaint().setColor(0xff2d91ff);
            int left = (int)f + horizontalPadding + 0;
            android.graphics.Paint.FontMetricsInt fontmetricsint = paint.getFontMetricsInt();
            // The badge runs from f + horizontalPadding to f + the getSize width -
            // horizontalPadding; with padding 0 it covers exactly the reported width.
            int right = (int)((float)getSize(paint, charsequence, i, end, fontmetricsint) + f - (float)horizontalPadding - 0);
            int bottom;
            // Fit the background to the font metrics; if the padded top would leave the line, move the baseline down
            if (fontmetricsint != null)
            {
                int metricsBottom = fontmetricsint.bottom;
                int metricsTop = fontmetricsint.top;
                int textHeight = metricsBottom - metricsTop;
                int textTop = l + metricsTop;
                int textBottom = l + metricsBottom;
                // Example with metrics top -20 and bottom 5: text height is 25. With baseline 50
                // and line top 28, the text top is 30, and 30 - 3 < 28, so the else branch sets
                // bottom to 28+25+3+3 = 59 and the baseline to 28+3+20 = 51.
                if (textTop - verticalPadding >= k)
                {
                    bottom = textBottom + verticalMargin;
                    k = textTop - verticalPadding;
                } else
                {
                    bottom = k + textHeight + verticalPadding + verticalMargin;
                    l = k + verticalPadding - metricsTop;
                }
            } else
            {
                // Without font metrics, the background is inset by one pixel from the line's top
                // and bottom.
                k++;
                bottom = i1 - 1;
            }
            shapedrawable.setBounds(left, k, right, bottom);
            shapedrawable.draw(canvas);
            paint.setColor(-1);
            // The text starts cornerRadius + horizontalPadding right of f, which uses half of the
            // font-height allowance that getSize adds to the width.
            canvas.drawText(text, 0, text.length(), (float)cornerRadius + f + (float)horizontalPadding, l, paint);
        }
    }

    public int getSize(Paint paint, CharSequence charsequence, int i, int j, android.graphics.Paint.FontMetricsInt fontmetricsint)
    {
label0:
        {
            if (charsequence != null && charsequence.length() > 0)
            {
                int k1 = charsequence.length();
                if (i >= k1)
                    break label0;
                int l = j;
                if (j > k1)
                    l = k1;
                charsequence = charsequence.subSequence(i, l).toString();
                if (fontmetricsint == null)
                    fontmetricsint = paint.getFontMetricsInt();
                // The 30dp height is used only when the Paint provides no font metrics.
                l = UIUtil.dip2px(context, 30F);
                if (fontmetricsint != null)
                    l = fontmetricsint.bottom - fontmetricsint.top;
                cornerRadius = l / 2;
                k1 = (int)paint.measureText(charsequence, 0, charsequence.length());
                // Example: text 60px wide with a font height of 24 gives radius 12 and width 60+24
                // = 84 at padding 0, which leaves a 12px semicircle on each side.
                width = horizontalPadding * 2 + (k1 + l + 0) + 0;
                return width;
            }
            break label0;
        }
        return 0;
    }
}
