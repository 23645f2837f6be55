/*
 * Holds one moment as a top-level code plus a DataBean with its text and photo list. Each photo
 * keeps its image address next to its width and height.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code User&a=dirayDesc}: one family moment with its photos and their sizes.
 */
public class GroupDetailsBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private List<PhotoBean> photo;

        public String getContent() {
            return content;
        }

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public static class PhotoBean {
            private String imgsrc;
            /**
             * Width and height are text. They must be parsed into ints before being passed to a
             * sizing call such as ViewHolder.setWithAndHightImageViewNetUrl, and null makes
             * parsing throw.
             */
            private String width;
            private String height;

            public String getImgsrc() {
                return imgsrc;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }
        }
    }
}
