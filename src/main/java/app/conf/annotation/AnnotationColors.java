package app.conf.annotation;

import android.graphics.Color;

/**
 * Colours of the annotation toolbar.
 */
public class AnnotationColors {

    /** The pen colour when the colour table offers none. */
    public static final int defaultColor = Color.RED;
}
