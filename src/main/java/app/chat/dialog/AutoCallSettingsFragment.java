package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.util.PreferenceUtil;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.app.ZMActivity;

/**
 * The SDK's meeting audio settings: call my phone when joining (with its panel, or a hint when
 * off), always use internet audio, and join without audio. Calling my phone is asked about before
 * it turns internet audio off, and joining without audio before it stops calling my phone.
 */
public class AutoCallSettingsFragment extends MessageDialog implements View.OnClickListener {

    public CheckBox autoCallMyPhoneCheckBox;
    public CheckBox alwaysUseVoipCheckBox;
    public CheckBox optionCheckBox;
    public View autoCallPanel;
    public View noAutoCallPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        autoCallMyPhoneCheckBox = addOption(page, R.string.zm_lbl_auto_call_my_phone_w15);
        autoCallPanel = new LinearLayout(getActivity());
        // The number the meeting calls: a tap chooses it (CallOutNumberFragment keeps it for the join).
        ((LinearLayout) autoCallPanel).addView(new TextView(getActivity()));
        autoCallPanel.setOnClickListener(v -> CallOutNumberFragment.show((ZMActivity) getActivity(), 0));
        noAutoCallPanel = new TextView(getActivity());
        ((TextView) noAutoCallPanel).setText(R.string.zm_lbl_auto_call_off_hint_w15);
        page.addView(autoCallPanel);
        page.addView(noAutoCallPanel);
        alwaysUseVoipCheckBox = addOption(page, R.string.zm_lbl_always_use_voip_w15);
        optionCheckBox = addOption(page, R.string.zm_lbl_no_audio_on_join_w15);
        boolean autoCall = PTSettingHelper.getAutoCallMyPhone();
        autoCallMyPhoneCheckBox.setChecked(autoCall);
        autoCallPanel.setVisibility(autoCall ? View.VISIBLE : View.GONE);
        noAutoCallPanel.setVisibility(autoCall ? View.GONE : View.VISIBLE);
        alwaysUseVoipCheckBox.setChecked(PTApp.getInstance().getSettingHelper().alwaysUseVoIPWhenJoinMeeting());
        optionCheckBox.setChecked(PTSettingHelper.getNoAudioOnJoin());
        return page;
    }

    /** The number to call, as last chosen (here or in a meeting). */
    @Override
    public void onResume() {
        super.onResume();
        String number = PreferenceUtil.readStringValue("callme.phone_number", "");
        ((TextView) ((LinearLayout) autoCallPanel).getChildAt(0)).setText(number.isEmpty()
                ? getString(R.string.zm_lbl_auto_call_no_number_w15) : getString(R.string.zm_lbl_auto_call_number_w15, number));
    }

    /** A row whose box is toggled here, on a click on the row. */
    private CheckBox addOption(LinearLayout page, int label) {
        CheckBox box = new CheckBox(getActivity());
        box.setText(label);
        box.setClickable(false);
        LinearLayout row = new LinearLayout(getActivity());
        row.addView(box);
        row.setOnClickListener(this);
        page.addView(row);
        return box;
    }

    @Override
    public void onClick(View row) {
        PTSettingHelper helper = PTApp.getInstance().getSettingHelper();
        if (((ViewGroup) row).getChildAt(0) == autoCallMyPhoneCheckBox) {
            boolean on = autoCallMyPhoneCheckBox.isChecked();
            if (!on && alwaysUseVoipCheckBox.isChecked()) {
                confirm(R.string.zm_msg_turn_off_voip_w15, new VoIpSettingClickListener(this, helper, on));
            } else {
                updateVoipOption(!on);
            }
        } else if (((ViewGroup) row).getChildAt(0) == alwaysUseVoipCheckBox) {
            boolean on = !alwaysUseVoipCheckBox.isChecked();
            helper.setAlwaysUseVoIPWhenJoinMeeting(on);
            alwaysUseVoipCheckBox.setChecked(on);
        } else {
            boolean wasChecked = optionCheckBox.isChecked();
            if (!wasChecked && autoCallMyPhoneCheckBox.isChecked()) {
                confirm(R.string.zm_msg_turn_off_auto_call_w15, new AutoCallOffClickListener(this, wasChecked));
            } else {
                optionCheckBox.setChecked(!wasChecked);
                onOptionChecked(!wasChecked);
            }
        }
    }

    private void confirm(int message, android.content.DialogInterface.OnClickListener ok) {
        new AlertDialog2.Builder(getActivity())
                .setMessage(message)
                .setNegativeButton(R.string.zm_btn_cancel, new EmptyDialogClickListener2(this))
                .setPositiveButton(R.string.zm_btn_ok, ok)
                .create().show();
    }

    /** Joining without audio was switched. */
    public void onOptionChecked(boolean checked) {
        PTSettingHelper.saveNoAudioOnJoin(checked);
    }

    /** Calling my phone when joining was switched on or off. */
    public void updateVoipOption(boolean autoCall) {
        PTSettingHelper.saveAutoCallMyPhone(autoCall);
        autoCallMyPhoneCheckBox.setChecked(autoCall);
        autoCallPanel.setVisibility(autoCall ? View.VISIBLE : View.GONE);
        noAutoCallPanel.setVisibility(autoCall ? View.GONE : View.VISIBLE);
    }
}
