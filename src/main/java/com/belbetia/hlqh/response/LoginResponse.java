/*
 * Carries the login reply as a read-only envelope: status and message describe the outcome, and
 * data holds the account and session values of the signed-in user. No setter or constructor here
 * assigns any field, so every getter returns whatever was written into the object elsewhere, or
 * null and 0 if nothing was.
 */
package com.belbetia.hlqh.response;

/**
 * Holds the login reply: status, message and the signed-in user's account data.
 */
public class LoginResponse {

    private String status;
    private String message;
    /**
     * getData returns null when data was never assigned, so reading the account values through it
     * needs a null check first.
     */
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
     * Account and session values of the user who just logged in.
     */
    public static class DataBean {

        private String id;
        private String companyId;
        private String sessionId;
        private String companyName;
        private String name;
        private String loginName;
        private String no;
        private String detailsType;
        private String userType;
        private String newPassword;
        private String mobile;
        private String photo;
        private String isAllow;
        /**
         * integrationNum is a primitive long and reads 0 when never assigned, which looks the same
         * as a real zero balance.
         */
        private long integrationNum;

        public String getId() {
            return id;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getName() {
            return name;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getNo() {
            return no;
        }

        public String getDetailsType() {
            return detailsType;
        }

        public String getUserType() {
            return userType;
        }

        public String getNewPassword() {
            return newPassword;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPhoto() {
            return photo;
        }

        public String getIsAllow() {
            return isAllow;
        }

        public long getIntegrationNum() {
            return integrationNum;
        }
    }
}
