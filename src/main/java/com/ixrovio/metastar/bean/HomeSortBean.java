/*
 * One bean shape serves many kinds of list item: posts with files, likes and comments, schedule
 * entries, goods, works and channel or group (dao) entries. Each kind fills only its own subset of
 * fields. Most fields are read-only. The like state and comment data are the ones callers can
 * change after the bean is built. getSectionLabel returns release_time.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class HomeSortBean {
    /**
     * Read only through getSectionLabel.
     */
    private String release_time;
    private String platform_name;
    private String my_channel_name;
    private String avatar_dao;
    private String balance_text;
    private String dao_logo;
    private String img_url;
    private String my_nike_name_or_title;
    /**
     * A single address string with no separate city or area parts.
     */
    private String address;
    //内容
    private String content;
    //头像
    private String icon;
    //头像
    private String avatar;
    //图片
    private List<ImageBean> files;
    //图片
    private List<ImageBean> like;
    //用户昵称
    private String user_name;
    //域名
    private String domain_name;
    /**
     * Returned as is by getHash.
     */
    private String hash;
    //用户头像
    private String icon_url;
    //创建时间
    private String create_time;
    //评论列表
    private List<AiCommentBean> comment;
    //类型
    private int type;
        //头像
    private String logo;


    /**
     * Returned by getFriend_avatar. It is separate from avatar, icon, icon_url and logo, and each
     * has its own getter.
     */
    private String friend_avatar;
    //用户昵称
    private String my_nike_name;
    //用户id
    private long my_uid;
    //用户名称
    private String nike_name;
    //用户头像
    private String schedule_avatar;
    //创建时间
    private String schedule_generate_time;
    //用户名称
    private String schedule_nickname;
    //日程标题
    private String schedule_title;

    /**
     * Returned by getShort_describe. It is separate from descri and introduce.
     */
    private String short_describe;
    private int schedule_type;
    /**
     * A count kept as text, so it must be parsed before any arithmetic.
     */
    private String answer_total;
    private String title;
    /**
     * cover_image, cover_image_url and cover_img are three separate fields. Read the one that the
     * item's kind fills in.
     */
    private String cover_image;
    private String cover_image_url;
    /**
     * Held by reference and returned as is by getTypeObj.
     */
    private BannerSonBean typeObj;
    private long user_id;
    private String cover_img;
    private long id;
    /**
     * A single ImageBean, while files and like are lists of the same type.
     */
    private ImageBean video;
    private String creator;
    private List<String> question;
    private List<String> tags;
    private int like_count;
    private int comment_count;
    private String descri;
    //是否点赞过
    private boolean isLike;
    private boolean is_star_species;
    private int pattern;
    /**
     * The price is kept as text.
     */
    private String price;
    /**
     * An int here, while HomeDetailsBean keeps circulation as a long.
     */
    private int circulation;
    private List<String> logos;
    private String size_name;
    private int status;
    private String media_url;
    private String end_time;
    private String goods_end_time;
    private int custom_tag_type;
    //数量
    private String goods_num;


    private long yuan_user_id;
    private String dao_channel_name;
    private boolean is_pass;
    private long dao_id;
    private String works_title;
    /**
     * An int code read by getGoods_source. The class gives its values no meaning.
     */
    private int goods_source;
    //卖家头像
    private String goods_user_avatar;
    //卖家名称
    private String goods_user_name;
    //产品id
    private long goods_id;
    private String collect_code;
    private String dao_image;
    private String dao_name;
    private String file_num;
    private String href;
    private String introduce;
    /**
     * An int here, while HomeDetailsBean declares multi_format_file as a String.
     */
    private int multi_format_file;
    /**
     * Separate from user_name, nike_name and my_nike_name, each of which has its own getter.
     */
    private String name;

    public String getGoods_num() {
        return goods_num;
    }

    public int getGoods_source() {
        return goods_source;
    }

    public String getGoods_user_avatar() {
        return goods_user_avatar;
    }

    public String getGoods_user_name() {
        return goods_user_name;
    }

    public String getHash() {
        return hash;
    }

    public String getHref() {
        return href;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * Returns the list of liking entries (ImageBean), not the isLike flag.
     */
    public List<ImageBean> getLike() {
        return like;
    }

    public int getLike_count() {
        return like_count;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getLogos() {
        return logos;
    }

    public String getMedia_url() {
        return media_url;
    }

    public int getMulti_format_file() {
        return multi_format_file;
    }

    public String getMy_nike_name() {
        return my_nike_name;
    }

    public long getMy_uid() {
        return my_uid;
    }

    public String getName() {
        return name;
    }

    public String getNike_name() {
        return nike_name;
    }

    public int getPattern() {
        return pattern;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getQuestion() {
        return question;
    }

    public String getSchedule_avatar() {
        return schedule_avatar;
    }

    public String getSchedule_generate_time() {
        return schedule_generate_time;
    }

    public String getSchedule_nickname() {
        return schedule_nickname;
    }

    public String getAddress() {
        return address;
    }

    public String getSchedule_title() {
        return schedule_title;
    }

    public String getAnswer_total() {
        return answer_total;
    }

    public int getSchedule_type() {
        return schedule_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShort_describe() {
        return short_describe;
    }



    /**
     * Returns the int circulation.
     */
    public int getCirculation() {
        return circulation;
    }

    public String getSize_name() {
        return size_name;
    }

    public String getCollect_code() {
        return collect_code;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the list reference itself, so changes made by the caller show up in the bean.
     */
    public List<AiCommentBean> getComment() {
        return comment;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getCover_image() {
        return cover_image;
    }

    /**
     * Returns the typeObj reference that the bean holds.
     */
    public BannerSonBean getTypeObj() {
        return typeObj;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public ImageBean getVideo() {
        return video;
    }

    public String getCreator() {
        return creator;
    }

    public String getWorks_title() {
        return works_title;
    }

    public int getCustom_tag_type() {
        return custom_tag_type;
    }

    public long getYuan_user_id() {
        return yuan_user_id;
    }

    public String getDao_channel_name() {
        return dao_channel_name;
    }

    public boolean isIs_pass() {
        return is_pass;
    }

    public long getDao_id() {
        return dao_id;
    }

    public boolean isIs_star_species() {
        return is_star_species;
    }

    public String getDao_image() {
        return dao_image;
    }

    /**
     * Reads the flag that setIsLike writes.
     */
    public boolean isLike() {
        return isLike;
    }

    public String getDao_name() {
        return dao_name;
    }

    /**
     * Replaces the list reference. comment_count is not updated from the list size, so set it with
     * setComment_count.
     */
    public void setComment(List<AiCommentBean> comment) {
        this.comment = comment;
    }

    public String getDescri() {
        return descri;
    }

    /**
     * Sets the count apart from the comment list.
     */
    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getDomain_name() {
        return domain_name;
    }

    /**
     * Replaces the list of liking entries, not the boolean isLike. To change the like state, call
     * setIsLike.
     */
    public void setLike(List<ImageBean> like) {
        this.like = like;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * Writes the isLike flag only. like_count stays as it was until setLike_count is called.
     */
    public void setIsLike(boolean like) {
        isLike = like;
    }

    public String getFile_num() {
        return file_num;
    }

    /**
     * Sets the count apart from both the like list and the isLike flag.
     */
    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * Returns the files list of ImageBean by reference.
     */
    public List<ImageBean> getFiles() {
        return files;
    }

    public String getFriend_avatar() {
        return friend_avatar;
    }

    public String getGoods_end_time() {
        return goods_end_time;
    }

    public long getGoods_id() {
        return goods_id;
    }

    public String getMy_nike_name_or_title() {
        return my_nike_name_or_title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getDao_logo() {
        return dao_logo;
    }

    public String getBalance_text() {
        return balance_text;
    }

    public String getAvatar_dao() {
        return avatar_dao;
    }

    public String getMy_channel_name() {
        return my_channel_name;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    /**
     * Returns release_time, the only getter for that field.
     */
    public String getSectionLabel() {
        return release_time;
    }
}
