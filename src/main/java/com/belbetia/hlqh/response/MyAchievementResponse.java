/*
 * Models the achievement reply, where data is a whole list rather than a page, so there is no
 * last-page flag. Each entry nests its category as its own small object. No member has a setter,
 * so every value stays as it was written into the object.
 */
package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds the user's whole achievement (warehouse in/out) list with the envelope status and message.
 */
public class MyAchievementResponse {

    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One achievement: name, days, category, picture, description, review state and date.
     */
    public static class DataBean {

        private String name;
        private int dayNum;
        /**
         * The category name is reached through getElitesCategory().getName(), and that chain
         * throws a NullPointerException when the category object is null.
         */
        private ElitesCategoryBean elitesCategory;
        private String picture;
        private String descripe;
        private String approvalContent;
        private String creDate;
        /**
         * This status belongs to one entry and is separate from the envelope status above.
         */
        private String status;

        public String getName() {
            return name;
        }

        public int getDayNum() {
            return dayNum;
        }

        public ElitesCategoryBean getElitesCategory() {
            return elitesCategory;
        }

        public String getPicture() {
            return picture;
        }

        public String getDescripe() {
            return descripe;
        }

        public String getApprovalContent() {
            return approvalContent;
        }

        public String getCreDate() {
            return creDate;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The category the achievement is filed under.
         */
        public static class ElitesCategoryBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
