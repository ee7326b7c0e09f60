/*
 * Marker interface with no methods; SdkConfig hands out a ConfUiListener as one.
 */
package app.conf.listener;

public interface ConfEventSource {

}
