// Stands in for the meeting SDK's messenger engine (com.belrozo.videobox.ptapp.mm.ZoomMessenger), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.PTAppProtos;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's messenger, kept in memory: the user, the contacts and the state of the
 * connection to the messenger service.
 */
public class ZoomMessenger {

    private final Map<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    private final Map<String, ZoomGroup> groups = new LinkedHashMap<>();
    private final List<String> starredSessions = new ArrayList<>();
    private final List<String> sessionIds = new ArrayList<>();
    private final List<String> tempPresenceSubscriptions = new ArrayList<>();
    private final List<String> blockedJids = new ArrayList<>();
    private final List<String> autoAnswerJids = new ArrayList<>();
    private final List<String> searchedKeys = new ArrayList<>();
    private final Map<String, List<ZoomMessage>> messages = new LinkedHashMap<>();
    private final List<String> starredMessages = new ArrayList<>();
    private int messageCounter;
    /** The number of the last group made. */
    private int groupsMade;
    private boolean anyBuddyGroupLarge;
    private ZoomBuddy myself;
    private boolean connectionGood = true;
    /** How long messages are kept on the device; null when kept for good. */
    public PTAppProtos.LocalStorageTimeInterval localStorageTimeInterval;

    /** The messenger service adds a contact (or, with {@code self}, the signed-in user). */
    public ZoomBuddy addBuddy(String jid, String screenName, String email, String phoneNumber, boolean self) {
        ZoomBuddy buddy = new ZoomBuddy(jid, screenName, email, phoneNumber);
        if (self) {
            myself = buddy;
        } else {
            buddies.put(jid, buddy);
            ZoomMessengerUI.getInstance().notifyBuddyListUpdated();
        }
        return buddy;
    }

    /** The contacts, in the order the service sent them. */
    public List<ZoomBuddy> getBuddies() {
        return new ArrayList<>(buddies.values());
    }

    public ZoomBuddy getMyself() {
        return myself;
    }

    public ZoomBuddy getBuddyWithJID(String jid) {
        if (myself != null && myself.getJid().equals(jid)) {
            return myself;
        }
        return buddies.get(jid);
    }

    /**
     * The contact whose phone number is the given SIP number, or null; a number in local form
     * ("13700000001") is the same as its international form ("+86 137 0000 0001").
     */
    public ZoomBuddy getBuddyWithSipPhone(String number) {
        for (ZoomBuddy buddy : buddies.values()) {
            if (number != null && buddy.getPhoneNumber() != null && (number.equals(buddy.getPhoneNumber())
                    || PhoneNumberUtil.getInstance().isNumberMatch(number, buddy.getPhoneNumber()).compareTo(PhoneNumberUtil.MatchType.NSN_MATCH) >= 0)) {
                return buddy;
            }
        }
        return null;
    }

    /** The messenger service adds a group the user belongs to. */
    public ZoomGroup addGroup(String groupId, String name) {
        ZoomGroup group = new ZoomGroup(groupId, name);
        groups.put(groupId, group);
        return group;
    }

    /** The service sent a group's members: the group counts them and the user; the screens are told. */
    public void groupMembersSynced(String groupId) {
        ZoomGroup group = groups.get(groupId);
        if (group != null) {
            group.buddyCount = Math.max(group.buddyCount, group.members.size() + (myself == null ? 0 : 1));
            ZoomMessengerUI.getInstance().notifyGroupMembersSynced(groupId);
        }
    }

    /** The number of groups the user belongs to. */
    public int getGroupCount() {
        return groups.size();
    }

    /** The group at this index, in the order they were added. */
    public ZoomGroup getGroupAt(int index) {
        return new ArrayList<>(groups.values()).get(index);
    }

    public ZoomGroup getGroupById(String groupId) {
        return groups.get(groupId);
    }

    /** The conversation with a contact or in a group, or null when neither is known. */
    public ZoomChatSession getSessionById(String sessionId) {
        if (groups.containsKey(sessionId)) {
            return new ZoomChatSession(sessionId, groups.get(sessionId), this);
        }
        return getBuddyWithJID(sessionId) == null ? null : new ZoomChatSession(sessionId, null, this);
    }

    /** The starred conversations, in the order they were starred. */
    public List<String> starSessionGetAll() {
        return new ArrayList<>(starredSessions);
    }

    public boolean starSessionSetStar(String sessionId, boolean star) {
        starredSessions.remove(sessionId);
        if (star) {
            starredSessions.add(sessionId);
        }
        return true;
    }

    /** Whether the messenger service is reachable. */
    public boolean isConnectionGood() {
        return connectionGood;
    }

    /** The connection to the messenger service was lost or came back. */
    public void setConnectionGood(boolean connectionGood) {
        this.connectionGood = connectionGood;
        ZoomMessengerUI.getInstance().notifyConnectionStatus(connectionGood);
    }

    /** The messenger service reports a conversation (a contact's or a group's JID), newest first. */
    public void addSession(String sessionId) {
        sessionIds.remove(sessionId);
        sessionIds.add(0, sessionId);
        ZoomMessengerUI.getInstance().notifyChatSessionListUpdate();
    }

    public int getChatSessionCount() {
        return sessionIds.size();
    }

    public ZoomChatSession getSessionAt(int index) {
        return index >= 0 && index < sessionIds.size() ? getSessionById(sessionIds.get(index)) : null;
    }

    /** Whether one of the contact groups is too large for presence to be pushed for all. */
    public boolean isAnyBuddyGroupLarge() {
        return anyBuddyGroupLarge;
    }

    public void setAnyBuddyGroupLarge(boolean large) {
        anyBuddyGroupLarge = large;
    }

    /** Asks the service for the presence of the given contacts for a while. */
    public void subBuddyTempPresence(List<String> jids) {
        tempPresenceSubscriptions.addAll(jids);
    }

    public List<String> getTempPresenceSubscriptions() {
        return new ArrayList<>(tempPresenceSubscriptions);
    }

    /**
     * Makes a group of the given contacts and the user at once (group-N@conference, N never given before); the result arrives later on the main thread as a group
     * action of type 0: result 0 with the new group, else 1 when none of them is a contact.
     */
    public boolean makeGroup(List<String> jids, String name) {
        final GroupAction action = new GroupAction();
        action.groupName = name;
        action.notAllowBuddies = new ArrayList<>();
        List<String> allowed = new ArrayList<>();
        for (String jid : jids) {
            if (buddies.containsKey(jid)) {
                allowed.add(jid);
            } else {
                action.notAllowBuddies.add(jid);
            }
        }
        final int result = allowed.isEmpty() ? 1 : 0;
        if (result == 0) {
            // A disbanded group's id is not given again: what the service kept under it (files, bots) is not the new group's.
            int next = groupsMade + 1;
            while (groups.containsKey("group-" + next + "@conference")) {
                next++;
            }
            groupsMade = next;
            action.groupId = "group-" + next + "@conference";
            ZoomGroup group = addGroup(action.groupId, name);
            group.members.addAll(allowed);
            group.buddyCount = allowed.size() + (myself == null ? 0 : 1);
            sessionIds.add(0, action.groupId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZoomMessengerUI.getInstance().notifyGroupAction(result, action);
                if (result == 0) {
                    ZoomMessengerUI.getInstance().notifyChatSessionListUpdate();
                }
            }
        });
        return true;
    }

    /** An admin disbanded the group: it and its conversation are gone (a group action of type 3). */
    public void disbandGroup(String groupId) {
        ZoomGroup group = groups.remove(groupId);
        sessionIds.remove(groupId);
        messages.remove(groupId);
        starredSessions.remove(groupId);
        GroupAction action = new GroupAction();
        action.actionType = 3;
        action.groupId = groupId;
        action.groupName = group == null ? null : group.getGroupDisplayName(null);
        ZoomMessengerUI.getInstance().notifyGroupAction(0, action);
    }

    private final List<ZoomBuddyGroup> buddyGroups = new ArrayList<>();
    private int personalGroupOption = 1;

    /** The service reports a contact group; the screens are told. */
    public void addBuddyGroup(ZoomBuddyGroup group) {
        buddyGroups.add(group);
        ZoomMessengerUI.getInstance().notifyBuddyGroupAdded(group.xmppGroupId);
    }

    /** The contact groups, in the order the service sent them. */
    public List<ZoomBuddyGroup> getBuddyGroups() {
        return new ArrayList<>(buddyGroups);
    }

    public ZoomBuddyGroup getBuddyGroupByXMPPId(String xmppGroupId) {
        for (ZoomBuddyGroup group : buddyGroups) {
            if (group.xmppGroupId.equals(xmppGroupId)) {
                return group;
            }
        }
        return null;
    }

    /** Whether the account may keep groups of its own: 1 yes, other values no. */
    public int personalGroupGetOption() {
        return personalGroupOption;
    }

    /** The account's setting for groups of its own changed. */
    public void personalGroupSetOption(int option) {
        personalGroupOption = option;
    }

    private int e2eOption = 0;

    /** The account's chat policy: 2 means chat is off. */
    public int imChatGetOption() {
        return 1;
    }

    /** The user's end-to-end encryption setting: 2 means on. */
    public int e2eGetMyOption() {
        return e2eOption;
    }

    public void e2eSetMyOption(int option) {
        e2eOption = option;
    }

    /** The groups the user belongs to. */
    public List<ZoomGroup> getGroups() {
        return new ArrayList<>(groups.values());
    }

    /**
     * Adds contacts to a group; the result arrives later on the main thread as a group action of
     * type 1, with the JIDs that are no contacts, are blocked or find the group full as not allowed.
     */
    public boolean addBuddyToGroup(String groupId, List<String> jids) {
        final ZoomGroup group = groups.get(groupId);
        if (group == null) {
            return false;
        }
        final GroupAction action = new GroupAction();
        action.actionType = 1;
        action.groupId = groupId;
        action.groupName = group.getGroupDisplayName(null);
        action.notAllowBuddies = new ArrayList<>();
        for (String jid : jids) {
            // A group holds at most the service's maximum of members.
            if (buddies.containsKey(jid) && !blockedJids.contains(jid) && !group.members.contains(jid)
                    && group.buddyCount < com.belrozo.videobox.ptapp.PTApp.MAX_CHAT_GROUP_BUDDIES) {
                group.members.add(jid);
                group.buddyCount++;
            } else if (!group.members.contains(jid)) {
                // The refused are reported by the name the user knows; one who is no contact, by the address.
                action.notAllowBuddies.add(buddies.containsKey(jid) ? BuddyNameUtil.getBuddyDisplayName(buddies.get(jid), null) : jid);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZoomMessengerUI.getInstance().notifyGroupAction(0, action);
            }
        });
        return true;
    }

    /** Removes members from a group; the result arrives later on the main thread as a group action of type 2. */
    public boolean removeBuddyFromGroup(String groupId, List<String> jids) {
        final ZoomGroup group = groups.get(groupId);
        if (group == null) {
            return false;
        }
        final GroupAction action = new GroupAction();
        action.actionType = 2;
        action.groupId = groupId;
        action.groupName = group.getGroupDisplayName(null);
        for (String jid : jids) {
            if (group.members.remove(jid)) {
                group.buddyCount--;
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> ZoomMessengerUI.getInstance().notifyGroupAction(0, action));
        return true;
    }

    /** Whether the contact may be removed: a contact that is not the user. */
    public boolean canRemoveBuddy(String jid) {
        return jid != null && buddies.containsKey(jid);
    }

    /** Removes the contact, also from the contact groups; its conversation leaves the conversation list; the listeners are told. */
    public boolean removeBuddy(String jid) {
        for (ZoomBuddyGroup group : buddyGroups) {
            group.memberJids.remove(jid);
        }
        boolean removed = buddies.remove(jid) != null;
        if (sessionIds.remove(jid)) {
            ZoomMessengerUI.getInstance().notifyChatSessionListUpdate();
        }
        ZoomMessengerUI.getInstance().notifyBuddyListUpdated();
        return removed;
    }

    /** Asks the service for the user with this e-mail or JID (answered later); false for an empty key or no connection. */
    public boolean searchBuddyByKey(String key) {
        if (key == null || key.isEmpty() || !connectionGood) {
            return false;
        }
        searchedKeys.add(key);
        // The service answers; the stand-in's directory holds no one beyond the contacts.
        new Handler(Looper.getMainLooper()).post(() -> ZoomMessengerUI.getInstance().notifySearchBuddyByKey(key, 0));
        return true;
    }

    public List<String> getSearchedKeys() {
        return new ArrayList<>(searchedKeys);
    }

    public boolean blockUserIsBlocked(String jid) {
        return blockedJids.contains(jid);
    }

    public void blockUserBlockUsers(List<String> jids) {
        for (String jid : jids) {
            if (!blockedJids.contains(jid)) {
                blockedJids.add(jid);
            }
        }
    }

    public void blockUserUnBlockUsers(List<String> jids) {
        blockedJids.removeAll(jids);
    }

    /** Whether calls from the contact are answered at once (also a member of the service's auto-answer group, type 50). */
    public boolean isAutoAcceptBuddy(String jid) {
        for (ZoomBuddyGroup group : buddyGroups) {
            if (group.type == 50 && group.memberJids.contains(jid)) {
                return true;
            }
        }
        return autoAnswerJids.contains(jid);
    }

    /** The contact joins or leaves the auto-answer contacts, and so the service's auto-answer group (type 50). */
    public void updateAutoAnswerGroupBuddy(String jid, boolean autoAnswer) {
        autoAnswerJids.remove(jid);
        if (autoAnswer) {
            autoAnswerJids.add(jid);
        }
        for (ZoomBuddyGroup group : buddyGroups) {
            if (group.type == 50 && !autoAnswer) {
                group.memberJids.remove(jid);
            } else if (group.type == 50) {
                group.memberJids.add(jid);
            }
            // The service reports the changed group to the screens that list it.
            if (group.type == 50) {
                ZoomMessengerUI.getInstance().notifyBuddyGroupAdded(group.xmppGroupId);
            }
        }
    }

    /** The messages of every conversation whose text holds the key (case ignored), with each hit's chars. */
    public List<PTAppProtos.MessageSearchResult> searchMessages(String key) {
        List<PTAppProtos.MessageSearchResult> results = new ArrayList<>();
        String k = key == null ? "" : key;
        for (Map.Entry<String, List<ZoomMessage>> session : messages.entrySet()) {
            for (ZoomMessage m : session.getValue()) {
                List<PTAppProtos.HighlightPositionItem> hits = new ArrayList<>();
                String body = m.body == null ? "" : m.body;
                for (int at = k.isEmpty() ? -1 : indexOfIgnoreCase(body, k, 0); at >= 0; at = indexOfIgnoreCase(body, k, at + k.length())) {
                    hits.add(new PTAppProtos.HighlightPositionItem(at, at + k.length()));
                }
                if (!hits.isEmpty()) {
                    results.add(new PTAppProtos.MessageSearchResult(m.messageId, session.getKey(), m.senderId, m.senderName, m.stamp, key, m.body, 0, hits));
                }
            }
        }
        return results;
    }

    /** Where the key first stands in the text from a position on, case aside, counted in the text itself (lowering "İ" lengthens it). */
    static int indexOfIgnoreCase(String text, String key, int from) {
        for (int at = from; at + key.length() <= text.length(); at++) {
            if (text.regionMatches(true, at, key, 0, key.length())) {
                return at;
            }
        }
        return -1;
    }

    /** When the conversation's last message was sent; the least for one with none. */
    private long lastStamp(String sessionId) {
        List<ZoomMessage> list = messages.get(sessionId);
        return list == null || list.isEmpty() ? Long.MIN_VALUE : list.get(list.size() - 1).stamp;
    }

    /** The live message list of a conversation, oldest first. */
    List<ZoomMessage> messagesOf(String sessionId) {
        List<ZoomMessage> list = messages.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(sessionId, list);
        }
        return list;
    }

    /**
     * A message arrives in a conversation (or, from the signed-in user, is sent), placed by when it was sent; the conversation comes
     * before those whose last message is older. The service
     * delivers nothing from a blocked contact to the chat with them: it is dropped (null).
     */
    public ZoomMessage addMessage(String sessionId, String senderJid, int kind, String body, long stamp) {
        if (blockedJids.contains(senderJid) && senderJid.equals(sessionId)) {
            return null;
        }
        ZoomMessage message = new ZoomMessage();
        message.messageId = "msg" + (++messageCounter);
        message.senderId = senderJid;
        ZoomBuddy sender = getBuddyWithJID(senderJid);
        message.senderName = sender == null ? senderJid : BuddyNameUtil.getBuddyDisplayName(sender, null);
        message.kind = kind;
        message.body = body;
        message.stamp = stamp;
        // Oldest first by when sent: one delivered late goes before those sent after it.
        List<ZoomMessage> list = messagesOf(sessionId);
        int at = list.size();
        while (at > 0 && list.get(at - 1).stamp > stamp) {
            at--;
        }
        list.add(at, message);
        // A contact's message in the chat with them is unread until that chat shows.
        if (buddies.containsKey(sessionId) && sessionId.equals(senderJid)) {
            message.unread = true;
            com.belrozo.videobox.ptapp.PTApp.getInstance().getIMHelper().receiveMessage(sessionId);
        }
        // Before the first conversation whose last message is no newer than its own: a message delivered late moves it no further.
        sessionIds.remove(sessionId);
        int place = 0;
        while (place < sessionIds.size() && lastStamp(sessionIds.get(place)) > lastStamp(sessionId)) {
            place++;
        }
        sessionIds.add(place, sessionId);
        ZoomMessengerUI.getInstance().notifyChatSessionListUpdate();
        return message;
    }

    /** The user sends a text; it is sent at once while the connection is good, else it fails (state 5). */
    public ZoomMessage sendText(String sessionId, String text) {
        ZoomMessage message = addMessage(sessionId, myself == null ? null : myself.getJid(), ZoomMessage.KIND_TEXT, text, System.currentTimeMillis());
        message.state = connectionGood ? 2 : 5;
        return message;
    }

    /** Sends a failed message again; true when it went. */
    public boolean resendMessage(String sessionId, String messageId) {
        ZoomChatSession session = getSessionById(sessionId);
        ZoomMessage message = session == null ? null : session.getMessageById(messageId);
        if (message == null || !connectionGood) {
            return false;
        }
        message.state = 2;
        return true;
    }

    /** The user edits the text of a message; true when the message is there to change and the new text is not blank. */
    public boolean editMessageByXMPPGuid(String sessionId, String guid, String text) {
        ZoomChatSession session = getSessionById(sessionId);
        ZoomMessage message = session == null ? null : session.getMessageByXMPPGuid(guid);
        if (message == null || text == null || text.trim().isEmpty()) {
            return false;
        }
        message.body = text;
        return true;
    }

    /** Tries to read an end-to-end encrypted message again: 0 when it could be read, 37 while its key is on its way. */
    public int e2eTryDecodeMessage(String sessionId, String messageId) {
        return connectionGood ? 0 : 37;
    }

    /** Stops a file transfer: a transfer not yet started is dropped, a running one is paused (state 3). */
    public void FT_Cancel(String sessionId, String messageId) {
        ZoomChatSession session = getSessionById(sessionId);
        ZoomMessage message = session == null ? null : session.getMessageById(messageId);
        if (message != null && message.fileTransferInfo != null) {
            message.fileTransferInfo.state = 3;
        }
    }

    public boolean isStarMessage(String sessionId, String messageId) {
        return starredMessages.contains(sessionId + "/" + messageId);
    }

    public void starMessage(String sessionId, String messageId, boolean star) {
        starredMessages.remove(sessionId + "/" + messageId);
        if (star) {
            starredMessages.add(sessionId + "/" + messageId);
        }
    }

    /** No GIF service is reachable: there is no GIF info. */
    public com.belrozo.videobox.ptapp.PTAppProtos.GiphyMsgInfo getGiphyInfo(String giphyId) {
        return null;
    }

    public boolean checkGiphyFileIsExist(String giphyId) {
        return false;
    }

    public String downloadGIFFromGiphyByUrl(String giphyId, String a, String b, String url) {
        return "";
    }

    public String getGiphyInfoByStr(String text, String sessionId, int count) {
        return null;
    }

    /** Sends a GIF as a message; the GIF service is not reachable, so it fails (1). */
    public int sendMessageForGiphy(int type, String sessionId, String buddyId, String text, String giphyId, String[] result) {
        return 1;
    }

    /**
     * Takes back a message the user sent; the answer arrives later on the main thread. Only the
     * user's own messages can be taken back, and only while the connection is good.
     */
    public boolean revokeMessage(final String sessionId, final String messageId) {
        ZoomChatSession session = getSessionById(sessionId);
        ZoomMessage message = session == null ? null : session.getMessageById(messageId);
        final boolean revoked = message != null && connectionGood && myself != null && myself.getJid().equals(message.senderId);
        if (revoked) {
            messagesOf(sessionId).remove(message);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZoomMessengerUI.getInstance().notifyMessageRevoked(sessionId, messageId, revoked);
            }
        });
        return true;
    }

    private final Map<String, List<String>> slashCommands = new LinkedHashMap<>();

    /** The service tells the slash commands of a conversation's bots. */
    public void setSlashCommands(String sessionId, List<String> commands) {
        slashCommands.put(sessionId, new ArrayList<>(commands));
    }

    /** The slash commands that can be typed in the conversation (empty when none). */
    public List<String> getSlashCommands(String sessionId) {
        List<String> commands = slashCommands.get(sessionId);
        return commands == null ? new ArrayList<String>() : new ArrayList<>(commands);
    }

    /** The user signed out of the messenger: the conversations are gone from this device. */
    public void signOut() {
        sessionIds.clear();
        messages.clear();
        ZoomMessengerUI.getInstance().notifyMessengerSignedOut();
    }

    public PTAppProtos.LocalStorageTimeInterval getLocalStorageTimeInterval() {
        return localStorageTimeInterval;
    }
}
