package app.picker;

/**
 * Image kinds the picker may list, by MIME type.
 */
public enum ImageType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    public final String mimeType;

    ImageType(String mimeType) {
        this.mimeType = mimeType;
    }
}
