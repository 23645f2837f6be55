package com.galtalin.renyi.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to {@code School&a=homeworkAlbum}: the photos handed in for a homework. Serializable
 * because it travels to the image viewer in an Intent.
 */
public class HomeworkAlbumBean implements Serializable {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String imgsrc;

        public String getImgsrc() {
            return imgsrc;
        }
    }
}
