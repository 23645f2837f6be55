/*
 * Holds the homework list as a code plus a list of entries. Each entry is keyed by tlsid and has
 * its title, count, status, status_num and update time as strings. One entry's details come back
 * in the shape of HomeworkDetailsBean.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code School&a=homeworkList}: the student's homework.
 */
public class HomeworkListBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String tlsid;
        private String title;
        private String num;
        private String status;
        /**
         * Same field as HomeworkDetailsBean.DataBean.getStatus_num, where "0" marks homework not
         * yet handed in.
         */
        private String status_num;
        private String updatetime;

        public String getTlsid() {
            return tlsid;
        }

        public String getTitle() {
            return title;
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
