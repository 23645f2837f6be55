/*
 * A page arrives as data.list, a list of news summaries, and data.pageInfo.pageCount, the total
 * number of pages, which the reply carries apart from the entries. Gson fills every field only by
 * its exact key name.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code Vedio&a=newsList}: one page of news.
 */
public class NewsListBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Same shape as the page info in the other paged replies, but declared as its own nested
         * type.
         */
        private PageInfoBean pageInfo;

        public List<ListBean> getList() {
            return list;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class ListBean {
            private String id;
            private String thumb;
            private String title;
            private String content;
            private String inputtime;

            public String getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getInputtime() {
                return inputtime;
            }
        }

        public static class PageInfoBean {
            /**
             * Kept as text as sent; parse it before any numeric comparison, so "3" becomes 3.
             */
            private String pageCount;

            public String getPageCount() {
                return pageCount;
            }
        }
    }
}
