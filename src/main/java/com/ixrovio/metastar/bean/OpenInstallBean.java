/*
 * Record of ids and codes: type and type_val, works_id, file_type, parent_node_id and lordid, with
 * the last two held as strings. Every field is reached only through a getter, and unset values
 * read as 0 or null.
 */
package com.ixrovio.metastar.bean;

public class OpenInstallBean  {
    private long type_val;
    private long works_id;
    private int file_type;
    private int type;
    private String parent_node_id;
    private String lordid;

    public int getFile_type() {
        return file_type;
    }

    public String getLordid() {
        return lordid;
    }

    public String getParent_node_id() {
        return parent_node_id;
    }

    public int getType() {
        return type;
    }

    public long getType_val() {
        return type_val;
    }

    public long getWorks_id() {
        return works_id;
    }
}
