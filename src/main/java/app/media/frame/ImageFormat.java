package app.media.frame;

/**
 * The pixel layout of raw video frames.
 */
public enum ImageFormat {
    I420(0),
    NV21(1);

    public final int value;

    ImageFormat(int value) {
        this.value = value;
    }
}
