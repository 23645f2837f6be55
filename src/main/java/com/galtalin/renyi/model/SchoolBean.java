/*
 * The reply nests three levels: data names a school by school_id and lists its grades, each grade
 * has an id, a name and a classinfo list, and each class has its own id and name. Ids and names
 * stay text at every level, and Gson fills a level only if its key appears.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code Login&a=sign}: the school a code names, with its grades and their classes.
 */
public class SchoolBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String school_id;
        private List<GradeBean> grade;

        public String getSchool_id() {
            return school_id;
        }

        public List<GradeBean> getGrade() {
            return grade;
        }

        public static class GradeBean {
            private String id;
            private String name;
            /**
             * A class belongs to the grade whose classinfo holds it, so a class is reached through
             * its grade; null when that grade has no classinfo key.
             */
            private List<ClassinfoBean> classinfo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<ClassinfoBean> getClassinfo() {
                return classinfo;
            }

            public static class ClassinfoBean {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
