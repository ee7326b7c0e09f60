/*
 * Declares an empty class in this package with no members.
 */
package app.conf.listener;

public class ChatMessage {

}
