package app.conf.video.scene;

/**
 * Width and height of the content a scene pans over.
 */
public class ContentSize {
    public final int width;
    public final int height;

    public ContentSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
