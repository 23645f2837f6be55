/*
 * Holds one homework as a code plus a DataBean. It carries the same title, count, status,
 * status_num and update time as HomeworkListBean.DataBean, adds content, and names its id lsid
 * where the list uses tlsid.
 */
package com.galtalin.renyi.model;

/**
 * Reply to {@code School&a=homeworkDesc}: one homework; status_num "0" means not handed in.
 */
public class HomeworkDetailsBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String lsid;
        private String title;
        private String content;
        private String num;
        private String status;
        /**
         * Kept as text next to status. Writing the comparison as "0".equals(getStatus_num())
         * avoids a NullPointerException when the field is missing.
         */
        private String status_num;
        private String updatetime;

        public String getLsid() {
            return lsid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getNum() {
            return num;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_num() {
            return status_num;
        }

        public String getUpdatetime() {
            return updatetime;
        }
    }
}
