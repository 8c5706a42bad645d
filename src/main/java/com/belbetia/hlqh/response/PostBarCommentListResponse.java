/*
 * Models one page of post comments: the outer envelope carries only status, and data holds the
 * page with its last-page flag. Each row pairs a comment with the comment it answers. Every row
 * field except id and userId has a setter, so a row's text and times can be changed after the page
 * is built.
 */
package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds one page of comments on a post, and the status.
 */
public class PostBarCommentListResponse {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * One page of comments and whether it is the last page.
     */
    public static class DataBean {

        private List<ListBean> list;
        /**
         * lastPage is a primitive boolean and reads false when never set, which looks the same as
         * a page that has more pages after it.
         */
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        /**
         * One comment, with the quoted comment it replies to; times are in milliseconds.
         */
        public static class ListBean {

            private String id;
            /**
             * userId, like id, has a getter but no setter, so neither can be changed through this
             * class.
             */
            private String userId;
            private String userName;
            private String replyContent;
            private long replyTime;
            /**
             * The three to* fields hold the quoted comment; when never assigned, the name and text
             * read null and toReplyTime reads 0.
             */
            private String toUserName;
            private String toReplyContent;
            private long toReplyTime;

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public void setReplyContent(String replyContent) {
                this.replyContent = replyContent;
            }

            public long getReplyTime() {
                return replyTime;
            }

            public void setReplyTime(long replyTime) {
                this.replyTime = replyTime;
            }

            public String getToUserName() {
                return toUserName;
            }

            public void setToUserName(String toUserName) {
                this.toUserName = toUserName;
            }

            public String getToReplyContent() {
                return toReplyContent;
            }

            public void setToReplyContent(String toReplyContent) {
                this.toReplyContent = toReplyContent;
            }

            public long getToReplyTime() {
                return toReplyTime;
            }

            public void setToReplyTime(long toReplyTime) {
                this.toReplyTime = toReplyTime;
            }
        }
    }
}
