/*
 * Gson fills these private fields by matching each JSON key to a field of the same name, so
 * renaming a field leaves it null; data carries the article's title, time text and content.
 */
package com.galtalin.renyi.model;

/**
 * Reply to {@code Vedio&a=newsDesc}: one news article.
 */
public class NewsDetailsBean {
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
        private String inputtime;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getInputtime() {
            return inputtime;
        }

        public String getContent() {
            return content;
        }
    }
}
