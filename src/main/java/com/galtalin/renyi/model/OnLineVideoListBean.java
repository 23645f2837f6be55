/*
 * Entries sit under data.selectVideo rather than data.list, each describing one course by id,
 * picture, name, description and type, and data.pageInfo.pageCount gives the page total. Gson
 * binds JSON keys to these snake_case field names exactly, so the underscores must stay.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code Vedio&a=vedioList}: one page of online courses.
 */
public class OnLineVideoListBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SelectVideoBean> selectVideo;
        private PageInfoBean pageInfo;

        public List<SelectVideoBean> getSelectVideo() {
            return selectVideo;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class SelectVideoBean {
            private String id;
            private String course_pic;
            private String course_name;
            private String course_description;
            /**
             * A type code kept as text; its values are not interpreted here.
             */
            private String type;

            public String getId() {
                return id;
            }

            public String getCourse_pic() {
                return course_pic;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getCourse_description() {
                return course_description;
            }

            public String getType() {
                return type;
            }
        }

        public static class PageInfoBean {
            /**
             * Text, not a number; parse it before doing arithmetic with it.
             */
            private String pageCount;

            public String getPageCount() {
                return pageCount;
            }
        }
    }
}
