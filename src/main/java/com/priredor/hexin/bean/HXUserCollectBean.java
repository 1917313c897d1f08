/*
 * Holds one favourite row for a multi-type list: getItemType returns the same int as getType, so
 * the list adapter can pick a layout per favourite type. The file_ fields and content are plain
 * strings set by their setters and returned unchanged.
 */
package com.priredor.hexin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One favourite. type: 1 poem, 2 news, 3 news video, 5 moment video, 6 moment text,
 * 7 moment picture, 8 file; content is the text or the media URL.
 */
public class HXUserCollectBean implements Serializable, MultiItemEntity {

    private String id;
    /**
     * Shared by getItemType and getType, so changing it through setType also changes which layout
     * the row gets once the list is bound again.
     */
    private int type;
    private String file_id;
    private String file_type;
    private String file_title;
    private String file_image;
    private String content;

    @Override
    public int getItemType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_title() {
        return file_title;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }

    public String getFile_image() {
        return file_image;
    }

    public void setFile_image(String file_image) {
        this.file_image = file_image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
