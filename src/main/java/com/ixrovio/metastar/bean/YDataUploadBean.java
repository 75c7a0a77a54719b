/*
 * Stores one local photo or file record with LitePal; because the class extends LitePalSupport, a
 * bean can save and query itself. Only fields without @Column(ignore = true) become table columns:
 * id, path, original_name, folderId, time, status, currentFileSize and type. The other fields hold
 * progress, display and download values in memory only, so they are back to their defaults on any
 * bean read back from the database.
 */
package com.ixrovio.metastar.bean;

import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 功能描述:拍照记录实体类(本地数据库)
 */

public class YDataUploadBean extends LitePalSupport {

    /**
     * LitePal treats a field named id as the row's primary key and assigns it when the bean is
     * first saved.
     */
    private long id;
    /**
     * Because path is unique, two records with the same path cannot both be stored, and saving a
     * second one does not add a row.
     */
    @Column(unique = true)
    private String path;
    private String original_name;
    @Column(ignore = true)
    private String preview_url;//预览地址
    private long folderId;
    private long time;
    @Column(ignore = true)
    private int file_type;
    @Column(ignore = true)
    private String create_time;
    /**
     * The status is held as text, so compare it with equals against "0", "1", "3" or "4", not as a
     * number.
     */
    private String status = "0";//0普通  1等待上传 3上传成功  4上传失败
    @Column(ignore = true)
    private String size_name;
    @Column(ignore = true)
    private long totalSize;
    @Column(ignore = true)
    private long currentSize;
    /**
     * Unlike currentSize and totalSize, this count is a real column, so it survives reloading the
     * record.
     */
    private long currentFileSize;
    @Column(ignore = true)
    private DownloadEntity downloadInfo;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getFile_type() {
        return file_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public String getSize_name() {
        return size_name;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    /**
     * Returns the same DownloadEntity that was passed to setDownloadInfo, typed as its supertype
     * AbsEntity, so callers that need DownloadEntity members must cast.
     */
    public AbsEntity getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadEntity downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
