package app.meeting.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;

import app.common.util.text.AppRequestBuilder;
import app.ui.base.MessageDialog;

/** A file sent in a chat (arguments messageId and sessionId): its name, and a button that downloads it. */
public class MessageFileFragment extends MessageDialog implements View.OnClickListener {

    public static final int DEFAULT_FLAGS = 0;

    public TextView fileNameText;
    public Button downloadButton;
    public ZoomChatSession session;
    public String messageId;

    /** A download that failed may be asked for again. */
    public final ZoomMessengerUI.SimpleZoomMessengerUIListener downloadListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onConfirmFileDownloaded(String sessionId, String msgId, int result) {
            if (result != 0 && msgId != null && msgId.equals(messageId) && downloadButton != null) {
                downloadButton.setEnabled(true);
            }
        }

        /** The group of the file's chat was disbanded: its files went with it, and the page closes as the chat's pages do. */
        @Override
        public void onGroupAction(int result, com.belrozo.videobox.ptapp.mm.GroupAction action) {
            if (action.actionType == 3 && session != null && session.getSessionId().equals(action.groupId)) {
                finishFragment(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZoomMessengerUI.getInstance().addListener(downloadListener);
    }

    @Override
    public void onDestroy() {
        ZoomMessengerUI.getInstance().removeListener(downloadListener);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageId = getArguments().getString("messageId");
        session = PTApp.getInstance().getZoomMessenger().getSessionById(getArguments().getString("sessionId"));
        ZoomMessage message = session == null ? null : session.getMessageById(messageId);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        fileNameText = new TextView(getActivity());
        fileNameText.setText(message == null ? "" : message.getBody());
        root.addView(fileNameText);
        downloadButton = new Button(getActivity());
        downloadButton.setText(R.string.zm_btn_download_w12);
        // A downloaded copy deleted from the device is downloaded again; one still downloading (10, the page left or turned) is not asked for twice.
        downloadButton.setEnabled(message != null && !AppRequestBuilder.hasLocalFile(message.getLocalFilePath())
                && (message.getFileTransferInfo() == null || message.getFileTransferInfo().state != 10));
        downloadButton.setOnClickListener(this);
        root.addView(downloadButton);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (session != null && session.downloadFileForMessage(messageId)) {
            downloadButton.setEnabled(false);
        }
    }
}
