/*
 * Holds a public list, empty at creation, that subclasses fill and iterate.
 */
package app.meeting.events;

import java.util.ArrayList;
import java.util.List;

public class ListHolder<T> {

    public List<T> items = new ArrayList<>();

    public ListHolder() {}
}
