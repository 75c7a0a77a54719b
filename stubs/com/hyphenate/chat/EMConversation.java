// Stand-in for the Hyphenate (Easemob) chat SDK: one conversation, its messages kept in memory in time order.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType { Chat, GroupChat, ChatRoom, DiscussionGroup, HelpDesk }

    public enum EMSearchDirection { UP, DOWN }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField = "";

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) return EMConversationType.GroupChat;
        if (chatType == EMMessage.ChatType.ChatRoom) return EMConversationType.ChatRoom;
        return EMConversationType.Chat;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    synchronized void insert(EMMessage message) {
        if (indexOf(message.getMsgId()) >= 0) return;
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) i--;
        messages.add(i, message);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) return i;
        }
        return -1;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) count++;
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) message.setUnread(false);
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage message = getMessage(msgId, false);
        if (message != null) message.setUnread(false);
    }

    public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        int i = msgId == null ? -1 : indexOf(msgId);
        if (i < 0) return null;
        EMMessage message = messages.get(i);
        if (markAsRead) message.setUnread(false);
        return message;
    }

    /** Up to pageSize messages older than startMsgId (the newest ones when it is empty), oldest first. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize, EMSearchDirection.UP);
    }

    /**
     * This stub reads only the in-memory list filled by insert, while the Hyphenate SDK loads the
     * page from its local message database.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize, EMSearchDirection direction) {
        int start = startMsgId == null || startMsgId.isEmpty() ? -1 : indexOf(startMsgId);
        int from;
        int to;
        if (direction == EMSearchDirection.DOWN) {
            from = start + 1;
            to = Math.min(messages.size(), from + pageSize);
        } else {
            to = start < 0 ? messages.size() : start;
            from = Math.max(0, to - pageSize);
        }
        return from < to ? new ArrayList<>(messages.subList(from, to)) : new ArrayList<>();
    }

    /**
     * This stub removes the message from memory only, while the Hyphenate SDK also deletes it from
     * its local database.
     */
    public synchronized void removeMessage(String msgId) {
        int i = msgId == null ? -1 : indexOf(msgId);
        if (i >= 0) messages.remove(i);
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField;
    }
}
