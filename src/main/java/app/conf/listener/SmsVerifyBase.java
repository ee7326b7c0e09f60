/*
 * Marker interface with no methods, implemented by SmsVerifyHandler.
 */
package app.conf.listener;

public interface SmsVerifyBase {

}
