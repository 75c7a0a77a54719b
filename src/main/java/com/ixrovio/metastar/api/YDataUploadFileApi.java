/*
 * Tells the server through v1.upload/callBackByUpload that a file has been stored. It sends the
 * file's name before and after upload, path, size, hash, extension, types, target folder and
 * source. Several fields have two setters, because screens that build this request name the same
 * value differently. For each shared field, the setter called last decides what goes out. Ints and
 * longs default to 0 and Strings to null until set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 通知后台上传文件成功
 */
public class YDataUploadFileApi implements IRequestApi {
    /**
     * Has no setter of its own name; only setDataType writes it.
     */
    private int data_type;

    private String ext;
    public YDataUploadFileApi setExt(String ext) {
        this.ext = ext;
        return this;
    }

    private String file_hash;
    public YDataUploadFileApi setFileHash(String fileHash) {
        this.file_hash = fileHash;
        return this;
    }

    private int file_type;
    public YDataUploadFileApi setFileType(int fileType) {
        this.file_type = fileType;
        return this;
    }

    private long folder_id;
    public YDataUploadFileApi setFolderId(long folderId) {
        this.folder_id = folderId;
        return this;
    }

    private int from_type;
    public YDataUploadFileApi setFromType(int fromType) {
        this.from_type = fromType;
        return this;
    }

    private String last_dialog_content;
    public YDataUploadFileApi setLastDialogContent(String lastDialogContent) {
        this.last_dialog_content = lastDialogContent;
        return this;
    }

    private String new_name;
    public YDataUploadFileApi setNewName(String newName) {
        this.new_name = newName;
        return this;
    }

    private String original_name;
    public YDataUploadFileApi setOriginalName(String originalName) {
        this.original_name = originalName;
        return this;
    }

    private String path;
    public YDataUploadFileApi setPath(String path) {
        this.path = path;
        return this;
    }

    private long size;
    public YDataUploadFileApi setSize(long size) {
        this.size = size;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.upload/callBackByUpload";
    }

    /**
     * Alias that writes from_type, the same field as setFromType.
     */
    public YDataUploadFileApi setUploadType(int uploadType) {
        this.from_type = uploadType;
        return this;
    }

    /**
     * Writes original_name, like setOriginalName, so either call sets the name sent as the
     * original.
     */
    public YDataUploadFileApi setFileName(String fileName) {
        this.original_name = fileName;
        return this;
    }

    /**
     * Writes new_name, shared with setNewName.
     */
    public YDataUploadFileApi setToFileName(String toFileName) {
        this.new_name = toFileName;
        return this;
    }

    /**
     * Writes path, shared with setPath.
     */
    public YDataUploadFileApi setFilePath(String filePath) {
        this.path = filePath;
        return this;
    }

    public YDataUploadFileApi setDataType(int dataType) {
        this.data_type = dataType;
        return this;
    }

    /**
     * Writes size, shared with setSize. For example, setSize(10).setFileSize(20) sends 20.
     */
    public YDataUploadFileApi setFileSize(long fileSize) {
        this.size = fileSize;
        return this;
    }

    /**
     * The publish screen passes the file's extension as its type.
     */
    public YDataUploadFileApi setFileType(String fileType) {
        // Java picks this overload for a String argument and the int one for an int. So
        // setFileType("jpg") fills ext, while setFileType(2) fills file_type.
        this.ext = fileType;
        return this;
    }
}
