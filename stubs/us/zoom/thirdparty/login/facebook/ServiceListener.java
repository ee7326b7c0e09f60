// Stands in for the meeting SDK's Facebook sign-in callback (us.zoom.thirdparty.login.facebook.ServiceListener), which no registry serves.
package us.zoom.thirdparty.login.facebook;

/** Told how a Facebook token extension ended; the sign-in vendor can't be had, so it is never told. */
public interface ServiceListener {
}
