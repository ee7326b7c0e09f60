/*
 * Picks a tab's text colour for its state by blending the normal and selected colours channel by
 * channel.
 */
package app.lawyer.client.ui.widget.indicator.style;

import android.graphics.Color;

/**
 * Tab text colours: normal, and selected mixed in at percent (100 gives the selected colour).
 */
public class ColorTextStyle {

    public final int normalColor;
    public final int selectedColor;
    public final int percent;

    public ColorTextStyle(int normalColor, int selectedColor, int percent) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.percent = percent;
    }

    public int getColor(boolean selected) {
        if (!selected) {
            return normalColor;
        }
        // Limits percent to 0..100 before scaling it to 0..1, so 150 gives 1.0 (the selected
        // colour) and -20 gives 0 (the normal colour).
        float f = Math.max(0, Math.min(100, percent)) / 100f;
        return Color.rgb(mix(Color.red(normalColor), Color.red(selectedColor), f),
                mix(Color.green(normalColor), Color.green(selectedColor), f),
                mix(Color.blue(normalColor), Color.blue(selectedColor), f));
    }

    private static int mix(int from, int to, float f) {
        // Linear blend of one channel, rounded: from 0 to 200 at f 0.5 gives 100.
        return Math.round(from + (to - from) * f);
    }
}
