// Stands in for the meeting SDK's contact screen (com.belrozo.videobox.AddrBookItemDetailsActivity), which no registry serves.
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.belrozo.videobox.view.IMAddrBookItem;

import app.chat.dialog.IMAddrBookFragment;
import us.zoom.androidlib.app.ZMActivity;

/** Shows one contact's page (IMAddrBookFragment) for the item in extra "contact". */
public class AddrBookItemDetailsActivity extends ZMActivity {

    /** Opens the contact's page; canChat says whether its chat may be opened from there. */
    public static void w0(ZMActivity from, IMAddrBookItem item, boolean canChat, int requestCode) {
        Intent intent = new Intent(from, AddrBookItemDetailsActivity.class);
        intent.putExtra("contact", item);
        intent.putExtra("canChat", canChat);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(com.alririx.lawyerapp.R.id.pageRoot);
        setContentView(root);
        if (savedInstanceState == null) {
            IMAddrBookFragment fragment = new IMAddrBookFragment();
            Bundle args = new Bundle();
            args.putSerializable("contact", getIntent().getSerializableExtra("contact"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment, IMAddrBookFragment.class.getName()).commitNow();
        }
    }
}
