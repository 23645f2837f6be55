/*
 * Holds one stage as a top-level code plus a single DataBean object. That object carries the
 * student and teacher names, the date and a list of selected videos. Every value is a String, ids
 * and type included, so comparisons are done on text. No setters or constructors exist, so a field
 * the reply leaves out stays null.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code School&a=stageInfo}: one assessment stage and its selected videos.
 */
public class AsessBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sname;
        private String tname;
        private String datetime;
        /**
         * Null, not empty, when the reply has no videos, so callers need to check it before
         * looping over it.
         */
        private List<SelectVideoBean> selectVideo;

        public String getSname() {
            return sname;
        }

        public String getTname() {
            return tname;
        }

        public String getDatetime() {
            return datetime;
        }

        public List<SelectVideoBean> getSelectVideo() {
            return selectVideo;
        }

        /**
         * One selected video with its picture, name and description. type stays the raw text from
         * the reply and is not interpreted here.
         */
        public static class SelectVideoBean {
            private String id;
            private String course_pic;
            private String course_name;
            private String course_description;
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
    }
}
