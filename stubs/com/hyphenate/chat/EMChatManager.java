// Stand-in for the Hyphenate (Easemob) chat SDK: the chat manager. No chat server: conversations and
// messages are kept in memory; a sent message goes into its conversation and its callback is called; a
// sent file's remote URL is its local file's URI.
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final Map<String, EMMessage> parcelled = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private synchronized EMConversation conversationOf(EMMessage message) {
        String id = message.conversationId();
        if (id == null) return null;
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, EMConversation.typeOf(message.getChatType()));
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Sends a message: it is stored in its conversation, and its status callback is told the outcome. */
    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) message.setFrom(EMClient.getInstance().getCurrentUser());
        message.setStatus(EMMessage.Status.INPROGRESS);
        EMConversation conversation = conversationOf(message);
        if (conversation != null) conversation.insert(message);
        EMCallBack callback = message.statusCallback;
        // Everything below runs on the calling thread, so the callback has already fired when
        // sendMessage returns. The Hyphenate SDK sends in the background and calls back later from
        // its own thread.
        if (!EMClient.getInstance().isLoggedIn()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) callback.onError(201, "User is not logged in");
        } else if (message.getTo() == null || message.getTo().isEmpty()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) callback.onError(500, "Message has no receiver");
        } else {
            // No file server: a sent picture, video or file is found at its local file, as at the URL an upload gives.
            if (message.getBody() instanceof EMFileMessageBody) {
                EMFileMessageBody file = (EMFileMessageBody) message.getBody();
                if (file.getLocalUri() != null && (file.getRemoteUrl() == null || file.getRemoteUrl().isEmpty()))
                    file.setRemoteUrl(file.getLocalUri().toString());
            }
            message.setStatus(EMMessage.Status.SUCCESS);
            if (callback != null) callback.onSuccess();
        }
    }

    /** Incoming messages (the stand-in's way in for what a chat server would push): stored and told to the listeners. */
    public void receiveMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            message.setStatus(EMMessage.Status.SUCCESS);
            EMConversation conversation = conversationOf(message);
            if (conversation != null) conversation.insert(message);
        }
        for (EMMessageListener listener : listeners) listener.onMessageReceived(new ArrayList<>(messages));
    }

    public void saveMessage(EMMessage message) {
        EMConversation conversation = conversationOf(message);
        if (conversation != null) conversation.insert(message);
    }

    public void recallMessage(EMMessage message) throws HyphenateException {
        if (message == null || message.direct() != EMMessage.Direct.SEND) {
            throw new HyphenateException(504, "Only sent messages can be recalled");
        }
        // Any sent message is recalled at once and only from local memory, whereas the Hyphenate
        // SDK asks its server, which refuses once the recall time window has passed.
        message.setRecaller(EMClient.getInstance().getCurrentUser());
        EMConversation conversation = getConversation(message.conversationId());
        if (conversation != null) conversation.removeMessage(message.getMsgId());
    }

    public synchronized EMConversation getConversation(String id) {
        return id == null ? null : conversations.get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public void loadAllConversations() {
        // 会话都在内存中, 无需加载
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations.remove(id);
        if (conversation != null && deleteMessages) conversation.clearAllMessages();
        return conversation != null;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) count += conversation.getUnreadMsgCount();
        return count;
    }

    public synchronized EMMessage getMessage(String msgId) {
        if (msgId == null) return null;
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId, false);
            if (message != null) return message;
        }
        return parcelled.get(msgId);
    }

    synchronized void remember(EMMessage message) {
        parcelled.put(message.getMsgId(), message);
    }

    public void ackMessageRead(String to, String msgId) throws HyphenateException {
        // The to argument is ignored and no read receipt goes out; only the local message is
        // marked. The Hyphenate SDK sends the receipt to that user.
        EMMessage message = getMessage(msgId);
        if (message == null) throw new HyphenateException(500, "Message " + msgId + " not found");
        message.setAcked(true);
        message.setUnread(false);
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** No file server: an attachment counts as downloaded when its local file is there. */
    public void downloadAttachment(EMMessage message) {
        finishDownload(message, message.getBody() instanceof EMFileMessageBody
                ? ((EMFileMessageBody) message.getBody()).getLocalUri() : null, false);
    }

    public void downloadThumbnail(EMMessage message) {
        Uri uri = null;
        if (message.getBody() instanceof EMImageMessageBody) {
            uri = ((EMImageMessageBody) message.getBody()).thumbnailLocalUri();
        } else if (message.getBody() instanceof EMVideoMessageBody) {
            uri = ((EMVideoMessageBody) message.getBody()).getLocalThumbUri();
        }
        finishDownload(message, uri, true);
    }

    private void finishDownload(EMMessage message, Uri uri, boolean thumbnail) {
        // Nothing is downloaded and onProgress is never called; the outcome rests only on whether
        // the local path is a file. The Hyphenate SDK fetches the remote URL and reports progress
        // as it goes.
        boolean found = uri != null && uri.getPath() != null && new File(uri.getPath()).isFile();
        EMFileMessageBody.EMDownloadStatus status = found
                ? EMFileMessageBody.EMDownloadStatus.SUCCESSED : EMFileMessageBody.EMDownloadStatus.FAILED;
        if (message.getBody() instanceof EMFileMessageBody) {
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            if (!thumbnail) body.setDownloadStatus(status);
            else if (body instanceof EMImageMessageBody) ((EMImageMessageBody) body).setThumbnailDownloadStatus(status);
            else if (body instanceof EMVideoMessageBody) ((EMVideoMessageBody) body).setThumbnailDownloadStatus(status);
        }
        EMCallBack callback = message.statusCallback;
        if (callback == null) return;
        if (found) callback.onSuccess();
        else callback.onError(400, "File not found on the device and no file server to download it from");
    }
}
