/*
 * Displays a sent-file message row. setMessageItem chooses a progress drawable from the transfer
 * state and resets z to zero. It then lets the parent bind the item, and finally sets the sending
 * and failure indicators from the message and transfer states. The failure flag is applied last,
 * so a failed item always ends with its sending indicator hidden.
 */
package com.belrozo.videobox.view.mm;

import app.meeting.contacts.MMMessageItem;
import app.meeting.contacts.MessageBackgroundDrawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alririx.lawyerapp.R;

public class MMMessageFileIntegrationToView extends MMMessageFileIntegrationView {
    public MMMessageFileIntegrationToView(Context paramContext) {
        super(paramContext);
    }

    public MMMessageFileIntegrationToView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public void a() {
        inflate(getContext(), R.layout.zm_mm_message_file_integration_to, this);
    }

    @Override
    public Drawable getMesageBackgroudDrawable() {
        return new MessageBackgroundDrawable(getContext(), 0, o.bubbleStyle, false, 0, 0, 0, 0);
    }

    /**
     * Failing forces the sending indicator off; clearing the failure leaves the sending indicator
     * as it is.
     */
    public void setFailed(boolean paramBoolean) {
        if (q != null) {
            q.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
            q.setImageResource(R.drawable.zm_mm_msg_state_fail);
        }
        if (paramBoolean) {
            setSending(false);
        }
    }

    @Override
    public void setMessageItem(MMMessageItem paramMMMessageItem) {
        boolean bool1 = true;
        int i = R.drawable.zm_downloading_percent_ondark;
        if (paramMMMessageItem.fileTransferInfo != null) {

            int currentState = paramMMMessageItem.fileTransferInfo.state;
            boolean bool3 = true;
            // States 1 to 4 keep the flag true and select the uploading drawable. Any other state,
            // or a missing transfer info, keeps the downloading drawable.
            if (currentState != 1) {
                if (currentState != 2 && currentState != 3 && currentState != 4) {
                    bool3 = false;
                } else {
                    bool3 = true;
                }
            }
            if (bool3) {
                i = R.drawable.zm_uploading_percent;
            }
        }
        Drawable localDrawable = getResources().getDrawable(i);
        // The new drawable takes the old one's bounds so it draws in the same area after the swap.
        localDrawable.setBounds(z.getProgressDrawable().getBounds());
        z.setProgressDrawable(localDrawable);

        z.setProgress(0);
        super.setMessageItem(paramMMMessageItem);
        setSending(paramMMMessageItem.messageState == 1);
        boolean bool2 = false;
        if (paramMMMessageItem.fileTransferInfo != null) {
            bool2 = false;
            if (paramMMMessageItem.fileTransferInfo.state == 2) {
                bool2 = true;
            }
            boolean bool4 = false;
            if (paramMMMessageItem.fileTransferInfo.state == 18) {
                bool4 = true;
            }
            bool2 = bool2 || bool4;
        }
        // Failure is shown for transfer state 2 or 18, or for message state 4 or 5. For example,
        // transfer state 3 with message state 5 gives true, and transfer state 3 with message
        // state 1 gives false.
        boolean bool3 = bool1;

        if (!bool2) {
            if (paramMMMessageItem.messageState == 4) {
                bool3 = bool1;
            } else {
                bool3 = false;
                if (paramMMMessageItem.messageState == 5) bool3 = true;
            }
        }

        setFailed(bool3);
    }

    public void setSending(boolean paramBoolean) {
        if (v != null) {
            v.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
        }
    }
}
