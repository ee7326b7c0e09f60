/*
 * Shows one chat image attachment as a fragment page. A session id and a message id identify the
 * message. loadImage looks the message up through the messenger, picks either the downloaded file
 * or the preview picture, and shows it in the gif view or the zoomable image view. onResume
 * reloads unless a local file is already in use. The two ids survive recreation through
 * onSaveInstanceState and onCreateView, and a tap on the placeholder passes them to the callback.
 */
package app.meeting.contacts;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.ImageUtil;
import com.belrozo.videobox.util.ZMBitmapFactory;
import com.belrozo.videobox.view.ZMGifView;

import java.io.File;

import app.ui.base.BaseFragment;
import app.util.AppRequestBuilder;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.TouchImageView;

public class DownloadViewHolder extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the last decoded picture, so onCreateView can show it again after the view is rebuilt.
     * It is cleared by every loadImage call that does not return at its first check.
     */
    public Bitmap bitmap = null;
    public ZMGifView gifView;
    public TouchImageView imageView;
    public ViewerCallback callback;
    public Handler handler = new Handler();
    public TextView messageText;
    public String messageId = null;
    public View placeHolder;
    public View progressBar;
    public String sessionId = null;
    public String previewPath;
    /**
     * Set only after loadImage chose the message's downloaded file. While it is set and the ids
     * are unchanged, loadImage returns at once. setMessageIds clears it when either id changes.
     */
    public boolean useLocalFile = false;

    /**
     * Has no methods. onClick casts the callback to ViewPagerHost, so any callback assigned here
     * must be one.
     */
    public interface ViewerCallback {
    }

    @Override
    public void onClick(View view) {
        // Only taps on the placeholder are forwarded, and only while a callback is set.
        if (view != null) {
            if (view.getId() == R.id.viewPlaceHolder && this.callback != null) {
                ((ViewPagerHost) this.callback).onClicked(this.sessionId, this.messageId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a local file shown or no message id, it only hides the progress bar and
        // placeholder. Otherwise it reloads the image for the stored ids.
        if (this.useLocalFile || this.messageId == null) {
            View progressView = this.progressBar;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            View placeHolderView = this.placeHolder;
            if (placeHolderView != null) {
                placeHolderView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        loadImage(this.sessionId, this.messageId);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // When the fragment is recreated, the saved ids replace the current ones.
        if (bundle != null) {
            this.sessionId = bundle.getString("mSessionId");
            this.messageId = bundle.getString("mMessageId");
        }
        View inflate = layoutInflater.inflate(R.layout.zm_mm_image_viewer_page, viewGroup, false);
        this.imageView = (TouchImageView) inflate.findViewById(R.id.imageview);
        this.progressBar = inflate.findViewById(R.id.progressBar1);
        this.placeHolder = inflate.findViewById(R.id.viewPlaceHolder);
        this.messageText = (TextView) inflate.findViewById(R.id.txtMessage);
        this.gifView = (ZMGifView) inflate.findViewById(R.id.gifview);
        // The gif view is used only when a local file is in use and its mime type is image/gif.
        // Otherwise a bitmap decoded earlier is shown again, if there is one.
        if (this.useLocalFile && "image/gif".equals(ImageUtil.getImageMimeType(this.previewPath))) {
            this.gifView.setGifResourse(this.previewPath);
            this.gifView.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.GONE);
        } else {
            Bitmap cachedBitmap = this.bitmap;
            if (cachedBitmap != null) {
                this.imageView.setImageBitmap(cachedBitmap);
            }
            this.gifView.setVisibility(View.GONE);
            this.imageView.setVisibility(View.VISIBLE);
        }
        this.placeHolder.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("mSessionId", this.sessionId);
        bundle.putString("mMessageId", this.messageId);
    }

    public void setMessageIds(String sessionId, String messageId) {
        // State is reset only when either id differs according to StringUtil.n. Passing the same
        // ids again keeps a loaded local file, so onResume does not reload it.
        if (!StringUtil.n(this.sessionId, sessionId) || !StringUtil.n(this.messageId, messageId)) {
            this.sessionId = sessionId;
            this.messageId = messageId;
            this.useLocalFile = false;
            this.previewPath = null;
        }
    }

    /**
     * Returns true when an image is on screen. It returns true at once when the same ids already
     * show a local file. Otherwise it resets the state and hides the progress bar and placeholder.
     * It returns false if either id, the messenger, the session or the message is missing; in that
     * case the stored ids stay as they were.
     */
    public boolean loadImage(String sessionId, String messageId) {
        if (StringUtil.n(sessionId, this.sessionId) && StringUtil.n(messageId, this.messageId) && this.useLocalFile) {
            return true;
        }
        this.useLocalFile = false;
        this.previewPath = null;
        this.bitmap = null;
        TouchImageView touchImageView = this.imageView;
        if (touchImageView != null) {
            touchImageView.setImageBitmap(null);
        }
        View progressView = this.progressBar;
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        View placeHolderView = this.placeHolder;
        if (placeHolderView != null) {
            placeHolderView.setVisibility(View.GONE);
        }
        if (sessionId == null || messageId == null) {
            return false;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        ZoomChatSession sessionById = zoomMessenger.getSessionById(sessionId);
        if (sessionById == null) {
            return false;
        }
        ZoomMessage messageById = sessionById.getMessageById(messageId);
        if (messageById == null) {
            return false;
        }
        // The ids are stored only after the message has been found.
        this.sessionId = sessionId;
        this.messageId = messageId;
        String localFilePath = messageById.getLocalFilePath();
        ZoomMessage.FileTransferInfo fileTransferInfo = messageById.getFileTransferInfo();
        // The downloaded file is used only when its path passes the StringUtil.m check, the file
        // exists, transfer info is present and the transfer state is 13, 1, 2, 3 or 4. In every
        // other case the preview picture path is tried, and it is dropped when that file is
        // absent.
        if (StringUtil.m(localFilePath) || !AppRequestBuilder.fileExists(localFilePath) || fileTransferInfo == null || (fileTransferInfo.state != 13 && fileTransferInfo.state != 1 && fileTransferInfo.state != 2 && fileTransferInfo.state != 3 && fileTransferInfo.state != 4)) {
            this.previewPath = messageById.getPicturePreviewPath();
            if (this.previewPath != null && !new File(this.previewPath).exists()) {
                this.previewPath = null;
            }
        } else {
            this.previewPath = localFilePath;
            this.useLocalFile = true;
        }
        if (this.previewPath != null) {
            // A gif is handed to the gif view by its path, and the method returns true without
            // decoding a bitmap or updating the transfer state.
            if ("image/gif".equals(ImageUtil.getImageMimeType(this.previewPath))) {
                ImageView gifImageView = this.gifView;
                if (gifImageView != null) {
                    gifImageView.setVisibility(View.VISIBLE);
                    this.gifView.setGifResourse(this.previewPath);
                }
                TouchImageView staticImageView = this.imageView;
                if (staticImageView != null) {
                    staticImageView.setVisibility(View.GONE);
                }
                return true;
            }
            if (this.imageView != null) {
                this.gifView.setVisibility(View.GONE);
                this.imageView.setVisibility(View.VISIBLE);
            }
            // Decodes with the limit 1000000 passed to the bitmap factory. On success it keeps the
            // bitmap, shows it and updates the progress views.
            Bitmap decodeFile = ZMBitmapFactory.decodeFile(this.previewPath, 1000000, false, false);
            if (decodeFile != null) {
                this.bitmap = decodeFile;
                TouchImageView staticImageView = this.imageView;
                if (staticImageView != null) {
                    staticImageView.setImageBitmap(decodeFile);
                }
                updateTransferState(fileTransferInfo);
                return true;
            }
            // If decoding fails, the placeholder shows the load-failed text, and control falls
            // through to the shared ending below, which returns false.
            View failedPlaceHolder = this.placeHolder;
            if (failedPlaceHolder != null) {
                failedPlaceHolder.setVisibility(View.VISIBLE);
            }
            TextView textView = this.messageText;
            if (textView != null) {
                textView.setText(R.string.zm_mm_msg_load_image_failed);
            }
        } else if (this.imageView != null) {
            this.gifView.setVisibility(View.GONE);
            this.imageView.setVisibility(View.VISIBLE);
        }
        // Reached only when nothing was displayed. useLocalFile is cleared so that the next
        // onResume retries the load.
        this.useLocalFile = false;
        ZoomBuddy myself = zoomMessenger.getMyself();
        // For a message sent by the current user whose message state is 1 or 4, the placeholder
        // shows the load-failed text.
        if (myself != null && StringUtil.n(messageById.getSenderID(), myself.getJid()) && (messageById.getMessageState() == 1 || messageById.getMessageState() == 4)) {
            View failedPlaceHolder = this.placeHolder;
            if (failedPlaceHolder != null) {
                failedPlaceHolder.setVisibility(View.VISIBLE);
            }
            TextView textView = this.messageText;
            if (textView != null) {
                textView.setText(R.string.zm_mm_msg_load_image_failed);
            }
        }
        // If the transfer is in state 10, the progress bar still appears here and replaces the
        // placeholder.
        updateTransferState(fileTransferInfo);
        return false;
    }

    public void updateTransferState(ZoomMessage.FileTransferInfo fileTransferInfo) {
        // Only state 10 changes anything: the placeholder is hidden and the progress bar is shown.
        // Null info or any other state leaves both views as they are.
        if (fileTransferInfo != null && fileTransferInfo.state == 10) {
            View placeHolderView = this.placeHolder;
            if (placeHolderView != null) {
                placeHolderView.setVisibility(View.GONE);
            }
            View progressView = this.progressBar;
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }
}
