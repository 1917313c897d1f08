/*
 * Holds one page of document entries: the total page count and a list of HexinDocsBean items, each
 * a flat record of title, brief, cover, content and time strings plus an int id. Values move in
 * and out only through plain accessors, with no parsing or checks.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HexinDocsListBean extends BaseBean{

    /**
     * Int, so it is 0 until set; callers comparing a page number against it see 0 when no total
     * has been stored.
     */
    private int page_total;
    private List<HexinDocsBean> list;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<HexinDocsBean> getList() {
        return list;
    }

    public void setList(List<HexinDocsBean> list) {
        this.list = list;
    }

    /**
     * Non-static inner class tied to an enclosing HexinDocsListBean; id is an int defaulting to 0,
     * while file_time is kept as an unparsed String.
     */
    public class HexinDocsBean {

        private int id;
        private String file_title;
        private String file_brief;
        private String file_cover;
        private String file_content;
        private String file_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFile_title() {
            return file_title;
        }

        public void setFile_title(String file_title) {
            this.file_title = file_title;
        }

        public String getFile_brief() {
            return file_brief;
        }

        public void setFile_brief(String file_brief) {
            this.file_brief = file_brief;
        }

        public String getFile_cover() {
            return file_cover;
        }

        public void setFile_cover(String file_cover) {
            this.file_cover = file_cover;
        }

        public String getFile_content() {
            return file_content;
        }

        public void setFile_content(String file_content) {
            this.file_content = file_content;
        }

        public String getFile_time() {
            return file_time;
        }

        public void setFile_time(String file_time) {
            this.file_time = file_time;
        }
    }
}
