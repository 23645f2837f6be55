/*
 * data holds one course's name, description and picture, together with course_section, an ordered
 * list whose entries each pair a section title and description with a video path. Field names copy
 * the JSON keys, underscores included, because Gson matches them exactly.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code Vedio&a=vedioDes}: one online course and its sections.
 */
public class OnlineVideoDetailsBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String course_name;
        private String course_description;
        private String course_pic;
        /**
         * Order follows the JSON array; null if the key is missing, empty if the array is empty.
         */
        private List<CourseSectionBean> course_section;

        public String getCourse_name() {
            return course_name;
        }

        public String getCourse_description() {
            return course_description;
        }

        public String getCourse_pic() {
            return course_pic;
        }

        public List<CourseSectionBean> getCourse_section() {
            return course_section;
        }

        public static class CourseSectionBean {
            private String sec_title;
            /**
             * Path to the section's video as the server sends it; nothing here resolves it.
             */
            private String video_path;
            private String description;

            public String getSec_title() {
                return sec_title;
            }

            public String getVideo_path() {
                return video_path;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
