/*
 * Holds the unread counts as a code plus one DataBean with separate system, school and teacher
 * counts.
 */
package com.galtalin.renyi.model;

/**
 * Reply to {@code user&a=message}: unread message counts per kind.
 */
public class MsgBean {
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
         * The counts are strings and must be parsed before they are added, or "1" + "2" gives "12"
         * instead of 3.
         */
        private String sys;
        private String school;
        private String teacher;

        public String getSys() {
            return sys;
        }

        public String getSchool() {
            return school;
        }

        public String getTeacher() {
            return teacher;
        }
    }
}
