package app.base.util.device;

/**
 * Touch geometry helpers.
 */
public class DeviceUtils {

    /**
     * The length of a move, from its vertical delta dy and its squared horizontal delta; the start
     * and end rows are given for reference.
     */
    public static float distance(float fromY, float toY, float dy, float dxSquared) {
        return (float) Math.sqrt(dy * dy + dxSquared);
    }
}
