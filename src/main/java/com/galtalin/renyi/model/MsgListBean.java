/*
 * Holds one page of messages as a code plus a DataBean with the entries and a PageInfoBean. Each
 * entry has an id, a sender photo, a title, a name and a creation time, all as strings.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to the {@code user&a=message_*} lists: one page of messages.
 */
public class MsgListBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply leaves the list out, so check it before adding its entries to a list
         * on screen.
         */
        private List<ListBean> list;
        private PageInfoBean pageInfo;

        public List<ListBean> getList() {
            return list;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class ListBean {
            private String id;
            private String headphoto;
            private String title;
            private String name;
            private String createtime;

            public String getId() {
                return id;
            }

            public String getHeadphoto() {
                return headphoto;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getCreatetime() {
                return createtime;
            }
        }

        public static class PageInfoBean {
            /**
             * The total page count as text. Integer.parseInt("3") gives 3 to compare with the
             * current page number, while null or non-numeric text makes parseInt throw.
             */
            private String pageCount;

            public String getPageCount() {
                return pageCount;
            }
        }
    }
}
