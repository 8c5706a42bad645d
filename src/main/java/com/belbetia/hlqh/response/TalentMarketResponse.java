/*
 * Read-only holder for one task's detail reply: there are getters but no setters, so each field
 * keeps its default (null or 0) unless something sets the private fields directly, and a reply
 * without data leaves getData() null.
 */
package com.belbetia.hlqh.response;

/**
 * Holds one talent-market task's detail with the envelope status, message and code.
 */
public class TalentMarketResponse {

    private String status;
    private String message;
    private String code;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The task: title, content, rewards, contact phone, grabbed flag and task status.
     */
    public static class DataBean {

        private String title;
        private String content;
        /**
         * Both rewards are plain ints, so a missing value reads as 0 rather than null.
         */
        private int rewardNum;
        private int actualReward;
        private String phoneNum;
        /**
         * isMarket and taskStatus are string codes, not booleans, so callers compare them as text.
         */
        private String isMarket;
        private String taskStatus;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getRewardNum() {
            return rewardNum;
        }

        public int getActualReward() {
            return actualReward;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getIsMarket() {
            return isMarket;
        }

        public String getTaskStatus() {
            return taskStatus;
        }
    }
}
