/*
 * Holds one page of radio stations. The result holds the total page count and the station list.
 * Each station carries its details and a list of programmes on air, each with an audio URL and a
 * host name. All values are strings or lists as set, with no defaults, so any of them can be null
 * when the answer lacks them.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of radio stations.
 */
public class HXBroadcastListBean extends BaseBean {

    /**
     * Null until set, so reading the page or list needs a null check first.
     */
    private HXBroad result;

    public HXBroad getResult() {
        return result;
    }

    public void setResult(HXBroad result) {
        this.result = result;
    }

    /**
     * One page: the page count together with the stations of that page.
     */
    public static class HXBroad implements Serializable {

        /**
         * The total is a string, so a caller that compares it with a page number must parse it
         * first. For example, "3" means pages 1 to 3 exist, and a request for page 4 gives nothing
         * more.
         */
        private String page_total;
        /**
         * Null or empty when the page has no stations, and both cases must be handled.
         */
        private List<HXBroadList> list;

        public String getPage_total() {
            return page_total;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        public List<HXBroadList> getList() {
            return list;
        }

        public void setList(List<HXBroadList> list) {
            this.list = list;
        }

        /**
         * A station; passed whole to the detail screen (extra "broadlist").
         */
        public static class HXBroadList implements Serializable {

            /**
             * The station id as text. Nothing here relates it to chatroom_id.
             */
            private String id;
            private String radio_name;
            private String radio_detail;
            private String radio_pic;
            /**
             * A count kept as text and shown as received; it is not incremented here.
             */
            private String listen_count;
            /**
             * Stored with the station so the screen that receives the whole object also has it; it
             * is not validated here.
             */
            private String chatroom_id;
            /**
             * A list, so there may be several programmes, one or none; code that plays index 0
             * must first check that the list is not null or empty.
             */
            private List<HXBroadPlay> current_play;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRadio_name() {
                return radio_name;
            }

            public void setRadio_name(String radio_name) {
                this.radio_name = radio_name;
            }

            public String getRadio_detail() {
                return radio_detail;
            }

            public void setRadio_detail(String radio_detail) {
                this.radio_detail = radio_detail;
            }

            public String getRadio_pic() {
                return radio_pic;
            }

            public void setRadio_pic(String radio_pic) {
                this.radio_pic = radio_pic;
            }

            public String getListen_count() {
                return listen_count;
            }

            public void setListen_count(String listen_count) {
                this.listen_count = listen_count;
            }

            public String getChatroom_id() {
                return chatroom_id;
            }

            public void setChatroom_id(String chatroom_id) {
                this.chatroom_id = chatroom_id;
            }

            public List<HXBroadPlay> getCurrent_play() {
                return current_play;
            }

            public void setCurrent_play(List<HXBroadPlay> current_play) {
                this.current_play = current_play;
            }
        }

        /**
         * The programme on air: its audio file and its host.
         */
        public static class HXBroadPlay implements Serializable {

            /**
             * The audio source of the programme as a string; it is not fetched or checked here.
             */
            private String file_url;
            /**
             * The host's display name as received.
             */
            private String nick_name;

            public String getFile_url() {
                return file_url;
            }

            public void setFile_url(String file_url) {
                this.file_url = file_url;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }
        }
    }
}
