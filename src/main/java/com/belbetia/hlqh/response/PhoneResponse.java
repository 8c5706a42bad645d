package com.belbetia.hlqh.response;

/**
 * Holds the help-contact reply: status, message and the support phone and QQ.
 */
public class PhoneResponse {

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
     * Support phone number and QQ number.
     */
    public static class DataBean {

        private String phone;
        private String qq;

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }
    }
}
