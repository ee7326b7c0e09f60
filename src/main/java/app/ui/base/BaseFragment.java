package app.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the inflated view that a fragment keeps for reuse, under the names
 * its subclasses use.
 */
public class BaseFragment extends Fragment {
    public View contentView;
    public View cachedView;
    public View rootView;
}
