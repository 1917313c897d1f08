/*
 * An upload item that pairs a form field name with a local file path. Both values are set once in
 * the constructor and only read afterwards.
 */
package com.priredor.hexin.anet;

import java.io.Serializable;

/**
 * 上传的一个文件：表单字段名 + 本地文件路径（AsyncTaskUploadFile 按各自的 key 上传）。
 */
public class TaskFileBean implements Serializable {

    private String fileKey;
    private String filePath;

    public TaskFileBean(String fileKey, String filePath) {
        this.fileKey = fileKey;
        this.filePath = filePath;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFilePath() {
        return filePath;
    }
}
