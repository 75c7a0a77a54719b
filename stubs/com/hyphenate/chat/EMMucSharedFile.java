// Stand-in for the Hyphenate (Easemob) chat SDK: a file shared in a group.
package com.hyphenate.chat;

public class EMMucSharedFile {
    private String fileId;
    private String fileName;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}
