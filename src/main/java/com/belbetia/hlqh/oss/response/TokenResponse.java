package com.belbetia.hlqh.oss.response;

/**
 * Holds the object-storage credential reply: status, message and the temporary key id, secret,
 * security token and expiry.
 */
public class TokenResponse {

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
     * Temporary access key id, its secret and security token, and the expiration time
     * ("yyyy-MM-dd'T'HH:mm:ss'Z'", GMT).
     */
    public static class DataBean {

        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
