package com.priredor.hexin.domain;

/**
 * Plain holder with public fields. Nothing is validated, and fields start at 0 or null.
 */
public class VideoEntity {

    public int ID;//视频编号

    public String filePath;//文件路径

    public String title;//视频标题

    public int size;//文件大小

    public int duration;//播放时长

}
