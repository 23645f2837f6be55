/*
 * Holds one course as a single DataBean object under a top-level code, where CourseBean carries a
 * list. It adds the video path, the update time, a homework flag and a tlsid to the usual name,
 * category, thumbnail and description. All values are strings with getters only, so missing ones
 * are null.
 */
package com.galtalin.renyi.model;

/**
 * Reply to {@code School&a=classDetail}: one in-school course with its video and homework.
 */
public class CourseDetailBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String catename;
        private String updatetime;
        /**
         * The path to the course video, kept as text exactly as the reply sends it.
         */
        private String video_path;
        private String thumb;
        private String description;
        private String status;
        /**
         * A flag held as text, not a boolean, so any check must compare strings.
         */
        private String isHomeWork;
        /**
         * Same field name as HomeworkListBean.DataBean.getTlsid.
         */
        private String tlsid;

        public String getName() {
            return name;
        }

        public String getCatename() {
            return catename;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getVideo_path() {
            return video_path;
        }

        public String getThumb() {
            return thumb;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }

        public String getIsHomeWork() {
            return isHomeWork;
        }

        public String getTlsid() {
            return tlsid;
        }
    }
}
