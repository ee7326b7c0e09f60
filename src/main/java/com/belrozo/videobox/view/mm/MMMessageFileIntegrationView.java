/*
 * Draws a chat row for a message that carries file-integration info: the sender's avatar and name,
 * a star mark, and the file's name, icon, size line and transfer status. initViews looks up the
 * child views and wires their clicks, and each click hands the currently bound messageItem to a
 * listener taken from the base class. setMessageItem stores the item, then sets the star, the
 * sender block and the avatar, and calls updateFileState. updateFileState reads the file info, the
 * local path and the transfer info, then calls either showCompletedState or updateTransferProgress
 * to fill the size line, progress bar, cancel button and badge. The two formatting helpers print
 * sizes with at most one fraction digit in the default locale.
 */
package com.belrozo.videobox.view.mm;

import app.chat.view.message.list.MessageItem;
import app.chat.view.message.list.MessageListController;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.File;
import java.text.NumberFormat;

import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.androidlib.util.StringUtil;

import app.common.util.text.AppRequestBuilder;

public class MMMessageFileIntegrationView extends AbsMessageView {
    /**
     * The item last passed to setMessageItem. Every listener below reads this field when the click
     * happens, so a reused row reports the item it currently shows. The field stays null until the
     * first bind.
     */
    public MessageItem messageItem;

    public AvatarView avatarView;

    public ImageView statusImage;

    public ProgressBar progressBar;

    public TextView screenName;

    public View messagePanel;

    public ImageView fileIcon;

    public TextView fileName;

    public TextView fileSize;

    public View cancelButton;

    public ImageView fileStatusImage;

    public ProgressBar downloadProgress;

    public ImageView starView;
    
    public MMMessageFileIntegrationView(Context context) {
        super(context);
        initViews();
    }

    public MMMessageFileIntegrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /** The row's layout; the base lays the row out through a() before initViews finds its views. */
    @Override
    public void a() {
        View.inflate(getContext(), R.layout.zm_mm_message_file_integration_from, this);
    }

    /**
     * Must run after the layout is inflated, because every lookup returns null before that. Each
     * wiring step is skipped when its view is absent.
     */
    public void initViews() {
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        statusImage = (ImageView) findViewById(R.id.imgStatus);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        screenName = (TextView) findViewById(R.id.txtScreenName);
        messagePanel = findViewById(R.id.panelMessage);
        fileIcon = (ImageView) findViewById(R.id.imgFileIcon);
        fileName = (TextView) findViewById(R.id.txtFileName);
        fileSize = (TextView) findViewById(R.id.txtFileSize);
        cancelButton = findViewById(R.id.btnCancel);
        fileStatusImage = (ImageView) findViewById(R.id.imgFileStatus);
        downloadProgress = (ProgressBar) findViewById(R.id.downloadPercent);
        starView = (ImageView) findViewById(R.id.zm_mm_starred);

        // Hides the status icon and clears its image, so a new row starts without a leftover
        // status mark.
        if (statusImage != null) {
            statusImage.setVisibility(View.GONE);
            statusImage.setImageResource(0);
        }

        if (messagePanel != null) {
            messagePanel.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the panel's click listener does
                    // not also fire. With no listener, false lets the normal click go ahead.
                    OnShowContextMenuListener l = getOnShowContextMenuListener();
                    if (l != null) {
                        ((MessageListController) l).onShowContextMenu(messageItem);
                        return true;
                    }
                    return false;
                }
            });
            messagePanel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OnClickMessageListener l = getOnClickMessageListener();
                    if (l != null) {
                        l.onClickMessage(messageItem);
                    }
                }
            });
        }

        if (statusImage != null) {
            statusImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OnClickStatusImageListener l = getOnClickStatusImageListener();
                    if (l != null) {
                        l.onClickStatusImage(messageItem);
                    }
                }
            });
        }

        if (avatarView != null) {
            avatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OnClickAvatarListener l = getOnClickAvatarListener();
                    if (l != null) {
                        l.onClickAvatar(messageItem);
                    }
                }
            });
            avatarView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Passes the controller's own result back, so the avatar long press is
                    // consumed only when the controller handles it.
                    OnLongClickAvatarListener l = getOnLongClickAvatarListener();
                    if (l != null) {
                        return ((MessageListController) l).onLongClickAvatar(messageItem);
                    }
                    return false;
                }
            });
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Notifies the controller first, then records a cancel-download event. The
                    // event needs both a messenger and a bound item, and it is tagged with whether
                    // the item's session is a group chat.
                    OnClickCancelListener l = getOnClickCancelListenter();
                    if (l != null) {
                        ((MessageListController) l).onClickCancel(messageItem);
                    }
                    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                    if (zoomMessenger != null && messageItem != null) {
                        ZoomChatSession session = zoomMessenger.getSessionById(messageItem.sessionId);
                        if (session != null) {
                            ZoomLogEventTracking.eventTrackCancelDownload(session.isGroup());
                        }
                    }

                }
            });
        }
    }

    /**
     * Returns no background, so setMessageItem clears the panel background. The method is public
     * and non-final, so a subclass can supply a drawable.
     */
    public Drawable getMesageBackgroudDrawable() {
        return null;
    }

    @Override
    public void setMessageItem(MessageItem messageItem) {
        // Expects a non-null item, because its fields are read right after it is stored.
        this.messageItem = messageItem;
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // The star shows only when the item allows it and the messenger reports the message as
        // starred. With no messenger, the star view keeps whatever visibility it had before.
        if(messenger != null){
            if(!messageItem.starHidden && (messenger.isStarMessage(messageItem.sessionId, messageItem.messageId)))
                starView.setVisibility(VISIBLE);
            else
                starView.setVisibility(GONE);
        }
        if (avatarView != null) {
            avatarView.setName(messageItem.senderName);
            avatarView.setBgColorSeedString(messageItem.senderJid);
        }
        // Fills the file name, icon, size line and transfer status before the sender block is laid
        // out.
        updateFileState(messageItem.fileIntegrationInfo, messageItem.localFilePath, messageItem.fileTransferInfo);
        messagePanel.setBackground(getMesageBackgroudDrawable());
        LinearLayout layout = (LinearLayout) findViewById(R.id.panelMsgLayout);
        // With sender info hidden, the avatar becomes INVISIBLE rather than GONE, so the row keeps
        // the avatar's width, and the top padding drops to 0. Otherwise the top padding is set
        // equal to the bottom padding: a bottom of 8px gives a top of 8px.
        if (messageItem.hideSenderInfo) {
            avatarView.setVisibility(INVISIBLE);
            if (screenName != null) {
                screenName.setVisibility(GONE);
            }
            layout.setPadding(layout.getPaddingLeft(), 0, layout.getPaddingRight(), layout.getPaddingBottom());
        } else {
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingBottom(), layout.getPaddingRight(), layout.getPaddingBottom());
            avatarView.setVisibility(VISIBLE);
            // The name shows only when a screen-name view exists and the item both can and wants
            // to show it.
            if (screenName != null && messageItem.canShowSenderName() && messageItem.showSenderName) {
                setScreenName(messageItem.senderName);
                if (screenName != null) {
                    screenName.setVisibility(VISIBLE);
                }
            } else {
                if (screenName != null) {
                    screenName.setVisibility(GONE);
                }
            }
            // Skipped in layout-editor previews, where isInEditMode is true; there the messenger
            // is never consulted.
            if (!isInEditMode()) {
                String jid = messageItem.senderJid;
                boolean haveSeted = false;
                if (messenger != null) {
                    ZoomBuddy myBuddy = messenger.getMyself();
                    ZoomBuddy buddy = null;
                    String phoneNumber = null;

                    // The sender is matched to the signed-in user by JID. For that user no phone
                    // number is kept, so an address-book item is never built from the user's own
                    // buddy.
                    if (myBuddy != null && jid != null && jid.equals(myBuddy.getJid())) {
                        buddy = myBuddy;
                        phoneNumber = null;
                    } else {
                        buddy = messenger.getBuddyWithJID(jid);
                        if (buddy != null) {
                            phoneNumber = buddy.getPhoneNumber();
                        }
                    }
                    String picturePath = null;
                    if (buddy != null) {
                        picturePath = buddy.getLocalPicturePath();
                    }

                    // A local picture is used only if its path names an existing regular file.
                    // Otherwise haveSeted stays false and the fallbacks below run.
                    if (!StringUtil.isEmptyOrNull(picturePath)) {
                        File localPictureFile = new File(picturePath);
                        if (localPictureFile.exists() && localPictureFile.isFile()) {
                            setAvatar(picturePath);
                            haveSeted = true;
                        }
                    }

                    if (!haveSeted) {
                        // Builds an address-book item at most once per message, and only for
                        // another user who has a phone number. The result is cached on the item,
                        // so later binds reuse it.
                        if (messageItem.addrBookItem == null && phoneNumber != null && buddy != null) {
                            messageItem.addrBookItem = IMAddrBookItem.fromZoomBuddy(buddy);
                        }

                        if (messageItem.addrBookItem != null) {
                            setAvatar(messageItem.addrBookItem
                                    .getAvatarPath(getContext()));
                        } else {
                            // Falls back to a null path when neither a picture nor an address-book
                            // item is found.
                            setAvatar((String) null);
                        }
                    }

                }
            }
        }


    }

    /**
     * The message argument is the local file path, and hidden is true only when that path has a
     * local file. Missing info leaves the name null and the size 0. Missing transfer info leaves
     * the state at 0, which takes the default branch and shows the completed layout without a
     * badge.
     */
    public final void updateFileState(PTAppProtos.FileIntegrationInfo info, String message, ZoomMessage.FileTransferInfo fileTransferInfo) {
        boolean hidden = false;
        if (message != null) {
            hidden = AppRequestBuilder.hasLocalFile(message);
        }
        String fileNameStr = null;
        long size = 0;

        if (info != null) {
            String content = info.getFileName();
            fileNameStr = content;
            size = info.getFileSize();
        }
        int state = 0;
        long speed = 0;
        long transferedSize = 0;
        int error = 0;

        if (fileTransferInfo != null) {
            speed = fileTransferInfo.bitsPerSecond;
            transferedSize = fileTransferInfo.transferredSize;
            error = fileTransferInfo.prevError;
            state = fileTransferInfo.state;
            // a finished transfer without its local file counts as not transferred
            if (!hidden
                    && (state == 13
                    || state == 4)) {
                state = 0;
            }
        }

        if (fileName != null && fileNameStr != null) {
            fileName.setText(fileNameStr);
        }

        if (fileIcon != null) {
            int iconResId = AndroidAppUtil.getFileIconResId(fileNameStr);
            fileIcon.setImageResource(iconResId);
        }

        // States 4 and 13 reach this switch only with hidden true, because the step above turns
        // them into 0 otherwise, so they always show the success badge. Any state outside the
        // listed values shows the completed layout with no badge and no progress bar. The paused
        // states 3 and 12 also clear the error, while 2 and 11 keep it.
        boolean isPaused = false;
        switch (state) {
            case 1:
            case 10:
                error = 0;
                break;
            case 2:
            case 11:
                isPaused = true;
                break;
            case 3:
            case 12:
                error = 0;
                isPaused = true;
                break;
            case 4:
            case 13:
                showCompletedState(size, hidden);
                return;
            default:
                showCompletedState(size, false);
                return;
        }

        updateTransferProgress(transferedSize, size, speed, isPaused, error);

    }

    /**
     * Hides the progress bar and the cancel button and writes the size with a source suffix.
     * isSent picks the success badge or clears the badge. A negative size leaves the size text
     * untouched.
     */
    public final void showCompletedState(long size, boolean isSent) {
        if (downloadProgress != null) {
            downloadProgress.setVisibility(GONE);
        }
        if (fileSize != null && size >= 0) {
            double sizeShowed = size;
            int sizeResId = R.string.zm_file_size_mb;
            // For example, 3,145,728 bytes is above 1,048,576 and shows as 3 MB, and 1,536 bytes
            // shows as 1.5 KB. Exactly 1,024 is not above the threshold, so it shows as a byte
            // count.
            if (size > 1024 * 1024) {
                sizeShowed = size / (1024 * 1024.0);
                sizeResId = R.string.zm_file_size_mb;

            } else if (size > 1024) {
                sizeShowed = size / 1024.0;
                sizeResId = R.string.zm_file_size_kb;
            } else {
                sizeResId = R.string.zm_file_size_bytes;
            }
            String sizeStr = formatFileSize(sizeShowed, sizeResId);
            // show from dropbox,onedrive,googdrive,box
            PTAppProtos.FileIntegrationInfo info = null;
            if (messageItem != null)
                info = messageItem.fileIntegrationInfo;
            String fromString = "";
            // Types 1 to 4 each append a phrase naming their storage service. Any other type
            // appends the open-in-browser text, and with no integration info nothing is appended.
            if (info != null) {
                int type = info.getType();
                switch (type) {
                    case 1:
                        fromString = getContext().getResources().getString(R.string.zm_mm_file_from_68764, getContext().getResources().getString(R.string.zm_btn_share_dropbox));
                        break;
                    case 2:
                        fromString = getContext().getResources().getString(R.string.zm_mm_file_from_68764, getContext().getResources().getString(R.string.zm_btn_share_one_drive));
                        break;
                    case 3:
                        fromString = getContext().getResources().getString(R.string.zm_mm_file_from_68764, getContext().getResources().getString(R.string.zm_btn_share_google_drive));
                        break;
                    case 4:
                        fromString = getContext().getResources().getString(R.string.zm_mm_file_from_68764, getContext().getResources().getString(R.string.zm_btn_share_box));
                        break;
                    default:
                        fromString = getContext().getResources().getString(R.string.zm_mm_open_in_browser_81340);
                        break;
                }
            }
            if (!StringUtil.isEmptyOrNull(fromString))
                sizeStr = AppRequestBuilder.concat(sizeStr, " ", fromString);

            fileSize.setText(sizeStr);
        }
        cancelButton.setVisibility(GONE);
        if (fileStatusImage != null) {
            if (isSent) {
                fileStatusImage.setImageResource(R.drawable.zm_filebadge_success);
            } else {
                fileStatusImage.setImageDrawable(null);
            }
        }

    }


    /**
     * Shows the progress bar, size line, cancel button and status badge while a transfer is
     * unfinished. A non-zero error replaces the size text with an error message and takes priority
     * over the paused badge.
     */
    public final void updateTransferProgress(long transferedSize,
                                        long size,
                                        long speed,
                                        boolean isPaused,
                                        int error) {
        if (downloadProgress != null) {
            downloadProgress.setVisibility(VISIBLE);
            // Multiplies before dividing so that integer division keeps the percentage: 512,000 of
            // 2,048,000 bytes gives 25. A size of 0 shows 0 instead of dividing by zero.
            if (size > 0) {
                downloadProgress.setProgress((int) (100L * transferedSize / size));
            } else {
                downloadProgress.setProgress(0);
            }
        }
        if (error == 0 && fileSize != null && size >= 0) {
            double sizeShowed = size;
            double transferedSizeShowed = transferedSize;
            int sizeResId = R.string.zm_ft_transfered_size_bytes;
            // Both amounts use the unit chosen from the total, so 512 KB done of a 3 MB file reads
            // as 0.5 of 3 MB. At or below 1,024 the byte resource set above is kept.
            if (size > 1024 * 1024) {
                sizeShowed = size / (1024 * 1024.0);
                transferedSizeShowed = transferedSize / (1024 * 1024.0);
                sizeResId = R.string.zm_ft_transfered_size_mb;

            } else if (size > 1024) {
                sizeShowed = size / 1024.0;
                transferedSizeShowed = transferedSize / 1024.0;
                sizeResId = R.string.zm_ft_transfered_size_kb;
            }

            String sizeStr = formatTransferSize(sizeShowed, transferedSizeShowed, sizeResId);

            // The speed is appended in parentheses only while the transfer is not paused. It is
            // scaled by the same 1,024 thresholds, so 2,097,152 gives 2 in the MB speed string.
            if (!isPaused) {
                NumberFormat df = NumberFormat.getNumberInstance();
                df.setMaximumFractionDigits(1);
                String speedStr = "";
                if (speed > 1024 * 1024) {
                    speedStr = df.format(speed / (1024 * 1024.0));
                    speedStr = getResources().getString(R.string.zm_ft_speed_mb, speedStr);

                } else if (speed > 1024) {
                    speedStr = df.format(speed / 1024.0);
                    speedStr = getResources().getString(R.string.zm_ft_speed_kb, speedStr);
                } else {
                    speedStr = df.format(speed);
                    speedStr = getResources().getString(R.string.zm_ft_speed_bytes, speedStr);
                }
                sizeStr = AppRequestBuilder.appendAndBuild(AppRequestBuilder.startBuilder(sizeStr, " ("), speedStr, ")");
            }
            fileSize.setText(sizeStr);
        }

        // The cancel button shows for every unfinished state, including paused and failed ones.
        if (cancelButton.getVisibility() != VISIBLE) {
            cancelButton.setVisibility(VISIBLE);
        }

        if (error != 0) {
            if (fileStatusImage != null) {
                fileStatusImage.setImageResource(R.drawable.zm_filebadge_error);
            }
        } else if (isPaused) {
            if (fileStatusImage != null) {
                fileStatusImage.setImageResource(R.drawable.zm_filebadge_paused);
            }
        } else {
            if (fileStatusImage != null) {
                fileStatusImage.setImageDrawable(null);
            }
        }

        if (error != 0 && fileSize != null) {
            int resId = R.string.zm_ft_error_unknown;
            // Codes 20 to 25 each select their own message resource. Any other non-zero code gets
            // the unknown-error text.
            switch (error) {
                case 25:
                    resId = R.string.zm_ft_error_network_disconnected;
                    break;
                case 24:
                    resId = R.string.zm_ft_error_url_timeout;
                    break;
                case 23:
                    resId = R.string.zm_ft_error_disk_io_error;
                    break;
                case 22:
                    resId = R.string.zm_ft_error_no_disk_space;
                    break;
                case 21:
                    resId = R.string.zm_ft_error_file_too_big;
                    break;
                case 20:
                    resId = R.string.zm_ft_error_invalid_file;
                    break;
                default:
                    resId = R.string.zm_ft_error_unknown;
            }

            fileSize.setText(getResources().getString(resId));
        }
    }

    /**
     * The resource receives the transferred amount first and the total second, so 0.5 and 3 are
     * passed in that order. Both are formatted with at most one fraction digit in the default
     * locale.
     */
    public final String formatTransferSize(double size, double transferedSize, int sizeResId) {
        NumberFormat df = NumberFormat.getNumberInstance();
        df.setMaximumFractionDigits(1);
        String sizeStr = df.format(size);
        String transferedSizeStr = df.format(transferedSize);

        sizeStr = getResources().getString(sizeResId, transferedSizeStr, sizeStr);
        return sizeStr;
    }

    /**
     * Uses at most one fraction digit in the default locale, so 1.5 stays 1.5 and 3.0 shows as 3
     * before being put into the size resource.
     */
    public final String formatFileSize(double size, int sizeResId) {
        NumberFormat df = NumberFormat.getNumberInstance();
        df.setMaximumFractionDigits(1);
        String sizeStr = df.format(size);

        sizeStr = getResources().getString(sizeResId, sizeStr);
        return sizeStr;
    }

    public void setAvatar(Bitmap bmp) {
        if (avatarView != null) {
            avatarView.setAvatar(bmp);
        }
    }

    public void setAvatar(String path) {
        if (avatarView != null) {
            avatarView.setAvatar(path);
        }
    }

    /**
     * A null name is ignored and leaves any earlier text in place. The parameter shadows the
     * field, so this.screenName is the view.
     */
    public void setScreenName(String screenName) {
        if (screenName == null) {
            return;
        }

        if (this.screenName != null) {
            this.screenName.setText(screenName);
        }
    }
}
