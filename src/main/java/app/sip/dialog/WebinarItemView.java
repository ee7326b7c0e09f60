package app.sip.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.view.sip.PhonePBXHistoryListView;
import com.belrozo.videobox.view.sip.PhonePBXListCoverView;

/**
 * The PBX call-history tab: lists the calls and plays the recording of the one tapped. A recording
 * not yet on the device is kept as waitingDownload until the engine delivers it.
 */
public class WebinarItemView extends Fragment {
    public PhonePBXHistoryListView listView;
    public PhonePBXListCoverView coverView;
    public SipItemData waitingDownload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new PhonePBXHistoryListView(inflater.getContext(), this);
        root.addView(listView);
        coverView = new PhonePBXListCoverView(inflater.getContext());
        root.addView(coverView);
        return root;
    }

    public void onItemClick(SipItemData data, View view, boolean needsDownload) {
        if (needsDownload) {
            coverView.stop();
            waitingDownload = data;
            return;
        }
        waitingDownload = null;
        coverView.play(data);
    }

    @Override
    public void onDestroyView() {
        coverView.stop();
        super.onDestroyView();
    }
}
