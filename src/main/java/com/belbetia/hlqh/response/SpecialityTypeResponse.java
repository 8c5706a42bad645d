package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds the flat three-level speciality category list with the envelope status, message and code.
 */
public class SpecialityTypeResponse {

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
     * One category: id, parent id, level, name, code, and a local selected flag (1 or 0).
     */
    public static class DataBean {

        private String id;
        private String pid;
        private int level;
        private String name;
        private String specialityCode;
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

        public String getSpecialityCode() {
            return specialityCode;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
