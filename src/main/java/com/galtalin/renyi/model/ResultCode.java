package com.galtalin.renyi.model;

/**
 * Reply whose data is a plain string: {@code Login&a=bland} (the new student id) and
 * {@code User&a=updateInfo}.
 */
public class ResultCode {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
