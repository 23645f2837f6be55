/*
 * data.list holds class news posts, each with its id, the teacher's name and avatar, content text,
 * an image, the add time and a week label, and data.pageInfo.pageCount gives the page total. Gson
 * matches JSON keys to these field names exactly, and a missing key leaves null.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code Class&a=classNews}: one page of class news.
 */
public class StudentClassStatusBean {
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
        private PageInfoBean pageInfo;

        public List<ListBean> getList() {
            return list;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class ListBean {
            private String news_id;
            private String teacher_name;
            private String avatar;
            private String content;
            /**
             * One image field per post, kept as text as sent.
             */
            private String img;
            /**
             * addtime and week arrive as separate keys; nothing here derives one from the other.
             */
            private String addtime;
            private String week;

            public String getNews_id() {
                return news_id;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getWeek() {
                return week;
            }
        }

        public static class PageInfoBean {
            /**
             * Text; parse it before comparing it with a page number.
             */
            private String pageCount;

            public String getPageCount() {
                return pageCount;
            }
        }
    }
}
