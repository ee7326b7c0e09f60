// Stands in for the meeting SDK's room-connector sign-in screen (com.belrozo.videobox.RCLoginActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;

import java.util.ArrayList;
import java.util.List;

import app.core.RCAccountSelectListener;
import app.core.RcConnectFailedAction;
import app.core.RcLoginErrorAction;
import app.ui.dialog2.AccountItem;
import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.app.ZMActivity;

/**
 * Signs in through a room connector with an account picked from a list.
 */
public class RCLoginActivity extends ZMActivity {

    /** Request code of the screen. */
    public static int p = 1001;

    /** Set while a sign-in error is shown, so only one shows at a time. */
    public boolean A;
    /** The account picked for signing in. */
    public String B;
    /** Shown while a sign-in runs. */
    ProgressBar progress;
    /** Extra: the accounts to pick from (String[]). */
    public static final String EXTRA_ACCOUNTS = "accounts";
    /** Posts the sign-in's result (event 0) and a connection failure (event 8) on the screen. */
    private final PTUI.IPTUIListener ptUiListener = new PTUI.SimplePTUIListener() {
        @Override
        public void onPTAppEvent(int event, long result) {
            if (event == 0) {
                j0().d("onLoginResult", new RcLoginErrorAction(RCLoginActivity.this, "onLoginResult", result), true);
            } else if (event == 8) {
                j0().d("onConnectFailed", new RcConnectFailedAction(RCLoginActivity.this, "onConnectFailed"), true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        root.addView(progress);
        setContentView(root);
        PTUI.getInstance().addPTUIListener(ptUiListener);
        String[] accounts = getIntent().getStringArrayExtra(EXTRA_ACCOUNTS);
        if (accounts != null && accounts.length > 0) {
            showAccounts(accounts);
        }
    }

    @Override
    protected void onDestroy() {
        PTUI.getInstance().removePTUIListener(ptUiListener);
        super.onDestroy();
    }

    /** The account picker: a pick signs in with that account. */
    private void showAccounts(String[] accounts) {
        ActionItemList<AccountItem> list = new ActionItemList<>(this, false);
        List<AccountItem> items = new ArrayList<>();
        for (String account : accounts) {
            items.add(new AccountItem(account, account));
        }
        list.addItems(items);
        new AlertDialog2.Builder(this).setTitle2(R.string.zm_title_select_account)
                .setAdapter(list, new RCAccountSelectListener(this, list)).create().show();
    }

    /** Signs in with the picked account: the sign-in runs until the engine reports its result. */
    public void B0() {
        z0(B != null);
        if (B != null) {
            PTApp.getInstance().loginWithPassword(B, "");
        }
    }

    /** Shows or hides the sign-in progress. */
    public void z0(boolean signingIn) {
        progress.setVisibility(signingIn ? View.VISIBLE : View.GONE);
    }
}
