package app.media.frame;

/**
 * How raw video frames are handed to a renderer: in a byte array or in a direct buffer.
 */
public enum BufferType {
    BYTE_ARRAY(0),
    BYTE_BUFFER(1);

    public final int value;

    BufferType(int value) {
        this.value = value;
    }
}
