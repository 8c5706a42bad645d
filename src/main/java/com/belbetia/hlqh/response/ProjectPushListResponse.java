package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds one page of project push messages with the envelope status, message and code.
 */
public class ProjectPushListResponse {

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
     * One page of push messages and whether it is the last page.
     */
    public static class DataBean {

        private List<ListBean> list;
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        /**
         * One push message row: title, text and creation date as sent by the server.
         */
        public static class ListBean {

            private String title;
            private String content;
            private String createDate;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
