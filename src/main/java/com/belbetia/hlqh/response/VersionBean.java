package com.belbetia.hlqh.response;

/**
 * Holds the version-check reply: status and the latest published app version.
 */
public class VersionBean {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Latest version string, whether the update is forced ("0" or "1") and its download path.
     */
    public static class DataBean {

        private String paramValue;
        private String isForce;
        private String url;

        public String getParamValue() {
            return paramValue;
        }

        public String getIsForce() {
            return isForce;
        }

        public String getUrl() {
            return url;
        }
    }
}
