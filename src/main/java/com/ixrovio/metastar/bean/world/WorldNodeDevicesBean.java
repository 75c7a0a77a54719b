/*
 * Holds one device from a node device list: ids, device number, status code with its display text,
 * model, node titles and collect code, and a select flag that only the client uses. Only select
 * can be changed, through its setter.
 */
package com.ixrovio.metastar.bean.world;

/**
 * 功能描述: (公开数据集节点设备列表)
 */
public class WorldNodeDevicesBean {
    /*
       id : 1
       "device_no": "device_no_1ja6mx7c2",  //vzone节点id
       "status": 1, //设备状态 0激活 1冻结 2修复中
       "status_name": "激活",
       "node_device_model": "16核CPU，3090，32G内存",
       "node_works_title": "png种子#11",//节点名字
       "node_collect_code": "ic_node_25", //data节点id
       "node_collect_works_title": "png种子#11",//节点名字
     */

    private long id;
    private String device_no;
    private int status;
    /**
     * Carries the same state as status, but as display text, so the two should agree.
     */
    private String status_name;
    private String node_device_model;
    private String node_works_title;
    private long node_works_id;
    /**
     * Starts false on every new bean.
     */
    private boolean select;
    private long collect_works_id;//节点id
    private long node_collect_works_id;//dyu节点id
    private String node_collect_works_title;
    private String node_collect_code;

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public String getDevice_no() {
        return device_no;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getNode_device_model() {
        return node_device_model;
    }

    public String getNode_works_title() {
        return node_works_title;
    }
    public String getNode_collect_code() {
        return node_collect_code;
    }
}
