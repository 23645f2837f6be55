/*
 * Holds one page as a list of photo entries plus a PageInfoBean with the page count. Every nested
 * class is Serializable too, because writing the outer object writes the whole graph, and any
 * member that is not serializable makes that fail. setList and setIs_love let a caller change the
 * object in place before passing it on.
 */
package com.galtalin.renyi.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to {@code School&a=lessonPhoto}: one page of a lesson's photos. Serializable because it
 * travels to the image viewer in an Intent.
 */
public class CourseAlbumBean implements Serializable {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;
        private PageInfoBean pageInfo;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Replaces the whole list reference, not its contents, so the old list object is left as
         * it was.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class ListBean implements Serializable {
            private String imgsrc;
            private String id;
            /**
             * Kept as the raw text from the reply. setIs_love changes only this object.
             */
            private String is_love;

            public String getImgsrc() {
                return imgsrc;
            }

            public String getId() {
                return id;
            }

            public String getIs_love() {
                return is_love;
            }

            public void setIs_love(String is_love) {
                this.is_love = is_love;
            }
        }

        public static class PageInfoBean implements Serializable {
            /**
             * A count stored as text. It must be parsed before arithmetic; for example
             * Integer.parseInt("4") gives 4, while null or non-numeric text makes parseInt throw.
             */
            private String pageCount;

            public String getPageCount() {
                return pageCount;
            }
        }
    }
}
