package com.galtalin.renyi.model;

/**
 * Reply to {@code Login&a=getRegTelCode}, {@code Login&a=regist} and {@code Login&a=updatePwd};
 * data.code is the SMS code just sent.
 */
public class ReturnDataList {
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
        private String code;

        public String getCode() {
            return code;
        }
    }
}
