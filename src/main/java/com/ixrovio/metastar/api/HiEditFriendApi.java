/*
 * Edits one friend entry: id picks the entry, friend_note carries the note, and group_id gives the
 * group as a long, all sent to the v4 editFriend endpoint. The setters chain, and a group_id never
 * set stays 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiEditFriendApi implements IRequestApi {

    private String friend_note;
    private long group_id;
    private long id;

    public HiEditFriendApi setFriendNote(String friend_note) {
        this.friend_note = friend_note;
        return this;
    }

    public HiEditFriendApi setGroupId(long group_id) {
        this.group_id = group_id;
        return this;
    }

    public HiEditFriendApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriend/editFriend";
    }
}
