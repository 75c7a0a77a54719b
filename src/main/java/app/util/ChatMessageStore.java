/*
 * Keeps in-memory chat state in one eagerly created instance. parseMessages fills the latest
 * message per conversation and the set of conversations that mention me. On the input side,
 * addAtContact collects mentioned contacts, getAtUsers resolves them back to uids, and buildAtList
 * serialises them into the em_at_list value that isAtMeMessage later parses. The methods that
 * touch stored state synchronize on the instance. clear empties only the latest-message map; the
 * @me marks and mentioned contacts are kept.
 */
package app.util;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 频道聊天的内存记录：每个会话最后一条消息、@我的会话，以及输入框里 @ 到的联系人
 * （"uid~昵称"）。
 */
public final class ChatMessageStore {

    /** 群主 @ 全体时输入框里的文字。 */
    private static final String AT_ALL = "@所有人";

    private static final ChatMessageStore INSTANCE = new ChatMessageStore();

    private final Map<String, EMMessage> lastMessages = new HashMap<>();
    private final Set<String> atMeGroups = new HashSet<>();
    /**
     * Insertion-ordered and free of duplicates; each entry is a "uid~nickname" string.
     */
    private final Set<String> atContacts = new LinkedHashSet<>();

    private ChatMessageStore() {
    }

    public static ChatMessageStore getInstance() {
        return INSTANCE;
    }

    /** 记下每条消息所在会话的最后一条消息；@ 到我的会话另记一份。 */
    public synchronized void parseMessages(List<EMMessage> messages) {
        if (messages == null) return;
        for (EMMessage message : messages) {
            if (message == null) continue;
            String id = conversationOf(message);
            if (id == null) continue;
            EMMessage old = lastMessages.get(id);
            // Ties go to the later message in the list: with a stored time of 100, a new message
            // at 100 replaces it, while one at 90 does not.
            if (old == null || old.getMsgTime() <= message.getMsgTime()) {
                lastMessages.put(id, message);
            }
            // The @me mark is set even when the message is older than the stored latest one.
            if (isAtMeMessage(message)) {
                atMeGroups.add(id);
            }
        }
    }

    private static String conversationOf(EMMessage message) {
        String to = message.getTo();
        // The recipient id names the conversation; conversationId() is used only when the
        // recipient is empty.
        return AppUtils.isEmptyString(to) ? message.conversationId() : to;
    }

    public synchronized EMMessage getLastMessage(String conversationId) {
        return lastMessages.get(conversationId);
    }

    public synchronized void clear() {
        lastMessages.clear();
    }

    /** 会话的消息全部标为已读，并去掉它的 @我 标记。 */
    public synchronized void markRead(String conversationId) {
        atMeGroups.remove(conversationId);
        // getConversation can return null for an unknown id, and then only the @me mark is
        // cleared.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    /** em_at_list 为 "ALL"，或是含有当前用户 id 的 JSON 数组。 */
    public boolean isAtMeMessage(EMMessage message) {
        if (message == null) return false;
        String atList = message.getStringAttribute("em_at_list", "");
        if (AppUtils.isEmptyString(atList)) return false;
        // "ALL" matches in any letter case. Anything else must parse as a JSON array, and text
        // that does not parse ends in the catch and returns false. For example, ["u1","u2"] with
        // current user u2 gives true.
        if ("ALL".equalsIgnoreCase(atList)) return true;
        String me = EMClient.getInstance().getCurrentUser();
        if (AppUtils.isEmptyString(me)) return false;
        try {
            JSONArray array = new JSONArray(atList);
            for (int i = 0; i < array.length(); i++) {
                if (me.equals(array.optString(i))) return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public synchronized boolean isAtMeGroup(String conversationId) {
        return atMeGroups.contains(conversationId);
    }

    public synchronized void removeAtMeGroup(String conversationId) {
        atMeGroups.remove(conversationId);
    }

    public boolean containsAtAll(String content) {
        return content != null && content.contains(AT_ALL);
    }

    public synchronized void addAtContact(String contact) {
        // Empty strings are skipped, and a repeated contact string is stored only once.
        if (!AppUtils.isEmptyString(contact)) atContacts.add(contact);
    }

    public synchronized void clearAtContacts() {
        atContacts.clear();
    }

    /** 文字里还留着某个已 @ 联系人的 "@昵称"。 */
    public synchronized boolean containsAtContact(String content) {
        return !getAtUsers(content).isEmpty();
    }

    /** 文字里仍有 "@昵称" 的已 @ 联系人的 uid。 */
    public synchronized List<String> getAtUsers(String content) {
        List<String> uids = new ArrayList<>();
        if (content == null) return uids;
        for (String contact : atContacts) {
            // The split is at the first '~', so the uid cannot contain one while the nickname may;
            // entries without '~' are skipped.
            int split = contact.indexOf('~');
            if (split < 0) continue;
            String uid = contact.substring(0, split);
            String name = contact.substring(split + 1);
            // Example: with contacts "u1~Tom" and "u2~Ann", the text "hi @Tom" gives ["u1"]. Once
            // "@Tom" is deleted from the text, u1 is no longer returned, although the contact
            // stays stored. The uids check keeps a uid stored under two names from appearing
            // twice.
            if (content.contains("@" + name) && !uids.contains(uid)) {
                uids.add(uid);
            }
        }
        return uids;
    }

    /** em_at_list 的值：uid 的 JSON 数组文本。 */
    public String buildAtList(List<String> uids) {
        // Produces the format that isAtMeMessage reads: the uids u1 and u2 become the text
        // ["u1","u2"], and a null list gives [].
        JSONArray array = new JSONArray();
        if (uids != null) {
            for (String uid : uids) array.put(uid);
        }
        return array.toString();
    }
}
