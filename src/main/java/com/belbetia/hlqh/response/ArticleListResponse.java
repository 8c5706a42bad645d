package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds one page of notice articles with the envelope status, message and code.
 */
public class ArticleListResponse {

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
     * One page of articles and whether it is the last page.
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
         * One article row: its id, title, date and read flag ("1" once read).
         */
        public static class ListBean {

            private String id;
            private String title;
            private String createDate;
            private String isReaded;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getIsReaded() {
                return isReaded;
            }

            public void setIsReaded(String isReaded) {
                this.isReaded = isReaded;
            }
        }
    }
}
