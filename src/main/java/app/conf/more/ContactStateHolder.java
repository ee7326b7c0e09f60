/*
 * Empty interface that declares no methods.
 */
package app.conf.more;

public interface ContactStateHolder
{
}
