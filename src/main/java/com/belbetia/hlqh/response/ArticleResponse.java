package com.belbetia.hlqh.response;

/**
 * Holds one article's content with the envelope status, message and code.
 */
public class ArticleResponse {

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
     * The article body text.
     */
    public static class DataBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
