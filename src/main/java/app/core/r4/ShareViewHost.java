package app.core.r4;

/**
 * The view a render group shows a participant's shared screen in.
 */
public interface ShareViewHost {
}
