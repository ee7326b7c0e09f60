package app.chat.view.message.list;

/** What a message list does when a row is long-pressed, its avatar long-pressed or its transfer cancelled. */
public interface MessageListController {
    boolean onShowContextMenu(MessageItem item);

    boolean onLongClickAvatar(MessageItem item);

    void onClickCancel(MessageItem item);
}
