// Stands in for the meeting SDK's contact-details list (com.belrozo.videobox.view.ABItemDetailsList), which no registry serves.
package com.belrozo.videobox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alririx.lawyerapp.R;

import java.util.ArrayList;
import java.util.List;

import app.conf.more.ItemDetailsClickListener;
import app.ui.dialog2.ActionItemList;
import us.zoom.androidlib.util.AndroidAppUtil;

/**
 * A contact's phone numbers, one a row. A tap offers a menu of d_2 entries: call the number (0) or
 * copy it (1).
 */
public class ABItemDetailsList extends ListView {

    /** A menu entry for a number. */
    public static class d_2 extends app.ui.dialog2.ActionItem {
        public final String number;

        public d_2(int action, String label, String number) {
            super(action, label);
            this.number = number;
        }
    }

    public final List<String> numbers = new ArrayList<>();

    public ABItemDetailsList(Context context) {
        super(context);
        setOnItemClickListener((parent, view, position, id) -> showMenu(numbers.get(position)));
    }

    /** Shows the contact's numbers. */
    public void setContact(IMAddrBookItem item) {
        numbers.clear();
        numbers.addAll(item.phoneNumbers);
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, numbers));
    }

    private void showMenu(String number) {
        ActionItemList<d_2> menu = new ActionItemList<>(getContext(), false);
        List<d_2> items = new ArrayList<>();
        items.add(new d_2(0, getContext().getString(R.string.zm_btn_call_w13), number));
        items.add(new d_2(1, getContext().getString(R.string.zm_btn_copy_w13), number));
        menu.setItems(items);
        new AlertDialog.Builder(getContext()).setAdapter(menu, new ItemDetailsClickListener(this, menu)).show();
    }

    /** Runs the chosen menu entry on its number. */
    public static void a(ABItemDetailsList list, d_2 item) {
        if (item.action == 0) {
            list.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.number)));
        } else {
            AndroidAppUtil.e(list.getContext(), item.number);
        }
    }
}
