/*
 * Backs a RecyclerView chat list with two lists: allItems holds the real messages sorted by
 * timestamp and then sequence, and visibleItems is rebuilt from it whenever notifyDataSetChanged
 * fires. The rebuild adds time-header rows, marks messages that group with the one before, and
 * places the new-message marker. onCreateViewHolder builds a row view for each message type and
 * registers this adapter as every listener on it; the handlers shown here open files and images,
 * offer to resend, open contact details, follow links and act on Giphy buttons. They use the
 * session named by sessionId, taken from PTApp's messenger, or call into messageListView. Methods
 * that edit allItems (insertSorted, removeFromAllItems, doGiphyAction) do not notify, so callers
 * must call notifyDataSetChanged afterwards or the rows will not change.
 */
package app.meeting.contacts;

import app.core.util.helper.AppRequestBuilder;
import app.chat.dialog.ChatCancelListener;
import app.chat.dialog.DialogDismissListener;
import app.chat.dialog.MessageListFragment;

import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.AddrBookItemDetailsActivity;
import com.belrozo.videobox.MMImageListActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.UnSupportMessageMgr;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMGiphyToView;
import com.belrozo.videobox.view.mm.MMMessageAudioToView;
import com.belrozo.videobox.view.mm.MMMessageBlewNewMsgView;
import com.belrozo.videobox.view.mm.MMMessageCallFromView;
import com.belrozo.videobox.view.mm.MMMessageCallToView;
import com.belrozo.videobox.view.mm.MMMessageCodeSnippetToView;
import com.belrozo.videobox.view.mm.MMMessageFileIntegrationToView;
import com.belrozo.videobox.view.mm.MMMessageFileToView;
import com.belrozo.videobox.view.mm.MMMessageLinkPreviewToView;
import com.belrozo.videobox.view.mm.MMMessageListView;
import com.belrozo.videobox.view.mm.MMMessageLodingView;
import com.belrozo.videobox.view.mm.MMMessagePicToView;
import com.belrozo.videobox.view.mm.MMMessageRemoveHistory;
import com.belrozo.videobox.view.mm.MMMessageSystemTimeView;
import com.belrozo.videobox.view.mm.MMMessageSystemView;
import com.belrozo.videobox.view.mm.MMMessageToView;
import com.belrozo.videobox.view.mm.MMMessageUnSupportFromView;
import com.belrozo.videobox.view.mm.MMMessageUnSupportToView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.CollectionsUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

/**
 * One class serves as the adapter and as the target of every row callback interface it implements,
 * so rows need no listener objects of their own.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AbsMessageView.n,
        AbsMessageView.i_2, AbsMessageView.j_2, AbsMessageView.d_2, AbsMessageView.e_2, AbsMessageView.m,
        AbsMessageView.c_2, AbsMessageView.h_2, AbsMessageView.a_2, AbsMessageView.b_2, AbsMessageView.g_2,
        AbsMessageView.f_2, AbsMessageView.k_2, AbsMessageView.l {
  /**
   * Used to build row views, read string resources and start the image viewer; for file rows
   * openMessageFile casts it to ZMActivity, so it must be one there.
   */
  public Context           context;
  /**
   * Rows as displayed, rebuilt by the observer on each data-set change; adapter positions index
   * into this list, and it includes synthetic time headers and the marker that allItems lacks.
   */
  public List<ChatMessage> visibleItems       = new ArrayList<>();
  /**
   * Real messages only, kept in timestamp-then-sequence order by insertSorted; the rebuild walks
   * this list front to back.
   */
  public List<ChatMessage> allItems           = new ArrayList<>();
  public List<ChatMessage> pendingItems       = new ArrayList<>();
  /**
   * Set by the owner after construction; b, d, openMessageFile and inviteContact use it without a
   * null check, so it must be assigned before any row is tapped.
   */
  public MMMessageListView messageListView;

  /**
   * Names the session looked up on each rebuild and in most handlers; if the messenger has no such
   * session, the rebuild leaves visibleItems empty.
   */
  public String               sessionId;
  /**
   * Records the message whose download was last started from openMessageFile.
   */
  public String               lastSelectedMessageId = null;
  /**
   * Synthetic type-36 marker row built by setNewMsgMark; null means no marker is placed.
   */
  public ChatMessage          newMsgMarkItem;
  /**
   * When true, a marker that finds no later row during the rebuild is dropped instead of being
   * kept for later rebuilds.
   */
  public boolean              keepNewMsgMark;
  /**
   * Latch that makes setNewMsgMark ignore further calls once a marker was set or keep mode turned
   * on.
   */
  public boolean              hasNewMsgMark;
  public final static String  LOG_TAG               = "j1";

  /**
   * Only onChanged is overridden, so the rebuild runs for notifyDataSetChanged and not for
   * item-range notifications such as notifyItemInserted.
   */
  public MessageAdapter(Context context) {
    this.context = context;
    registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        // Clearing comes first, so an early return below leaves no rows at all while the messenger
        // or the session is missing.
        visibleItems.clear();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
          return;
        }
        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        if (session == null) {
          return;
        }

        int size = allItems.size();
        for (int i = 0; i < size; i++) {
          ChatMessage message = allItems.get(i);
          // The first message is never grouped; any later one starts ungrouped and is grouped only
          // when all four conditions below hold.
          if (i != 0 && visibleItems.size() != 0) {
            message.isGroupedWithPrev = false;
            final ChatMessage prevMessage = allItems.get(i - 1);
            // Example: two adjacent messages with the same senderJid, where the earlier one is not
            // deleted and neither is marked unread, share a group; a new time header further down
            // still resets the flag.
            if (TextUtils.equals(prevMessage.senderJid, message.senderJid)
                && !prevMessage.isDeleted
                && !session.isMessageMarkUnread(message.xppId)
                && !session.isMessageMarkUnread(prevMessage.xppId)) {
              message.isGroupedWithPrev = true;
            }
          } else {
            message.isGroupedWithPrev = false;
          }

          ChatMessage lastSysTimeViewItem = null;
          if (visibleItems.size() > 0) {
            // Searches backwards for the newest time header (type 19, the kind this loop creates);
            // getItemCount equals visibleItems.size here, so the scan covers every row built so
            // far.
            int lastTimeViewIndex = -1;
            if (visibleItems.size() != 0) {
              int count = getItemCount();
              for (int j = count - 1; j >= 0; j--) {
                ChatMessage chatMessage = visibleItems.get(j);
                if (chatMessage.type == 19) {
                  lastTimeViewIndex = j;
                  break;
                }
              }
            }

            if (lastTimeViewIndex >= 0) {
              lastSysTimeViewItem = visibleItems.get(lastTimeViewIndex);
            }
          }
          // a new time header when more than five minutes passed since the last one
          if (lastSysTimeViewItem == null || message.timestamp - lastSysTimeViewItem.timestamp > 5 * 60 * 1000 || message.timestamp < lastSysTimeViewItem.timestamp) {
            ChatMessage chatMessageItem = new ChatMessage();
            chatMessageItem.sessionId = sessionId;
            chatMessageItem.timestamp = message.timestamp;
            chatMessageItem.type = 19;
            chatMessageItem.sequence = message.sequence;
            chatMessageItem.messageId = AppRequestBuilder.newKeyedBuilder("time").append(System.currentTimeMillis()).toString();
            // The message whose id is "TIMED_CHAT_MSG_ID" gets no header row, yet it still starts
            // a new group as if one were there.
            if (!message.messageId.equals("TIMED_CHAT_MSG_ID")) {
              visibleItems.add(chatMessageItem);
            }
            message.isGroupedWithPrev = false;
          }
          visibleItems.add(message);
        }
        // The marker goes before the first row whose sequence exceeds the marker's; time headers
        // copy their message's sequence, so they can be that row.
        if (newMsgMarkItem != null && !CollectionsUtil.b(visibleItems)) {
          int indexForInsert = -1;
          for (int i = 0; i < visibleItems.size(); i++) {
            ChatMessage msgItem = visibleItems.get(i);
            if (msgItem.sequence > newMsgMarkItem.sequence) {
              indexForInsert = i;
              break;
            }
          }
          // No later row exists: in keep mode the marker is discarded, otherwise it stays set and
          // is tried again on the next rebuild without being shown now.
          if (indexForInsert == -1) {
            if (keepNewMsgMark) {
              newMsgMarkItem = null;
            }
          } else if (indexForInsert == 0) {
            visibleItems.add(0, newMsgMarkItem);
          } else {
            // Despite its name this is the first later row; if it is not a header, a header
            // carrying its timestamp is inserted so the rows after the marker begin with a time
            // and an ungrouped message.
            ChatMessage prevItem = visibleItems.get(indexForInsert);
            if (prevItem.type != 19) {
              ChatMessage chatMessageItem = new ChatMessage();
              chatMessageItem.sessionId = sessionId;
              chatMessageItem.timestamp = prevItem.timestamp;
              chatMessageItem.sequence = prevItem.sequence;
              chatMessageItem.type = 19;
              chatMessageItem.messageId = AppRequestBuilder.newKeyedBuilder("time").append(System.currentTimeMillis()).toString();
              prevItem.isGroupedWithPrev = false;
              visibleItems.add(indexForInsert, chatMessageItem);
            }
            // Inserting at the same index puts the marker before that header. Example: rows [H seq
            // 5, A seq 5, B seq 8] and marker seq 6 give index 2, then [H, A, marker, H', B].
            visibleItems.add(indexForInsert, newMsgMarkItem);
          }
        }
      }
    });
  }

  /**
   * Callback that forwards to openMessageFile.
   */
  @Override
  public void c(ChatMessage msgItem) {
    openMessageFile(msgItem);
  }

  @Override
  public int getItemCount() {
    return visibleItems.size();
  }

  /**
   * The position serves as the id, so a row's id changes whenever headers or the marker shift it.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * The view type is the message type itself; an out-of-range position yields 0, the type
   * onCreateViewHolder maps to the text-from view.
   */
  @Override
  public int getItemViewType(int position) {
    ChatMessage message = getItem(position);
    if (message != null) {
      return message.type;
    }
    return 0;
  }

  /**
   * Returns null for any position outside visibleItems rather than throwing.
   */
  public ChatMessage getItem(int position) {
    if (position >= 0 && position < getItemCount()) {
      return visibleItems.get(position);
    }
    return null;
  }

  /**
   * Looks only in allItems by messageId, so time headers and the marker are never returned.
   */
  public ChatMessage findItemById(String messageId) {
    int indexInAll = findIndexInAllItems(messageId);
    if (indexInAll >= 0) {
      return allItems.get(indexInAll);
    }
    return null;
  }

  /**
   * Collects, in list order, every message in allItems with an equal zoomFileWebId; the result is
   * empty when none match.
   */
  public List<ChatMessage> findItemsByWebId(String zoomFileWebId) {
    if (StringUtil.m(zoomFileWebId)) {
      return null;
    }
    List<ChatMessage> list = new ArrayList<>();
    for (int i = 0; i < allItems.size(); i++) {
      ChatMessage message = allItems.get(i);
      if (zoomFileWebId.equals(message.zoomFileWebId)) {
        list.add(message);
      }
    }
    return list;
  }

  /**
   * Keeps allItems ordered; a message whose messageId already exists replaces the old entry in
   * place without being moved, even if its timestamp changed.
   */
  public void insertSorted(ChatMessage message) {
    if (message == null) {
      return;
    }

    int indexInAll = findIndexInAllItems(message.messageId);
    if (indexInAll < 0) {
      int indexForInsert = -1;
      for (int i = 0; i < allItems.size(); i++) {
        ChatMessage msgItem = allItems.get(i);
        // The new message goes before the first item that is later in time, or has the same time
        // and a higher sequence. Example: items at times 10, 20 (seq 1), 20 (seq 3) and a new one
        // at 20 with seq 2 give index 2.
        if (msgItem.timestamp > message.timestamp || (msgItem.timestamp == message.timestamp && msgItem.sequence > message.sequence)) {
          indexForInsert = i;
          break;
        }
      }
      // Nothing later was found, so the message is appended at the end.
      if (indexForInsert < 0) {
        allItems.add(message);
      } else {
        allItems.add(indexForInsert, message);
      }
    } else {
      allItems.set(indexInAll, message);
    }
  }

  /**
   * True only when the id belongs to the last row; headers and the marker count as rows, so a
   * message followed by either is not last.
   */
  public boolean isLastVisibleMessage(String msgId) {
    if (msgId == null) {
      return false;
    }

    for (int i = 0; i < visibleItems.size(); i++) {
      ChatMessage item = visibleItems.get(i);
      if (msgId.equals(item.messageId)) {
        return i == visibleItems.size() - 1;
      }
    }
    return false;
  }

  /**
   * Removal is handed to messageListView, and only for an item that is currently visible.
   */
  public boolean removeMessageItem(ChatMessage message) {
    if (visibleItems.indexOf(message) >= 0) {
      if (messageListView != null) {
        messageListView.W(message);
      }

    }
    return true;
  }

  /**
   * Removes the first match only and does not notify; visibleItems keeps the item until the next
   * rebuild.
   */
  public void removeFromAllItems(String msgId) {
    if (msgId == null) {
      return;
    }

    for (int i = 0; i < allItems.size(); i++) {
      ChatMessage message = allItems.get(i);
      if (msgId.equals(message.messageId)) {
        allItems.remove(i);
        break;
      }
    }
  }

  /**
   * Linear search by messageId; returns -1 for a null or unknown id.
   */
  public int findIndexInAllItems(String msgId) {
    if (msgId == null) {
      return -1;
    }
    for (int i = 0; i < allItems.size(); i++) {
      ChatMessage message = allItems.get(i);
      if (msgId.equals(message.messageId)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Compares the value with each row's sequence, not its timestamp; since headers copy their
   * message's sequence, the first match can be a header. Values of zero or below return -1.
   */
  public int findIndexByTime(long time) {
    if (time <= 0) {
      return -1;
    }

    for (int i = 0; i < visibleItems.size(); i++) {
      ChatMessage message = visibleItems.get(i);
      if (time == message.sequence) {
        return i;
      }
    }
    return -1;
  }

  public int findIndexInVisibleItems(String msgId) {
    if (msgId == null) {
      return -1;
    }
    for (int i = 0; i < visibleItems.size(); i++) {
      ChatMessage message = visibleItems.get(i);
      if (msgId.equals(message.messageId)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Matches on xppId, unlike the index lookups above, which use messageId.
   */
  public ChatMessage findItemInAllItems(String msgId) {
    if (msgId == null) {
      return null;
    }
    for (int i = 0; i < allItems.size(); i++) {
      ChatMessage message = allItems.get(i);
      if (msgId.equals(message.xppId)) {
        return message;
      }
    }
    return null;
  }

  /**
   * Handles a tap on a message's status icon: retries decrypting end-to-end text, offers to resend
   * failed sends and re-checks auto-download for type-4 images.
   */
  @Override
  public void b(ChatMessage msgItem) {
    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }

    ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
    if (session == null) {
      return;
    }

    // In a group chat nothing is done unless the group exists and the user is still a member.
    if (session.isGroup()) {
      ZoomGroup group = session.getSessionGroup();
      if (group == null || !group.amIInGroup()) {
        return;
      }
    }

    // End-to-end messages need a good connection; text ones are decoded, notified and returned
    // from here, so they never reach the resend prompt.
    if (msgItem.isE2E) {
      if (!zoomMessenger.isConnectionGood()) {
        return;
      }
      if (msgItem.isE2ETextMessage()) {
        int ret = zoomMessenger.e2eTryDecodeMessage(sessionId, msgItem.messageId);
        // A return of 0 copies the refreshed body and state from the session's copy; 37 shows the
        // decrypting text with state 3; any other value leaves the item as it was.
        if (ret == 0) {
          ZoomMessage e2eMessage = session.getMessageById(msgItem.messageId);
          if (e2eMessage != null) {
            msgItem.body = e2eMessage.getBody();
            msgItem.state = e2eMessage.getMessageState();
          }
        } else if (ret == 37) {
          msgItem.state = 3;
          msgItem.body = context.getResources().getString(R.string.zm_msg_e2e_message_decrypting);
        }
        notifyDataSetChanged();
        return;
      }
    }

    boolean isFileSendFailed = false;
    // File-like types read their failure from fileTransferInfo when present, otherwise from the
    // file manager's record for the message.
    if (msgItem.type == 11
        || msgItem.type == 45
        || msgItem.type == 5
        || msgItem.type == 28) {
      if (msgItem.fileTransferInfo != null) {
        int transferState = msgItem.fileTransferInfo.state;
        isFileSendFailed = transferState == 2 || transferState == 18;
      } else {
        MMFileContentMgr fileMgr = PTApp.getInstance().getZoomFileContentMgr();
        if (fileMgr != null) {
          ZoomFile fileItem = fileMgr.getFileWithMessageID(sessionId, msgItem.xppId);
          if (fileItem != null) {
            isFileSendFailed = fileItem.getFileTransferState() == 18;
            // The ZoomFile obtained from the manager is destroyed once its state has been read.
            fileMgr.destroyFileObject(fileItem);
          }
        }
      }
    }

    // Confirmation dialog: OK runs ResendConfirmListener with the list view and message, and
    // Cancel runs ResendCancelListener.
    if (isFileSendFailed || msgItem.state == 4 || msgItem.state == 5) {
      MMMessageListView listView = messageListView;
      Context viewContext = listView.getContext();
      if (viewContext != null) {
        AlertParams params = new AlertParams(viewContext);
        params.setMessage(viewContext.getString(R.string.zm_mm_msg_resend_message_confirm));
        params.cancelable = true;
        params.positiveListener = new ResendConfirmListener(listView, msgItem);
        params.positiveText = params.context.getString(R.string.zm_btn_ok);
        ResendCancelListener cancelListener = new ResendCancelListener(listView);
        params.negativeText = params.context.getString(R.string.zm_btn_cancel);
        params.negativeListener = cancelListener;
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        dialog.setCancelable(params.cancelable);
        dialog.show();
      }
    }
    // Runs even after the resend dialog is shown; it asks the session to check auto-download,
    // clears the pending flag and notifies.
    if (msgItem.type == 4) {
      session.checkAutoDownloadForMessage(msgItem.messageId);
      msgItem.autoDownloadPending = false;
      notifyDataSetChanged();
    }
  }

  /**
   * Opens the contact details screen from an avatar tap, but only for clickable avatars whose
   * contact lookup succeeds and passes the check on the contact's u and D fields.
   */
  @Override
  public void d(ChatMessage msgItem) {
    MMMessageListView listView = messageListView;
    if (msgItem.isAvatarClickable()) {
      ZMActivity activity = (ZMActivity) listView.getContext();
      if (activity != null) {
        IMAddrBookItem item = listView.u(msgItem);
        if (item != null && PTApp.getInstance().getZoomMessenger() != null && (!item.u || item.D)) {
          AddrBookItemDetailsActivity.w0(activity, item, !listView.i, 0);
        }
      }
    }
  }

  /**
   * Opens the link's url through the fragment with a VIEW intent; any exception, such as no app
   * able to handle the url, is swallowed and the tap does nothing.
   */
  @Override
  public void f(MessageTemplate.LinkInfo link) {
    if (messageListView != null) {
      Fragment fragment = messageListView.d;
      if (fragment != null && link != null && !StringUtil.m(link.url)) {
        try {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(link.url));
          fragment.startActivity(intent);
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Opens the content of a tapped message according to its type, then logs an open-file event for
   * image types.
   */
  public void openMessageFile(final ChatMessage chatMessage) {
    switch (chatMessage.type) {
      // Types 2 and 3 are the audio rows built in onCreateViewHolder; a recalled message is handed
      // to messageListView and nothing else happens.
      case 2:
      case 3: {
        if (chatMessage.isRecalled) {
          messageListView.Y();
          return;
        }
        boolean needDownload = true;
        // An existing local file is used if messageListView.P accepts it; if not, the file is
        // deleted and downloaded again.
        if (!StringUtil.m(chatMessage.localFilePath)) {
          File file = new File(chatMessage.localFilePath);
          if (file.exists()) {
            boolean suc = messageListView.P(chatMessage);
            if (suc) {
              needDownload = false;
            } else {
              file.delete();
              needDownload = true;
            }
          }
        }

        if (needDownload) {
          ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
          if (zoomMessenger == null) {
            return;
          }

          // Type 3 is downloaded only when its state is 2; other states return without a download.
          if (chatMessage.type == 3) {
            if (chatMessage.state != 2) {
              return;
            }
          }

          ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
          if (session == null) {
            return;
          }
          // After the session accepts the download, the row is marked as downloading and notified,
          // the item is refreshed through the list view, and a waiting dialog is shown.
          boolean success = session.downloadFileForMessage(chatMessage.messageId);
          if (success) {
            chatMessage.isDownloading = true;
            lastSelectedMessageId = chatMessage.messageId;
            notifyDataSetChanged();

            MMMessageListView listView = messageListView;
            ZoomMessenger listMessenger = PTApp.getInstance().getZoomMessenger();
            if (listMessenger != null) {
              ZoomChatSession listSession = listMessenger.getSessionById(listView.h);
              if (listSession != null) {
                ZoomMessage zoomMessage = listSession.getMessageById(chatMessage.messageId);
                if (zoomMessage != null) {
                  ChatMessage updatedItem = listView.a0(zoomMessage);
                  if (updatedItem != null) {
                    updatedItem.isDownloading = true;
                  }
                  listView.b.notifyDataSetChanged();
                  MessageListFragment fragment = listView.d;
                  String waitingId = updatedItem != null ? updatedItem.messageId : chatMessage.messageId;
                  Activity activity = fragment.getActivity();
                  if (activity != null) {
                    // Any earlier waiting dialog is dismissed before a new one replaces it, and
                    // waitingMessageId records which message it waits for.
                    ProgressDialog dialog = fragment.waitingDialog;
                    if (dialog != null) {
                      dialog.dismiss();
                    }
                    fragment.waitingDialog = new ProgressDialog(activity);
                    fragment.waitingDialog.requestWindowFeature(1);
                    fragment.waitingDialog.setMessage(activity.getString(R.string.zm_msg_waiting));
                    fragment.waitingDialog.setCanceledOnTouchOutside(false);
                    fragment.waitingDialog.setCancelable(true);
                    fragment.waitingDialog.setOnCancelListener(new ChatCancelListener(fragment));
                    fragment.waitingDialog.setOnDismissListener(new DialogDismissListener(fragment));
                    fragment.waitingMessageId = waitingId;
                    fragment.waitingDialog.show();
                  }
                }
              }
            }
          }
        }
        break;
      }
      case 4:
      case 5:
      case 27:
      case 28:
      case 32:
      case 33: {
        // Types 5, 32 and 28 do nothing in states 4 or 1; the other image types always open the
        // viewer.
        if (chatMessage.type == 5
            || chatMessage.type == 32
            || chatMessage.type == 28) {
          if (chatMessage.state == 4
              || chatMessage.state == 1) {
            return;
          }
        }
        Context viewContext = context;
        String msgSessionId = chatMessage.sessionId;
        String xppId = chatMessage.xppId;
        List<ChatMessage> items = visibleItems;
        int imageListFlag = MMImageListActivity.p;
        if (viewContext != null && msgSessionId != null && items != null && xppId != null) {
          ArrayList<String> messageIds = new ArrayList<>();
          // Passes the xppId of every visible row, headers and marker included, so the viewer
          // receives the same ordering the list shows.
          for (ChatMessage item : items) {
            messageIds.add(item.xppId);
          }
          Intent intent = new Intent(viewContext, MMImageListActivity.class);
          intent.putStringArrayListExtra("message_ids", messageIds);
          intent.putExtra("session_id", msgSessionId);
          intent.putExtra("message_id", xppId);
          viewContext.startActivity(intent);
        }
        break;
      }
      case 10:
      case 11: {
        // Type 11 is skipped in states 4 or 1; type 10 always opens.
        if (chatMessage.type == 11) {
          if (chatMessage.state == 4
              || chatMessage.state == 1) {
            return;
          }
        }

        ZMActivity activity = (ZMActivity) context;
        String fileSessionId = sessionId;
        String messageId = chatMessage.messageId;
        String xppId = chatMessage.xppId;
        String webId = chatMessage.zoomFileWebId;
        int fileFlags = MessageFileFragment.DEFAULT_FLAGS;
        // The file screen opens with the message id, session id and xppId; zoomFileWebId is added
        // only when present.
        if (!StringUtil.m(messageId) && !StringUtil.m(messageId) && activity != null) {
          Bundle bundle = AppRequestBuilder.newBundle("messageId", messageId, "sessionId", fileSessionId);
          bundle.putString("messageXPPId", xppId);
          if (!StringUtil.m(webId)) {
            bundle.putString("zoomFileWebId", webId);
          }
          SimpleActivity.C0(activity, MessageFileFragment.class.getName(), bundle, 0, true, 1);
        }
        break;
      }
      case 45:
      case 46:
        // Type 45 is skipped in states 4 or 1; both types are then handed to messageListView.
        if (chatMessage.type == 45) {
          if (chatMessage.state == 4
              || chatMessage.state == 1) {
            return;
          }
        }
        messageListView.O(chatMessage);
        break;
    }

    // Runs after the switch, so the early returns above also skip this tracking event; it records
    // whether the session is a group.
    if (chatMessage.type == 4 || chatMessage.type == 5
        || chatMessage.type == 27 || chatMessage.type == 28) {
      ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
      if (zoomMessenger != null) {
        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        if (session != null) {
          ZoomLogEventTracking.eventTrackOpenFile(session.isGroup());
        }
      }
    }
  }

  /**
   * Binds the message into its row view, reports the bind to the fragment and, for unsupported
   * messages, starts a search by the message's sequence.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ChatMessage msgItem = getItem(position);
    if (msgItem instanceof ChatMessage) {
      if (holder instanceof ChatMessage.MessageViewHolder) {
        AbsMessageView messageView = (AbsMessageView) ((ChatMessage.MessageViewHolder) holder).itemView;
        if (messageView != null) {
          messageView.setMessageItem(msgItem);
        }
      }
      if (messageListView != null) {
        MessageListFragment fragment = messageListView.d;
        if (fragment != null) {
          fragment.onBindMessageItem(msgItem);
        }
        if (msgItem.isUnsupported) {
          UnSupportMessageMgr messageMgr = PTApp.getInstance().getUnsupportMessageMgr();
          if (messageMgr != null) {
            // The sequence is passed as a decimal string; this runs on every bind, so scrolling
            // back to a row repeats the search.
            messageMgr.searchUnSupportMessage(messageListView.h, "" + msgItem.sequence);
          }
        }
      }
    }
  }

  /**
   * Each type that getItemViewType can return needs a case here: an unlisted type leaves
   * messageView null and the listener setup below throws a NullPointerException.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    String messageTag = ChatMessage.TAG;
    AbsMessageView messageView = null;

    int type = viewType;
    switch (type) {
      // Views for types in the "from" direction come from ChatMessage factories; views for "to"
      // types are built here and tagged with a short label.
      case 0:
        messageView = ChatMessage.createTextFromView(context, null);
        break;
      case 1:
        messageView = new MMMessageToView(context);
        messageView.setTag("textTo");
        break;
      case 2:
        messageView = ChatMessage.createAudioFromView(context, null);
        break;
      case 3:
        messageView = new MMMessageAudioToView(context);
        messageView.setTag("audioTo");
        break;
      case 4:
      case 27:
        messageView = ChatMessage.createPicFromView(context, null);
        break;
      case 5:
      case 28:
        messageView = new MMMessagePicToView(context);
        messageView.setTag("picTo");
        break;
      case 10:
        messageView = ChatMessage.createFileFromView(context, null);
        break;
      case 11:
        messageView = new MMMessageFileToView(context);
        messageView.setTag("fileTo");
        break;
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 18:
      case 24:
      case 25:
      case 26:
        messageView = new MMMessageSystemView(context);
        messageView.setTag("systemMessage");
        break;
      case 19:
        messageView = new MMMessageSystemTimeView(context);
        messageView.setTag("systemMessageTime");
        break;
      case 21:
      case 22:
      case 23:
      case 40:
      case 43:
        messageView = new MMMessageCallFromView(context);
        messageView.setTag("callFrom");
        break;
      case 29:
        messageView = ChatMessage.createAddonView(context, null);
        break;
      case 30:
        messageView = new MMMessageUnSupportToView(context);
        messageView.setTag("UnSupportTo");
        break;
      case 31:
        messageView = new MMMessageUnSupportFromView(context);
        messageView.setTag("UnSupportFrom");
        break;
      case 32:
        messageView = new MMGiphyToView(context);
        messageView.setTag("GiphyTo");
        break;
      case 33:
        messageView = ChatMessage.createGiphyFromView(context, null);
        break;
      case 34:
        messageView = new MMMessageLinkPreviewToView(context);
        messageView.setTag("LinkPreviewTo");
        break;
      case 35:
        messageView = ChatMessage.createLinkPreviewFromView(context, null);
        break;
      case 36:
        messageView = new MMMessageBlewNewMsgView(context);
        messageView.setTag("newMsgBelow");
        break;
      case 37:
        messageView = ChatMessage.createCodeSnippetFromView(context, null);
        break;
      case 38:
        messageView = new MMMessageCodeSnippetToView(context);
        messageView.setTag("codeSnippetTo");
        break;
      case 39:
        messageView = new MMMessageRemoveHistory(context, null);
        messageView.setTag("removeHistory");
        break;
      case 41:
        messageView = ChatMessage.createTemplateView(context, null);
        break;
      case 42:
        messageView = new MMMessageLodingView(context);
        messageView.setTag("LodingView");
        break;
      case 44:
        messageView = new MMMessageCallToView(context);
        messageView.setTag("callTo");
        break;
      case 45:
        messageView = new MMMessageFileIntegrationToView(context);
        messageView.setTag("fileIntegrationTo");
        break;
      case 46:
        messageView = ChatMessage.createFileIntegrationFromView(context, null);
        break;
      default:
        break;
    }
    ChatMessage.MessageViewHolder holder = new ChatMessage.MessageViewHolder(messageView);

    // Every setter receives this adapter, so each row reports its events to the matching interface
    // method implemented above.
    messageView.setOnShowContextMenuListener(this);
    messageView.setOnClickMessageListener(this);
    messageView.setOnClickStatusImageListener(this);
    messageView.setOnClickAvatarListener(this);
    messageView.setOnClickCancelListenter(this);
    messageView.setOnLongClickAvatarListener(this);
    messageView.setOnClickAddonListener(this);
    messageView.setOnClickMeetingNOListener(this);
    messageView.setmOnClickActionListener(this);
    messageView.setmOnClickActionMoreListener(this);
    messageView.setOnClickLinkPreviewListener(this);
    messageView.setmOnClickGiphyBtnListener(this);
    messageView.setmOnClickTemplateActionMoreListener(this);
    messageView.setmOnClickTemplateListener(this);
    return holder;
  }

  /**
   * Cancels a file transfer; a message still in state 1 is deleted locally and removed from the
   * list, while any other message is refreshed from the session.
   */
  public void cancelFileTransfer(final ChatMessage msgItem) {
    if (msgItem == null) {
      return;
    }
    if (messageListView != null) {
      ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
      if (zoomMessenger != null) {
        // The state is read before FT_Cancel, so the choice below depends on the state the row had
        // when cancel was requested.
        boolean notStarted = msgItem.state == 1;
        zoomMessenger.FT_Cancel(msgItem.sessionId, msgItem.messageId);
        ZoomChatSession session = zoomMessenger.getSessionById(msgItem.sessionId);
        if (session != null) {
          if (notStarted) {
            session.deleteLocalMessage(msgItem.messageId);
            messageListView.b.removeFromAllItems(msgItem.messageId);
            messageListView.b.notifyDataSetChanged();
          } else {
            ZoomMessage zoomMessage = session.getMessageById(msgItem.messageId);
            if (zoomMessage != null) {
              messageListView.a0(zoomMessage);
            }
          }
        }
      }
    }
  }

  /**
   * Returns null without a giphyId or messenger; otherwise returns the download result when the
   * GIF must be fetched, or "" when its info is missing or the file already exists.
   */
  public String doGiphyAction(final ChatMessage message) {
    if (TextUtils.isEmpty(message.giphyId)) {
      return null;
    }
    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
    if (zoomMessenger == null) {
      return null;
    }
    int indexInAll = findIndexInAllItems(message.messageId);
    String url = "";
    PTAppProtos.GiphyMsgInfo myGiphyMsgInfo = zoomMessenger.getGiphyInfo(message.giphyId);
    if (myGiphyMsgInfo != null) {
      if (!zoomMessenger.checkGiphyFileIsExist(message.giphyId)) {
        url = zoomMessenger.downloadGIFFromGiphyByUrl(message.giphyId, "", "", myGiphyMsgInfo.getMobileUrl());
      }
    }
    // Stores the message without notifying: inserted in order when new, replaced in place when its
    // messageId is already present.
    if (indexInAll == -1) {
      insertSorted(message);
    } else {
      allItems.set(indexInAll, message);
    }
    return url;
  }

  /**
   * Dispatches on the tapped Giphy button: cancel drops the preview and notifies, shuffle swaps in
   * a new messageId and does not notify, send posts the GIF.
   */
  public void onGiphyButtonClick(ChatMessage message, View view) {
    if (view.getId() == R.id.giphy_cancel_btn) {
      removeFromAllItems(message.messageId);
      notifyDataSetChanged();
    } else if (view.getId() == R.id.giphy_shuffle_btn) {
      ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
      if (zoomMessenger == null) {
        return;
      }
      message.messageId = zoomMessenger.getGiphyInfoByStr(String.valueOf(message.body), message.sessionId, 1);
    } else if (view.getId() == R.id.giphy_send_btn) {
      if (messageListView != null) {
        MessageListFragment fragment = messageListView.d;
        if (fragment != null) {
          ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
          if (zoomMessenger != null) {
            String[] result = new String[1];
            // Success means a return of 0 and a non-empty id in result[0]; the preview is then
            // removed by its messageId from the list view's adapter and the list notified.
            if (zoomMessenger.sendMessageForGiphy(12, fragment.giphySessionId, fragment.giphyBuddyId, String.valueOf(message.body), message.giphyId, result) == 0
                && !TextUtils.isEmpty(result[0])) {
              MMMessageListView listView = fragment.messageListView;
              String sentId = message.messageId;
              if (!TextUtils.isEmpty(sentId)) {
                listView.b.removeFromAllItems(sentId);
                listView.b.notifyDataSetChanged();
              }
            }
          }
        }
      }
    }
  }

  /**
   * Shows a dialog titled with the meeting number, listing copy, join and call actions with ids 2,
   * 0 and 1; MeetingNoMenuListener receives the cancel callback.
   */
  public void showMeetingNumberMenu(String meetingNo) {
    MMMessageListView listView = messageListView;
    if (listView != null) {
      Activity activity = (Activity) listView.getContext();
      if (activity != null) {
        ActionItemList menuAdapter = new ActionItemList<>(activity, false);
        ArrayList menuItems = new ArrayList<>();
        menuItems.add(new MMMessageListView.l(activity.getString(R.string.zm_btn_copy), 2));
        menuItems.add(new MMMessageListView.l(activity.getString(R.string.zm_btn_join_meeting), 0));
        menuItems.add(new MMMessageListView.l(activity.getString(R.string.zm_btn_call), 1));
        menuAdapter.addItems(menuItems);
        TextView titleView = new TextView(activity);
        // The one-argument setTextAppearance exists only from API 23, so older devices use the
        // form that also takes a Context.
        if (Build.VERSION.SDK_INT < 23) {
          titleView.setTextAppearance(activity, R.style.ZMTextView_Medium);
        } else {
          titleView.setTextAppearance(R.style.ZMTextView_Medium);
        }
        // Padding of 20 dp on three sides and half of it at the bottom.
        int padding = UIUtil.dip2px(activity, 20.0F);
        titleView.setPadding(padding, padding, padding, padding / 2);
        titleView.setText(activity.getString(R.string.zm_msg_meetingno_hook_title, meetingNo));
        AlertParams params = new AlertParams(activity);
        params.customTitle = titleView;
        MeetingNoMenuListener menuListener = new MeetingNoMenuListener(listView, menuAdapter, meetingNo);
        params.mode = 2;
        params.adapter = menuAdapter;
        params.mode = 2;
        params.cancelListener = menuListener;
        AppRequestBuilder.showDialog(params.dialog = new AlertDialog2(params, params.themeResId), params.cancelable, true);
      }
    }
  }

  /**
   * Mentions the message's sender in a group session; returns true only when it is a group session
   * and the contact was found.
   */
  public boolean inviteContact(final ChatMessage item) {
    MMMessageListView listView = messageListView;
    MessageListFragment fragment = listView.d;
    IMAddrBookItem contact = listView.u(item);
    boolean isGroupSession = fragment.isGroupSession;
    boolean handled = false;
    if (isGroupSession && contact != null) {
      fragment.mentionContact(contact);
      handled = true;
    }
    return handled;
  }

  /**
   * Ignored once hasNewMsgMark is set. A ts of 0 clears the marker without setting the latch, so
   * later calls still take effect.
   */
  public void setNewMsgMark(long ts) {
    if (hasNewMsgMark) {
      return;
    }
    if (ts == 0) {
      newMsgMarkItem = null;
    } else {
      ChatMessage messageItem = new ChatMessage();
      messageItem.messageId = "MSGID_NEW_MSG_MARK_ID";
      messageItem.timestamp = ts;
      // Sequence equals ts because the rebuild places the marker by comparing sequences.
      messageItem.sequence = ts;
      messageItem.type = 36;
      newMsgMarkItem = messageItem;
      hasNewMsgMark = true;
    }
    notifyDataSetChanged();
  }

  /**
   * Turning keep mode on also sets the latch, so setNewMsgMark is ignored from then on; turning it
   * off does not clear the latch.
   */
  public void setKeepNewMsgMark(boolean keep) {
    keepNewMsgMark = keep;
    if (keepNewMsgMark) {
      hasNewMsgMark = true;
    }
  }
}
