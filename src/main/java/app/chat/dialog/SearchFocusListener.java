/*
 * When a search field of the group members fragment gains focus, waits 500 ms on the fragment's
 * handler before acting. Then it calls onSearchFocused, but only if the fragment is still added
 * and resumed, the view is the app or group search box, and that box still has focus.
 */
package app.chat.dialog;

import android.view.View;
import android.widget.EditText;

import com.alririx.lawyerapp.R;

public class SearchFocusListener implements View.OnFocusChangeListener {
    public final GroupMembersFragment fragment;

    public SearchFocusListener(GroupMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The checks run after the delay, so a fragment removed in the meantime, or a box that
            // lost focus, is skipped.
            this.fragment.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SearchFocusListener.this.fragment.isAdded()) {
                        if (SearchFocusListener.this.fragment.isResumed()) {
                            int id = view.getId();
                            // Views with any other id are ignored, which also keeps the EditText
                            // cast below to these two fields.
                            if (id != R.id.edtAppSearch) {
                                if (id != R.id.edtGroupSearch) {
                                    return;
                                }
                            }
                            if (((EditText) view).hasFocus()) {
                                SearchFocusListener.this.fragment.onSearchFocused();
                            }
                        }
                    }
                }
            }, 500);
        }
    }
}
