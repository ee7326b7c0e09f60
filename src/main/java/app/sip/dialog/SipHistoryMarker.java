/*
 * Marker interface with no methods; it only tags implementing types.
 */
package app.sip.dialog;

public interface SipHistoryMarker {
}
