/*
 * Holds one post: its answer text, author, tags, counts and an embedded comment list, plus two
 * local flags, isLike and showMore. Getters use camelCase names over snake_case fields. Only the
 * comment list, the two counts and the two flags can be changed. The counts are plain ints kept
 * apart from the lists, so a caller that adds a comment or toggles a like must update the matching
 * total itself.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class AiCircleBean {
    private String answer;
    private int answer_total;
    private String avatar;
    private List<AiCommentBean> comment;
    private int comment_total;
    private String create_time;
    private long id;
    private boolean is_sub;
    private int like_total;
    private List<String> tags;
    private String user_name;
    private long yuan_user_id;
    private boolean isLike;
    /**
     * showMore starts true, unlike the other booleans, which start false.
     */
    private boolean showMore = true;

    public String getAnswer() {
        return answer;
    }

    public int getAnswerTotal() {
        return answer_total;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<AiCommentBean> getComment() {
        return comment;
    }

    public int getCommentTotal() {
        return comment_total;
    }

    public String getCreateTime() {
        return create_time;
    }

    public long getId() {
        return id;
    }

    public int getLikeTotal() {
        return like_total;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getUserName() {
        return user_name;
    }

    public long getYuanUserId() {
        return yuan_user_id;
    }

    public boolean isSub() {
        return is_sub;
    }

    public boolean isLike() {
        return isLike;
    }

    public boolean isShowMore() {
        return showMore;
    }


    /**
     * Replaces the list reference without recomputing comment_total, so setCommentTotal must be
     * called to keep the two in step.
     */
    public void setComment(List<AiCommentBean> comment) {
        this.comment = comment;
    }

    public void setCommentTotal(int comment_total) {
        this.comment_total = comment_total;
    }


    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeTotal(int like_total) {
        this.like_total = like_total;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
