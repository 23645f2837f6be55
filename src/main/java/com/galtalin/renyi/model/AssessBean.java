/*
 * Holds a top-level code and a list of stage entries, each with a stage id, name, date, thumbnail
 * and status. AssessRecyclerViewAdapter reads only name, datetime and thumb from each entry.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code School&a=assessList}: the student's assessment stages; status "0" means
 * not assessed yet.
 */
public class AssessBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    /**
     * Null when the reply has no list. The adapter calls size on the list it is given, so pass an
     * empty list instead of this null.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String stage_id;
        private String name;
        private String datetime;
        /**
         * Passed unchanged to Glide by the adapter as the picture to load.
         */
        private String thumb;

        public String getStatus() {
            return status;
        }

        public String getStage_id() {
            return stage_id;
        }

        public String getName() {
            return name;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
