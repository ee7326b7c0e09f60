/*
 * Subclass of BaseConfState that declares no fields or methods.
 */
package app.conf.listener;

public class ConfExtension extends BaseConfState {
}
