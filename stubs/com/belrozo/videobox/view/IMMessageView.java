// Stands in for the meeting SDK's chat message row (com.belrozo.videobox.view.IMMessageView), which no registry serves.
package com.belrozo.videobox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import java.util.ArrayList;
import java.util.List;

import app.conf.more.MessageMenuListener;
import app.ui.dialog2.ActionItemList;

/** One chat message (its text f) with its reactions; a long press offers a menu of c_2 entries: copy (0). */
public class IMMessageView extends TextView {

    /** Menu request code. */
    public static int a = 0;

    /** A menu entry. */
    public static class c_2 extends app.ui.dialog2.ActionItem {
        public c_2(int action, String label) {
            super(action, label);
        }
    }

    public String f;

    public IMMessageView(Context context) {
        super(context);
        setOnLongClickListener(v -> {
            showMenu();
            return true;
        });
    }

    public void setMessage(String text) {
        f = text;
        setText(text);
    }

    /** Shows the message with its reactions after it, one chip each. */
    public void setReactions(java.util.List<app.conf.v4.ReactionItem> reactions) {
        android.text.SpannableStringBuilder text = new android.text.SpannableStringBuilder(f);
        for (app.conf.v4.ReactionItem reaction : reactions) {
            text.append(' ');
            int start = text.length();
            text.append(reaction.emoji).append(' ').append(String.valueOf(reaction.count));
            text.setSpan(new app.conf.more.SessionItemView(getContext(), reaction), start, text.length(),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    private void showMenu() {
        ActionItemList<c_2> menu = new ActionItemList<>(getContext(), false);
        List<c_2> items = new ArrayList<>();
        items.add(new c_2(0, getContext().getString(R.string.zm_btn_copy_w13)));
        menu.setItems(items);
        // The menu keeps the message long-pressed: the list may give this row another message while the menu is open.
        IMMessageView pressed = new IMMessageView(getContext());
        pressed.f = f;
        new AlertDialog.Builder(getContext()).setAdapter(menu, new MessageMenuListener(pressed, menu)).show();
    }
}
