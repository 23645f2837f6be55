/*
 * Holds one page of moments as a code plus a DataBean wrapping the list. Each entry has an id,
 * text, the author's name and avatar, a creation time, a weekday and photos. Its PhotoBean keeps
 * only the image address, while GroupDetailsBean also carries sizes. Unlike MsgListBean, no page
 * count is included.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code User&a=dirayList}: one page of family moments.
 */
public class GroupListBean {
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
         * Null when the reply leaves the list out, since nothing here initializes it.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String content;
            private String name;
            private String avatar;
            private String createtime;
            private String week;
            /**
             * Null, not empty, if the moment has no photos in the reply. Check it before reading
             * its size.
             */
            private List<PhotoBean> photo;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getWeek() {
                return week;
            }

            public List<PhotoBean> getPhoto() {
                return photo;
            }

            public static class PhotoBean {
                private String imgsrc;

                public String getImgsrc() {
                    return imgsrc;
                }
            }
        }
    }
}
