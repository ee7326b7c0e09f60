/*
 * Empty marker interface that declares no methods for implementers.
 */
package app.conf.listener;

public interface ConfMarker {
}
