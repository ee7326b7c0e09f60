package app.conf.listener;

/**
 * Base of the connector's plain data holders.
 */
public class BaseInfo {
}
