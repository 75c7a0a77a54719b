// Stand-in for the Hyphenate (Easemob) chat SDK: a chat group.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupId;
    private String groupName;

    public EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
