/*
 * Params subtype that startMeetingWithParams rejects with 99 once its status and null checks pass.
 */
package app.conf.listener;

public class UnauthenticatedParams extends MeetingIdentifierParams {
}
