/*
 * Carries out the action picked from a message's context menu in a chat message list. onClick
 * resolves the picked ActionItem by position. Before doing anything it needs the messenger from
 * PTApp and a session for the list view's h field, and then it branches on the item's numeric
 * action code. Codes 0, 8, 9 and 12 run only while the messenger reports a good connection;
 * otherwise they fall through to a network-unavailable toast. Every other path returns on its own,
 * and codes the chain does not handle do nothing.
 */
package app.meeting.contacts;

import app.common.text.util.AppRequestBuilder;
import app.chat.dialog.AnimatedPanelHolder;
import app.chat.dialog.MessageListFragment;
import app.meeting.core.chat.ShareMessageFragment;
import app.meeting.core.message.MessageExtras;
import app.meeting.core.message.MessageFooter;
import app.meeting.core.message.MessageHeader;
import app.meeting.core.message.MessageItem;
import app.meeting.session.CallPeerInfo;
import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.CallHistoryMgr;
import com.belrozo.videobox.view.mm.MMMessageListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.androidlib.util.StringUtil;

/**
 * Handles a pick from a message's context menu. The value of which is a position in items.items,
 * so the list must match the order shown.
 */
public class MessageMenuClickListener implements DialogInterface.OnClickListener {
    public final MMMessageListView listView;
    public final ActionItemList items;
    /**
     * May be null, in which case onClick returns before doing anything, as it also does for a null
     * picked item.
     */
    public final ChatMessage message;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which indexes the backing list directly, so a position outside it throws rather than
        // being ignored; a null entry is handled just below.
        ActionItem option = (ActionItem) this.items.items.get(which);
        MMMessageListView messageListView = this.listView;
        ChatMessage chatMessage = this.message;
        String tag = MMMessageListView.a_5;
        // Throws at once if the listener was built with a null list view, before the null checks
        // on the option and message.
        Objects.requireNonNull(messageListView);
        if (option == null || chatMessage == null) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        // Every action is dropped silently when the messenger or this session is missing,
        // including actions that never use this session; no toast is shown.
        ZoomChatSession sessionById = zoomMessenger.getSessionById(messageListView.h);
        if (sessionById == null) {
            return;
        }
        // Read once here, so every connection check below sees the same value for this click.
        boolean isConnectionGood = zoomMessenger.isConnectionGood();
        int actionType = option.action;
        String eventType = "image";
        // Only the delete tracking of code 0 uses these two; extension stays empty unless a file
        // message yields one.
        String extension = "";
        if (actionType != 0) {
            if (actionType == 1) {
                // Code 1 with message type 41 assembles text from the extras instead of using the
                // text field. With header title T and footer text F, the buffer starts as T,
                // newline, F, newline; a missing header adds nothing, and a missing footer skips
                // only its line.
                if (chatMessage.messageType == 41) {
                    MessageExtras messageExtras = chatMessage.extras;
                    StringBuffer stringBuffer = new StringBuffer();
                    // No extras means nothing is passed on at all; this path does not fall back to
                    // the plain text.
                    if (messageExtras == null) {
                        return;
                    }
                    MessageHeader messageHeader = messageExtras.header;
                    if (messageHeader != null) {
                        stringBuffer.append(messageHeader.title);
                        stringBuffer.append("\n");
                        MessageFooter messageFooter = messageHeader.footer;
                        if (messageFooter != null) {
                            stringBuffer.append(messageFooter.text);
                            stringBuffer.append("\n");
                        }
                    }
                    List<MessageItem> list = messageExtras.items;
                    // The extras items are copied into a fresh list before the list and buffer go
                    // to t together; the list is empty when the extras have none.
                    ArrayList<MessageItem> itemList = new ArrayList<>();
                    if (list != null) {
                        itemList.addAll(list);
                    }
                    messageListView.t(itemList, stringBuffer);
                    AndroidAppUtil.e(messageListView.getContext(), stringBuffer.toString());
                    return;
                }
                // Every other message type passes its text field unchanged.
                AndroidAppUtil.e(messageListView.getContext(), chatMessage.text);
                return;
            } else if (actionType == 2) {
                // Codes 2, 10, 17 and 18 each hand the whole message to one list view method (Q,
                // M, s, O) with no checks of their own.
                messageListView.Q(chatMessage);
                return;
            } else if (actionType == 4) {
                // Code 4 puts the guid under key messageid and shows the share fragment with
                // request code 109. Here d must be non-null or requireNonNull throws, unlike codes
                // 6, 8 and 11, which check it.
                MessageListFragment messageListFragment = messageListView.d;
                String messageId = chatMessage.guid;
                Objects.requireNonNull(messageListFragment);
                Bundle bundle = new Bundle();
                bundle.putString("messageid", messageId);
                ShareMessageFragment.show(messageListFragment, bundle, false, false, 109);
                // Share tracking labels types 4 and 5 as image, 10 and 11 as file and everything
                // else as an empty string, a narrower mapping than the delete tracking below.
                ZoomLogEventTracking.eventTrackShare(messageListView.i, (chatMessage.messageType == 4 || chatMessage.messageType == 5) ? "image" : (chatMessage.messageType == 10 || chatMessage.messageType == 11) ? "file" : "");
                return;
            } else if (actionType == 6) {
                MessageListFragment messageListFragment2 = messageListView.d;
                // Codes 6 and 11 silently do nothing without a fragment.
                if (messageListFragment2 == null) {
                    return;
                }
                messageListFragment2.saveEmoji(chatMessage);
                return;
            } else if (actionType != 8) {
                if (actionType == 9) {
                    if (isConnectionGood) {
                        // Code 9 looks the messenger up again and uses the message's own sessionId
                        // rather than the list view's h.
                        ZoomMessenger zoomMessenger2 = PTApp.getInstance().getZoomMessenger();
                        if (zoomMessenger2 == null) {
                            return;
                        }
                        ZoomChatSession sessionById2 = zoomMessenger2.getSessionById(chatMessage.sessionId);
                        if (sessionById2 == null) {
                            return;
                        }
                        // The list entry is refreshed from a re-fetched copy only when marking
                        // succeeds, but the unread tracking event is logged either way.
                        if (sessionById2.markMessageAsUnread(chatMessage.guid)) {
                            messageListView.a0(sessionById2.getMessageByXMPPGuid(chatMessage.guid));
                        }
                        ZoomLogEventTracking.eventTrackMarkUnread(messageListView.i);
                        return;
                    }
                } else if (actionType == 10) {
                    messageListView.M(chatMessage);
                    return;
                } else if (actionType == 11) {
                    MessageListFragment messageListFragment3 = messageListView.d;
                    if (messageListFragment3 == null) {
                        return;
                    }
                    messageListFragment3.saveMessageMedia(chatMessage);
                    return;
                } else if (actionType != 12) {
                    if (actionType == 13) {
                        if (messageListView.getContext() == null) {
                            return;
                        }
                        CallHistoryMgr callHistoryMgr = PTApp.getInstance().getCallHistoryMgr();
                        if (callHistoryMgr == null) {
                            return;
                        }
                        // Code 13 needs a CallPeerInfo for the guid and a domain that is not blank
                        // after trimming. For domain D and sipPhoneNumber 123, the text passed on
                        // is D/j/123.
                        String zoomDomain = PTApp.getInstance().getZoomDomain();
                        CallPeerInfo callInfo = callHistoryMgr.b(chatMessage.guid);
                        if (callInfo == null || TextUtils.isEmpty(zoomDomain.trim())) {
                            return;
                        }
                        AndroidAppUtil.e(messageListView.getContext(), AppRequestBuilder.concat(zoomDomain, "/j/").append(callInfo.sipPhoneNumber).toString());
                        return;
                    } else if (actionType == 14) {
                        // Code 14 deletes by localId from the session found above, then passes the
                        // same localId to b.x and calls notifyDataSetChanged on b.
                        sessionById.deleteLocalMessage(chatMessage.localId);
                        messageListView.b.x(chatMessage.localId);
                        messageListView.b.notifyDataSetChanged();
                        return;
                    } else if (actionType == 15) {
                        ZoomMessenger zoomMessenger3 = PTApp.getInstance().getZoomMessenger();
                        if (zoomMessenger3 == null) {
                            return;
                        }
                        ZoomChatSession sessionById3 = zoomMessenger3.getSessionById(messageListView.h);
                        // Code 15 stars only a message that is not already starred. The list entry
                        // is refreshed only if starMessage returns true; the star calls use
                        // starId, while the refresh re-fetches by guid.
                        if (sessionById3 == null || zoomMessenger3.isStarMessage(messageListView.h, chatMessage.starId) || !sessionById3.starMessage(chatMessage.starId)) {
                            return;
                        }
                        messageListView.a0(sessionById3.getMessageByXMPPGuid(chatMessage.guid));
                        return;
                    } else if (actionType == 16) {
                        ZoomMessenger zoomMessenger4 = PTApp.getInstance().getZoomMessenger();
                        if (zoomMessenger4 == null) {
                            return;
                        }
                        ZoomChatSession sessionById4 = zoomMessenger4.getSessionById(messageListView.h);
                        // Code 16 is the reverse: the message must already be starred and
                        // discardStarMessage must succeed before the refresh.
                        if (sessionById4 == null || !zoomMessenger4.isStarMessage(messageListView.h, chatMessage.starId) || !sessionById4.discardStarMessage(chatMessage.starId)) {
                            return;
                        }
                        messageListView.a0(sessionById4.getMessageByXMPPGuid(chatMessage.guid));
                        return;
                    } else if (actionType == 17) {
                        messageListView.s(chatMessage);
                        return;
                    } else if (actionType == 18) {
                        messageListView.O(chatMessage);
                        return;
                    } else {
                        return;
                    }
                } else if (isConnectionGood) {
                    // Code 12, online only: with a context and a CallPeerInfo for the guid, its
                    // sipPhoneNumber goes to the list view's E; any missing piece ends the action
                    // quietly.
                    if (messageListView.getContext() == null) {
                        return;
                    }
                    CallHistoryMgr callHistoryMgr2 = PTApp.getInstance().getCallHistoryMgr();
                    if (callHistoryMgr2 == null) {
                        return;
                    }
                    CallPeerInfo callInfo2 = callHistoryMgr2.b(chatMessage.guid);
                    if (callInfo2 == null) {
                        return;
                    }
                    messageListView.E(callInfo2.sipPhoneNumber);
                    return;
                }
            } else if (isConnectionGood) {
                // Code 8, online only, opens AnimatedPanelHolder through SimpleActivity.x0 with
                // request code 4001. A null session id or guid is stored as an empty string, so
                // the bundle never holds null.
                MessageListFragment messageListFragment4 = messageListView.d;
                if (messageListFragment4 != null) {
                    String sessionId = messageListFragment4.sessionId;
                    String guid = chatMessage.guid;
                    Bundle bundle = new Bundle();
                    bundle.putString("session_id", sessionId == null ? "" : sessionId);
                    bundle.putString("guid", guid != null ? guid : "");
                    SimpleActivity.x0(messageListFragment4, AnimatedPanelHolder.class.getName(), bundle, 4001, 2);
                }
                // The edit tracking event is logged even when there is no fragment and nothing was
                // opened.
                ZoomLogEventTracking.eventTrackEditMessage(sessionById.isGroup());
                return;
            }
        } else if (isConnectionGood) {
            // Code 0, online only, binds the message to the fragment's activity when a fragment
            // exists and then logs a delete tracking event; nothing else happens in this branch.
            if (messageListView.d != null) {
                chatMessage.bindActivity(messageListView.d.getActivity());
            }
            boolean isGroupChat = messageListView.i;
            int messageType = chatMessage.messageType;
            // Mapping of message type to tracking label: 0 and 1 are text, 4 and 5 image, 10 and
            // 11 file, 27 and 28 gif, 32 and 33 giphy, 34 and 35 text, and anything else empty.
            if (!(messageType == 0 || messageType == 1)) {
                if (messageType == 4 || messageType == 5) {
                    eventType = "image";
                } else if (messageType == 10 || messageType == 11) {
                    // For file messages, if k returns .pdf for the file path and StringUtil.m is
                    // false for it, every dot is removed, giving pdf as the extension.
                    String fileExtension = AndroidAppUtil.k(chatMessage.filePath);
                    if (!StringUtil.m(fileExtension)) {
                        extension = fileExtension.replaceAll("[.]", "");
                    }
                    eventType = "file";
                } else if (messageType == 27 || messageType == 28) {
                    eventType = "gif";
                } else {
                    switch (messageType) {
                        case 32:
                        case 33:
                            eventType = "giphy";
                            break;
                        case 34:
                        case 35:
                            eventType = "text";
                            break;
                        default:
                            eventType = "";
                            break;
                    }
                }
            } else {
                eventType = "text";
            }
            ZoomLogEventTracking.eventTrackDeleteMessage(isGroupChat, eventType, extension);
            return;
        }
        // Actions that need a connection end up here while offline
        Toast.makeText(messageListView.getContext(), messageListView.getResources().getString(R.string.zm_mm_msg_network_unavailable), Toast.LENGTH_LONG).show();
    }

    public MessageMenuClickListener(MMMessageListView messageListView, ActionItemList actionItemList, ChatMessage chatMessage) {
        this.listView = messageListView;
        this.items = actionItemList;
        this.message = chatMessage;
    }
}
