// Stands in for the meeting SDK's PBX dial pad (com.belrozo.videobox.view.sip.SipDialKeyboardFragment), which no registry serves.
package com.belrozo.videobox.view.sip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.R;

import java.util.Arrays;

import app.sip.dialog.AccessibilityEventRunnable;
import app.sip.dialog.DialogModeClickListener;
import app.sip.dialog.DownloadDialogHost;

/**
 * The number field and what dialling it does: mode 0 calls, 1 transfers the current call, 2 adds a
 * call. The mode button offers the three; a new mode's title is focused for screen readers.
 */
public class SipDialKeyboardFragment extends Fragment {

    public int mode;
    public EditText numberView;
    public TextView titleView;
    public Button modeButton;
    /** The mode menu last shown. */
    public AlertDialog modeDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        numberView = new EditText(inflater.getContext());
        modeButton = new Button(inflater.getContext());
        modeButton.setText(R.string.zm_btn_more_l3);
        modeButton.setOnClickListener(v -> showModes());
        root.addView(titleView);
        root.addView(numberView);
        root.addView(modeButton);
        titleView.setText(titleOf(mode));
        return root;
    }

    private int titleOf(int mode) {
        return mode == 1 ? R.string.zm_sip_btn_transfer : mode == 2 ? R.string.phone_mode_add_call : R.string.phone_mode_call;
    }

    private void showModes() {
        DownloadDialogHost options = new DownloadDialogHost(requireContext());
        options.setItems(Arrays.asList(
                new DownloadDialogHost.OptionItem(0, getString(R.string.phone_mode_call)),
                new DownloadDialogHost.OptionItem(1, getString(R.string.phone_mode_add_call)),
                new DownloadDialogHost.OptionItem(2, getString(R.string.zm_sip_btn_transfer))));
        modeDialog = new AlertDialog.Builder(requireContext())
                .setAdapter(options, new DialogModeClickListener(this, options))
                .show();
    }

    /** Switches the dial pad's mode. */
    public void C0(int mode) {
        this.mode = mode;
        titleView.setText(titleOf(mode));
        titleView.post(new AccessibilityEventRunnable(this, titleView));
    }
}
