package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds the flat three-level warehouse category list with the envelope status, message and code.
 */
public class WarehouseTypeResponse {

    private String status;
    private String message;
    private String code;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One category: id, parent id, level, name, code, stay days, entry flag and local selected flag.
     */
    public static class DataBean {

        private String id;
        private String pid;
        private int level;
        private String name;
        private String elitesCode;
        private String daysNum;
        private String isEnter;
        private int selected;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getElitesCode() {
            return elitesCode;
        }

        public String getDaysNum() {
            return daysNum;
        }

        public String getIsEnter() {
            return isEnter;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
