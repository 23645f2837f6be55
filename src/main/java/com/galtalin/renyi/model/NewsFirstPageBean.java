/*
 * Each list entry is one news summary with id, thumbnail, title, content and time text. Gson maps
 * JSON keys to field names one-to-one, and any key absent from the reply leaves its field null,
 * including the list itself.
 */
package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code Vedio&a=newsIndex}: the news shown on the home tab.
 */
public class NewsFirstPageBean {
    private String code;
    /**
     * Null when the reply has no data key, so check it before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String thumb;
        private String title;
        private String content;
        private String inputtime;

        public String getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getInputtime() {
            return inputtime;
        }
    }
}
