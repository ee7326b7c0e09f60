/*
 * Lazily creates one shared InstanceHolder; getInstance is synchronized so two concurrent first
 * calls cannot each create one.
 */
package app.conf.video.scene;

public class InstanceHolder {
    public static InstanceHolder instance;

    public static synchronized InstanceHolder getInstance() {
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new InstanceHolder();
        }
        return InstanceHolder.instance;
    }
}
