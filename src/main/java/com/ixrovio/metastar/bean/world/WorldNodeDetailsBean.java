/*
 * Holds the details of one node from a public data set: type and status codes, ids, cover and
 * title, device, disk and income descriptions, media file type and duration, and sharing fields.
 * Field declarations are spread between the getters, which has no effect on behavior in Java. Disk
 * space, incomes, rates and duration are kept as text, as the sample shows, rather than as
 * numbers. Only activate_status has a setter.
 */
package com.ixrovio.metastar.bean.world;

/**
 * 功能描述: (查询公开数据集节点详情)
 */
public class WorldNodeDetailsBean {
    private int type;  //1图片 2视频
    /**
     * Per the sample, 0 means active and 1 frozen. This is the only field with a setter, so it can
     * be changed on the bean locally.
     */
    private int activate_status;


    /*
       type : 2
       status : 2
       issue_record_id : 6
       bind_id : 726
       title : 交互杯#13
       usage_disk_total_rate : 系统数据盘空间
       device_space : 总硬盘：1000G；使用空间：123.38G
       total_income : MetaStar数字藏品盲盒
       today_income : -
       device_model : Intel(R) Core(TM) i7-6700HQ CPU @ 2.60GHz；16G；NVIDIA GTX 1070
       device_access_factor : 5.0~10.0
       device_hash_rate : 4500 观测数据
       device_pass_rate :
       duration : 221ms
       file_type : 2
       activate_status : 0  ========0激活 1冻结
     */

    private String cover_image;//封面图
    private String title;//标题

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * This status and the type field above are separate codes with separate getters.
     */
    private int status;//状态
    private long issue_record_id;//节点id
    private long bind_id;//绑定id

    public long getIssue_record_id() {
        return issue_record_id;
    }

    public long getBind_id() {
        return bind_id;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getTitle() {
        return title;
    }

    public String getUsage_disk_total_rate() {
        return usage_disk_total_rate;
    }

    public String getDevice_space() {
        return device_space;
    }

    public String getTotal_income() {
        return total_income;
    }

    public String getToday_income() {
        return today_income;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_access_factor() {
        return device_access_factor;
    }

    public String getDevice_hash_rate() {
        return device_hash_rate;
    }

    public String getDevice_pass_rate() {
        return device_pass_rate;
    }

    public int getFile_type() {
        return file_type;
    }

    public String getDuration() {
        return duration;
    }

    public int getActivate_status() {
        return activate_status;
    }

    public void setActivate_status(int activate_status) {
        this.activate_status = activate_status;
    }

    private String usage_disk_total_rate;//系统数据盘空间
    private String device_space;
    private String total_income;
    private String today_income;
    private String device_model;
    private String device_access_factor;
    private String device_hash_rate;
    /**
     * May be empty, as in the sample, so display code should allow an empty string.
     */
    private String device_pass_rate;
    /**
     * Separate from type, even though the sample gives both the value 2.
     */
    private int file_type;
    private String duration;


    /*
        share_title : 链接：智能搜索引擎第二期公测
        share_descri : 这是为您准备的SPACEOa。
     */

    private String share_url;
    private String share_title;
    private String share_descri;
    private String share_icon;

    public String getShare_url() {
        return share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_descri() {
        return share_descri;
    }

    public String getShare_icon() {
        return share_icon;
    }
}
