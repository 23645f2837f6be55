/*
 * Holds one entry as a code plus a DataBean that both replies share. The bean has two time fields,
 * createtime and addtime. A field that a reply does not send stays null, so a caller has to know
 * which one its reply fills.
 */
package com.galtalin.renyi.model;

/**
 * Reply to {@code user&a=message_detail} and {@code Circle&a=classDynamicDetail}: one message or
 * one piece of class news.
 */
public class MsgDetailsBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String createtime;
        /**
         * Left null by any reply that does not send it.
         */
        private String gradeclass;
        private String addtime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getGradeclass() {
            return gradeclass;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
