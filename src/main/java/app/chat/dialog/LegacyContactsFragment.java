/*
 * A deprecated dialog type with an empty body: it declares the listener interfaces listed below
 * but adds no fields or methods, so its behaviour comes from MessageDialog.
 */
package app.chat.dialog;

import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.PTUI;

import app.ui.base.MessageDialog;

@Deprecated
public class LegacyContactsFragment extends MessageDialog implements SimpleActivity.a_2,
        View.OnClickListener, TextView.OnEditorActionListener,
        PTUI.IPhoneABListener, PTUI.IPTUIListener, PTUI.IIMListener, ABContactsCache.IABContactsCacheListener {
}
