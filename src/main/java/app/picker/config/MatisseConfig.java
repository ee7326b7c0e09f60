package app.picker.config;

import app.picker.ImageType;
import app.picker.engine.ImageEngine;

import java.util.Set;

/**
 * The picker's settings for one session: the caller fills the shared instance, then the picker
 * screen reads it.
 */
public final class MatisseConfig {
    public Set<ImageType> imageTypes;
    public boolean typeExclusive;
    public boolean showSingleMediaType;
    public int themeId;
    public int orientation;
    public boolean countable;
    public int maxSelectable;
    public int maxSize;
    public boolean capture;
    public FileProviderConfig captureConfig;
    public int spanCount;
    public int gridExpectedSize;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public boolean initialized;

    public static final class Holder {
        public static final MatisseConfig instance = new MatisseConfig();
    }
}
