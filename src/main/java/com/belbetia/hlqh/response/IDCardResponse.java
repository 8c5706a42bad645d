package com.belbetia.hlqh.response;

/**
 * Holds the reply to an ID-card lookup: status, message and the matching login name.
 */
public class IDCardResponse {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The worker number (login name) bound to the ID card.
     */
    public static class DataBean {

        private String loginName;

        public String getLoginName() {
            return loginName;
        }
    }
}
