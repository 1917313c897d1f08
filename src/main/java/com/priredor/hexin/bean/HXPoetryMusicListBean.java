/*
 * Holds the answer listing music a poem can be published with. Each entry has an id, a title and a
 * music address, all strings.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Music a poem can be published with.
 */
public class HXPoetryMusicListBean extends BaseBean {

    /**
     * Null until set, so check for null before listing choices.
     */
    private List<HXPoetryMusicBean> result;

    public List<HXPoetryMusicBean> getResult() {
        return result;
    }

    public void setResult(List<HXPoetryMusicBean> result) {
        this.result = result;
    }

    /**
     * The title is what gets displayed, the music string is the audio source, and the id
     * identifies the choice.
     */
    public static class HXPoetryMusicBean implements Serializable {

        private String id;
        private String title;
        private String music;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMusic() {
            return music;
        }

        public void setMusic(String music) {
            this.music = music;
        }
    }
}
