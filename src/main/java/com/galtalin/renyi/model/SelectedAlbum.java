/*
 * data.list holds photos, each a picture_id with an image source, and data.pageInfo.pageCount
 * gives the page total. Every nested type implements Serializable too, because Java serialization
 * of the outer object fails with NotSerializableException if the class of any reachable field does
 * not.
 */
package com.galtalin.renyi.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to {@code School&a=albumFav}: one page of favourite photos. Serializable because it
 * travels to the image viewer in an Intent.
 */
public class SelectedAlbum implements Serializable {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Gson builds this list as an ArrayList, which is serializable, so the whole tree can be
         * written out.
         */
        private List<ListBean> list;
        private PageInfoBean pageInfo;

        public List<ListBean> getList() {
            return list;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class ListBean implements Serializable {
            private String picture_id;
            private String imgsrc;

            public String getPicture_id() {
                return picture_id;
            }

            public String getImgsrc() {
                return imgsrc;
            }
        }

        public static class PageInfoBean implements Serializable {
            private String pageCount;

            public String getPageCount() {
                return pageCount;
            }
        }
    }
}
