package com.belbetia.hlqh.oss.response;

/**
 * Holds the object-storage credential reply: status and the temporary key id and its expiry.
 */
public class TokenResponse {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Temporary access key id and its expiration time.
     */
    public static class DataBean {

        private String accessKeyId;
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
