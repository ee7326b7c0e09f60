package app.conf.events;

/**
 * A tap on the directory's row that asks to sync the phone's contacts. Posted on the EventBus.
 */
public class SyncRequestEvent {
}
