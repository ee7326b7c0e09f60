package app.sip.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.view.sip.PhonePBXHistoryListView;
import com.belrozo.videobox.view.sip.PhonePBXListCoverView;

/**
 * The PBX call-history tab: lists the calls and plays the recording of the one tapped. A recording
 * not yet on the device is kept as waitingDownload until the engine delivers it. Playing can be
 * switched off and on (after a confirmation, DialogActionListener); switching it off stops what the
 * current mode runs: 1 the player, 2 the wait for a download.
 */
public class WebinarItemView extends Fragment {
    public PhonePBXHistoryListView listView;
    public PhonePBXListCoverView coverView;
    public SipItemData waitingDownload;
    public boolean enabled = true;
    public int mode;
    public Controller primaryController;
    public Controller secondaryController;
    public Button playbackButton;
    public AlertDialog playbackDialog;

    /** Something the tab runs and can stop. */
    public interface Controller {
        void stop();
    }

    /** Opened as the phone's page (not a tab of the home), it shows what opening the phone explains and asks over itself. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getActivity() instanceof com.belrozo.videobox.SimpleActivity) {
            com.belrozo.videobox.IMActivity.explainPhone(requireActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        playbackButton = new Button(inflater.getContext());
        playbackButton.setOnClickListener(v -> askPlayback());
        page.addView(playbackButton);
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new PhonePBXHistoryListView(inflater.getContext(), this);
        root.addView(listView);
        coverView = new PhonePBXListCoverView(inflater.getContext());
        root.addView(coverView);
        page.addView(root);
        primaryController = () -> coverView.stop();
        secondaryController = () -> waitingDownload = null;
        if (savedInstanceState != null) {
            enabled = savedInstanceState.getBoolean("enabled");
        }
        refreshViews();
        return page;
    }

    private void askPlayback() {
        playbackDialog = new AlertDialog.Builder(requireContext())
                .setMessage(enabled ? R.string.pbx_playback_off_ask : R.string.pbx_playback_on_ask)
                .setPositiveButton(R.string.zm_btn_ok, new DialogActionListener(this))
                .show();
    }

    /** Playing switched off stays off when the page is recreated (a turn of the phone). */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("enabled", enabled);
    }

    public void onEnabled() {
        mode = 0;
    }

    public void onDisabled() {
        mode = 0;
    }

    public void refreshViews() {
        playbackButton.setText(enabled ? R.string.pbx_playback_off : R.string.pbx_playback_on);
    }

    public void onItemClick(SipItemData data, View view, boolean needsDownload) {
        if (!enabled) {
            return;
        }
        if (needsDownload) {
            coverView.stop();
            waitingDownload = data;
            mode = 2;
            return;
        }
        waitingDownload = null;
        mode = coverView.play(data) ? 1 : 0;
    }

    @Override
    public void onDestroyView() {
        coverView.stop();
        super.onDestroyView();
    }
}
