// Stands in for the meeting SDK's message-row base (com.belrozo.videobox.view.mm.AbsMessageView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import app.chat.view.message.list.MessageItem;
import app.chat.view.message.list.MessageListController;
import app.meeting.contacts.ChatMessage;
import app.meeting.contacts.MMMessageItem;
import app.meeting.contacts.MessageTemplate;

/**
 * One row of the message list. A row lays itself out in a() and finds its views in b(); the
 * plain row shows the sender and the text, with a status icon (q) that is tapped to resend.
 * It hands taps to the listeners that the list sets; a long press opens the list's menu.
 */
public class AbsMessageView extends LinearLayout {

    public interface OnShowContextMenuListener {
    }

    public interface OnClickMessageListener {
        void onClickMessage(MessageItem item);
    }

    public interface OnClickStatusImageListener {
        void onClickStatusImage(MessageItem item);
    }

    public interface OnClickAvatarListener {
        void onClickAvatar(MessageItem item);
    }

    public interface OnLongClickAvatarListener {
    }

    public interface OnClickCancelListener {
    }

    /** Long press on a row. */
    public interface n extends OnShowContextMenuListener {
    }

    /** Tap on a row. */
    public interface i_2 extends OnClickMessageListener {
        void c(ChatMessage item);

        @Override
        default void onClickMessage(MessageItem item) {
            c((ChatMessage) item);
        }
    }

    /** Tap on the status icon. */
    public interface j_2 extends OnClickStatusImageListener {
        void b(ChatMessage item);

        @Override
        default void onClickStatusImage(MessageItem item) {
            b((ChatMessage) item);
        }
    }

    /** Tap on the avatar. */
    public interface d_2 extends OnClickAvatarListener {
        void d(ChatMessage item);

        @Override
        default void onClickAvatar(MessageItem item) {
            d((ChatMessage) item);
        }
    }

    public interface e_2 extends OnClickCancelListener {
    }

    public interface m extends OnLongClickAvatarListener {
    }

    public interface c_2 {
    }

    /** Tap on a meeting number in a message's text. */
    public interface h_2 {
        void showMeetingNumberMenu(String meetingNo);
    }

    public interface a_2 {
    }

    public interface b_2 {
    }

    public interface g_2 {
    }

    /** Tap on a template's link. */
    public interface f_2 {
        void f(MessageTemplate.LinkInfo link);
    }

    public interface k_2 {
    }

    /** The list's answers to a long press, an avatar's long press (a mention) and a cancelled transfer. */
    public interface l extends MessageListController {
        boolean inviteContact(ChatMessage item);

        void cancelFileTransfer(ChatMessage item);

        @Override
        default boolean onShowContextMenu(MessageItem item) {
            return false;
        }

        @Override
        default boolean onLongClickAvatar(MessageItem item) {
            return inviteContact((ChatMessage) item);
        }

        @Override
        default void onClickCancel(MessageItem item) {
            cancelFileTransfer((ChatMessage) item);
        }
    }

    /** The item shown. */
    public MMMessageItem o;
    /** Status icon (failed), sending spinner, sender name, transfer bar, text. */
    public ImageView q;
    public View v;
    public TextView w;
    public ProgressBar z;
    public TextView textView;
    /** The sender's picture on another's message: a tap opens the sender's page, a long press mentions them. */
    public com.belrozo.videobox.view.AvatarView avatar;

    private n showContextMenuListener;
    private i_2 clickMessageListener;
    private j_2 clickStatusImageListener;
    private d_2 clickAvatarListener;
    private e_2 clickCancelListener;
    private m longClickAvatarListener;
    private h_2 meetingNoListener;
    private boolean textLongPressed;

    public AbsMessageView(Context context) {
        this(context, null);
    }

    public AbsMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        a();
        b();
        setOnClickListener(view -> {
            if (clickMessageListener != null && o != null) {
                clickMessageListener.onClickMessage(o);
            }
        });
        setOnLongClickListener(view -> {
            if (getParent() instanceof MMMessageListView && o instanceof ChatMessage) {
                ((MMMessageListView) getParent()).showContextMenu((ChatMessage) o);
                return true;
            }
            return false;
        });
        if (q != null) {
            q.setOnClickListener(view -> {
                if (clickStatusImageListener != null && o != null) {
                    clickStatusImageListener.onClickStatusImage(o);
                }
            });
        }
    }

    /** Lays the row out: the plain row has the sender's picture, a name, a text and a status icon. */
    public void a() {
        avatar = new com.belrozo.videobox.view.AvatarView(getContext());
        avatar.setId(R.id.avatarView);
        avatar.setOnClickListener(view -> {
            if (clickAvatarListener != null && o != null) {
                clickAvatarListener.onClickAvatar(o);
            }
        });
        avatar.setOnLongClickListener(view -> longClickAvatarListener instanceof MessageListController && o != null
                && ((MessageListController) longClickAvatarListener).onLongClickAvatar(o));
        addView(avatar);
        TextView name = new TextView(getContext());
        name.setId(R.id.txtScreenName);
        addView(name);
        TextView text = new TextView(getContext());
        text.setId(R.id.txtMessage);
        addView(text);
        ImageView status = new ImageView(getContext());
        status.setId(R.id.imgStatus);
        status.setImageResource(R.drawable.zm_mm_msg_state_fail);
        status.setVisibility(GONE);
        addView(status);
    }

    /** Finds the row's views. */
    public void b() {
        q = findViewById(R.id.imgStatus);
        v = findViewById(R.id.progressBar1);
        w = findViewById(R.id.txtScreenName);
        z = findViewById(R.id.downloadPercent);
        textView = findViewById(R.id.txtMessage);
    }

    /** Shows a row of the list. */
    public void setMessageItem(MMMessageItem item) {
        o = item;
        // A message grouped with the one before it (same sender) does not show its sender again.
        item.hideSenderInfo = item instanceof app.meeting.contacts.ChatMessage && ((app.meeting.contacts.ChatMessage) item).isGroupedWithPrev;
        setMessageItem((MessageItem) item);
    }

    /** The plain row: the sender (in groups), the text, and the failed icon for a failed message. */
    public void setMessageItem(MessageItem item) {
        if (w != null) {
            w.setText(item.senderName);
            w.setVisibility(item.canShowSenderName() && !item.hideSenderInfo ? VISIBLE : GONE);
        }
        if (textView != null) {
            textView.setText(item.body);
            // Only a text message's numbers are linked: a file's or a picture's name is tapped to open it.
            if (!(item instanceof MMMessageItem) || ((MMMessageItem) item).messageType <= 1) {
                linkMeetingNumbers();
            }
        }
        if (q != null && o != null) {
            q.setVisibility(o.messageState == 4 || o.messageState == 5 ? VISIBLE : GONE);
        }
        if (avatar != null) {
            // The sender's picture on this device, as the file row shows it; the default disc without one.
            com.belrozo.videobox.ptapp.mm.ZoomBuddy sender = item.senderJid == null ? null
                    : com.belrozo.videobox.ptapp.PTApp.getInstance().getZoomMessenger().getBuddyWithJID(item.senderJid);
            avatar.setAvatar(sender == null ? null : sender.getLocalPicturePath());
            avatar.setVisibility(item.isComeFromMe || item.senderJid == null ? GONE : item.hideSenderInfo ? INVISIBLE : VISIBLE);
        }
    }

    public OnShowContextMenuListener getOnShowContextMenuListener() {
        return showContextMenuListener;
    }

    public OnClickMessageListener getOnClickMessageListener() {
        return clickMessageListener;
    }

    public OnClickStatusImageListener getOnClickStatusImageListener() {
        return clickStatusImageListener;
    }

    public OnClickAvatarListener getOnClickAvatarListener() {
        return clickAvatarListener;
    }

    public OnLongClickAvatarListener getOnLongClickAvatarListener() {
        return longClickAvatarListener;
    }

    public OnClickCancelListener getOnClickCancelListenter() {
        return clickCancelListener;
    }

    public void setOnShowContextMenuListener(n listener) {
        showContextMenuListener = listener;
    }

    public void setOnClickMessageListener(i_2 listener) {
        clickMessageListener = listener;
    }

    public void setOnClickStatusImageListener(j_2 listener) {
        clickStatusImageListener = listener;
    }

    public void setOnClickAvatarListener(d_2 listener) {
        clickAvatarListener = listener;
    }

    public void setOnClickCancelListenter(e_2 listener) {
        clickCancelListener = listener;
    }

    public void setOnLongClickAvatarListener(m listener) {
        longClickAvatarListener = listener;
    }

    public void setOnClickAddonListener(c_2 listener) {
    }

    public void setOnClickMeetingNOListener(h_2 listener) {
        meetingNoListener = listener;
    }

    /**
     * Meeting numbers (9 to 11 digits) in the text are tapped to open the list's meeting-number menu; the digits
     * that begin an e-mail address (123456789@qq.com) are not a number.
     */
    private void linkMeetingNumbers() {
        CharSequence body = textView.getText();
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(?<![0-9])[0-9]{9,11}(?![0-9@])").matcher(body);
        if (meetingNoListener == null || !matcher.find()) {
            return;
        }
        android.text.SpannableString text = new android.text.SpannableString(body);
        do {
            final String meetingNo = matcher.group();
            text.setSpan(new android.text.style.ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!textLongPressed) {
                        meetingNoListener.showMeetingNumberMenu(meetingNo);
                    }
                }
            }, matcher.start(), matcher.end(), 0);
        } while (matcher.find());
        textView.setText(text);
        textView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        // The linked text now takes the touches: its long press still opens the row's menu, and the lift that ends it taps no number.
        textView.setOnTouchListener((view, event) -> {
            textLongPressed = textLongPressed && event.getActionMasked() != android.view.MotionEvent.ACTION_DOWN;
            return false;
        });
        textView.setOnLongClickListener(view -> {
            boolean handled = performLongClick();
            // Only a touch held down (the text pressed) ends in a lift; a screen reader's long press has none, and its link then taps the number.
            textLongPressed = handled && view.isPressed();
            return handled;
        });
    }

    public void setmOnClickActionListener(a_2 listener) {
    }

    public void setmOnClickActionMoreListener(b_2 listener) {
    }

    public void setOnClickLinkPreviewListener(g_2 listener) {
    }

    public void setmOnClickGiphyBtnListener(k_2 listener) {
    }

    public void setmOnClickTemplateActionMoreListener(l listener) {
    }

    public void setmOnClickTemplateListener(f_2 listener) {
    }
}
