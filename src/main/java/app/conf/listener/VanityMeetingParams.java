/*
 * Params subtype that selects the start branch requiring a signed-in user and sending no
 * credentials.
 */
package app.conf.listener;

public class VanityMeetingParams extends MeetingIdentifierParams {
}
