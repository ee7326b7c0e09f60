package app.ui.recycler;

import java.util.ArrayList;

/**
 * A list whose rows can be picked: the picked entries.
 */
public interface SelectableList {
    ArrayList<String> getSelectedCountries();
}
