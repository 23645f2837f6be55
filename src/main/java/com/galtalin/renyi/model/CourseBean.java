/*
 * Holds a top-level code and a list of course entries, and the same shape serves both the full
 * course list and the category list. RecyclerViewAdapter reads the thumbnail, the name and the
 * status from each entry. Every field is a string with a getter only, so anything a reply omits
 * stays null.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code School&a=courseList} and {@code School&a=classify}: in-school courses, or just
 * their categories.
 */
public class CourseBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String lid;
        private String name;
        private String description;
        private String catename;
        private String num;
        private String thumb;
        /**
         * Compared as text by RecyclerViewAdapter: "9" shows the studied badge, and any other
         * value, null included, hides it.
         */
        private String status;

        public String getLid() {
            return lid;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getCatename() {
            return catename;
        }

        public String getNum() {
            return num;
        }

        public String getThumb() {
            return thumb;
        }

        public String getStatus() {
            return status;
        }
    }
}
