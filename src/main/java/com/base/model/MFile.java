/*
 * Plain holder for an uploaded file's id and url, with getters and setters only.
 */
package com.base.model;

/**
 * 上传后的文件信息
 */
public class MFile {

    /**
     * 文件id
     */
    private String id;
    /**
     * 文件地址
     */
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
