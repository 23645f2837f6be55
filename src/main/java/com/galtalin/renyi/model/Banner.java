package com.galtalin.renyi.model;

import java.util.List;

/**
 * Reply to {@code Command&a=banner}: the banner pictures and what a tap on each opens.
 */
public class Banner {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic;
        private String menutype;
        private String typeid;

        public String getPic() {
            return pic;
        }

        public String getMenutype() {
            return menutype;
        }

        public String getTypeid() {
            return typeid;
        }
    }
}
