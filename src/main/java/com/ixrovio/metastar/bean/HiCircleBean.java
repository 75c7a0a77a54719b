/*
 * Post record with author, content, address, creation time, image files, likes and comments.
 * Getters, setters and second names such as getPraiseNum and getCommentList share the same fields,
 * so a caller that updates a post in place, for example after a like, changes what every alias
 * returns.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class HiCircleBean {
    private String address;
    private String avatar;
    private List<AiCommentBean> comment;
    private int comment_count;
    private String content;
    private String create_time;
    private List<ImageBean> files;
    private long id;
    /**
     * isLike and like_count are separate: setting one leaves the other as it was, so a like toggle
     * needs two calls to keep them in step, e.g. setIsLike(true) and setLikeCount(4) when the
     * count was 3.
     */
    private boolean isLike;
    /**
     * Stored as an int and returned unchanged by both getIsPublic and getPrivacyType.
     */
    private int is_public;
    private List<ImageBean> like;
    private int like_count;
    private long user_id;
    private String user_name;

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<AiCommentBean> getComment() {
        return comment;
    }

    public int getCommentCount() {
        return comment_count;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return create_time;
    }

    public List<ImageBean> getFiles() {
        return files;
    }

    public long getId() {
        return id;
    }

    public int getIsPublic() {
        return is_public;
    }

    public List<ImageBean> getLike() {
        return like;
    }

    public int getLikeCount() {
        return like_count;
    }

    public long getUserId() {
        return user_id;
    }

    public String getUserName() {
        return user_name;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * Setters replace the list references outright; comment_count is not recomputed from the new
     * list size.
     */
    public void setComment(List<AiCommentBean> comment) {
        this.comment = comment;
    }

    public void setCommentCount(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setFiles(List<ImageBean> files) {
        this.files = files;
    }

    public void setLike(List<ImageBean> like) {
        this.like = like;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setLikeCount(int like_count) {
        this.like_count = like_count;
    }

    public String getNickname() {
        return user_name;
    }

    public boolean isPraised() {
        return isLike;
    }

    public int getPraiseNum() {
        return like_count;
    }

    public int getCommentNum() {
        return comment_count;
    }

    public List<ImageBean> getImages() {
        return files;
    }

    public int getPrivacyType() {
        return is_public;
    }

    public List<ImageBean> getPraiseList() {
        return like;
    }

    public List<AiCommentBean> getCommentList() {
        return comment;
    }
}
