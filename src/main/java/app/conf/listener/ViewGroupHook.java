/*
 * Marker interface with no members, implemented by VideoRenderGroup.
 */
package app.conf.listener;

public interface ViewGroupHook {
}
