// Stand-in for the Hyphenate (Easemob) chat SDK: a chat message kept in memory by EMChatManager.
package com.hyphenate.chat;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {

    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM, COMBINE }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 1000);

    private String msgId = String.valueOf(SEQ.incrementAndGet());
    private final Type type;
    private Direct direct;
    private Status status = Status.CREATE;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private long localTime = msgTime;
    private boolean acked;
    private boolean unread;
    private boolean listened;
    private boolean needGroupAck;
    private String recaller;
    private final Map<String, Object> attributes = new HashMap<>();
    EMCallBack statusCallback;

    protected EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.unread = direct == Direct.RECEIVE;
        if (direct == Direct.SEND && EMClient.getInstance().isLoggedIn()) from = EMClient.getInstance().getCurrentUser();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public static EMMessage createTextSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(username);
        return message;
    }

    public static EMMessage createImageSendMessage(Uri imageUri, boolean sendOriginalImage, String username) {
        EMMessage message = createSendMessage(Type.IMAGE);
        EMImageMessageBody body = new EMImageMessageBody(imageUri);
        body.setSendOriginalImage(sendOriginalImage);
        message.addBody(body);
        message.setTo(username);
        return message;
    }

    public static EMMessage createVoiceSendMessage(Uri voiceUri, int timeLength, String username) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.addBody(new EMVoiceMessageBody(voiceUri, timeLength));
        message.setTo(username);
        return message;
    }

    public static EMMessage createVideoSendMessage(Uri videoUri, String thumbPath, int timeLength, String username) {
        EMMessage message = createSendMessage(Type.VIDEO);
        long length = 0;
        if (videoUri != null && videoUri.getPath() != null) length = new File(videoUri.getPath()).length();
        message.addBody(new EMVideoMessageBody(videoUri, thumbPath, timeLength, length));
        message.setTo(username);
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public void setBody(EMMessageBody body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The conversation the message belongs to: the peer of a single chat, else the group. */
    public String conversationId() {
        if (chatType == ChatType.Chat && direct == Direct.RECEIVE) return from;
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long localTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public boolean isNeedGroupAck() {
        return needGroupAck;
    }

    public void setIsNeedGroupAck(boolean needGroupAck) {
        this.needGroupAck = needGroupAck;
    }

    public String getRecaller() {
        return recaller;
    }

    void setRecaller(String recaller) {
        this.recaller = recaller;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, long value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public Map<String, Object> ext() {
        return attributes;
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value == null) throw new HyphenateException(404, "attribute " + key + " not found");
        return String.valueOf(value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public int getIntAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (!(value instanceof Number)) throw new HyphenateException(404, "attribute " + key + " not found");
        return ((Number) value).intValue();
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long getLongAttribute(String key, long defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public boolean getBooleanAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (!(value instanceof Boolean)) throw new HyphenateException(404, "attribute " + key + " not found");
        return (Boolean) value;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    // Parcelled as its id: the message itself stays in EMChatManager's memory.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        EMClient.getInstance().chatManager().remember(this);
        dest.writeString(msgId);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            return EMClient.getInstance().chatManager().getMessage(source.readString());
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
