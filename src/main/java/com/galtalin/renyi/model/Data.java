/*
 * Holds a reply's code and message and, for a login, a DataBean with the account and the student's
 * profile. The result-only replies share this class and send no profile, so data stays null for
 * them. The code has to be checked before getData is used.
 */
package com.galtalin.renyi.model;

/**
 * Reply to {@code Login&a=login}: the account and the profile kept for it. Also read for the code
 * and message alone by {@code User&a=delDiray}, {@code School&a=homeworkAdd},
 * {@code School&a=deleteFav} and {@code School&a=photoFav}.
 */
public class Data {
    private String code;
    private String message;
    private DataBean data;

    /**
     * Result code as text, read by every reply that uses this class.
     */
    public String getCode() {
        return code;
    }

    /**
     * Message text sent next to the code, present for login and for the result-only replies alike.
     */
    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every profile field is a string, ids, flags such as isauth, and the birthday included. No
     * format or range is checked here.
     */
    public static class DataBean {
        private String uid;
        private String telnum;
        private String isauth;
        private String student_id;
        private String school_id;
        private String name;
        private String avatar;
        private String birthday;
        private String sex;
        private String school_name;
        private String class_name;

        public String getUid() {
            return uid;
        }

        public String getTelnum() {
            return telnum;
        }

        public String getIsauth() {
            return isauth;
        }

        public String getStudent_id() {
            return student_id;
        }

        public String getSchool_id() {
            return school_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSex() {
            return sex;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
