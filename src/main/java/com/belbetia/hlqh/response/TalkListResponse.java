/*
 * Read-only holder for a post page: getters read the reply fields, and only isShow and select can
 * be changed afterwards, in place, on the row objects themselves. Code that keeps these rows in a
 * list sees the changes on the row without reloading the page.
 */
package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds one page of forum posts (all, mine or followed) with the envelope status, message and code.
 */
public class TalkListResponse {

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
     * One page of posts and whether it is the last page.
     */
    public static class DataBean {

        /**
         * Null when the reply has no list, so callers must check before iterating.
         */
        private List<ListBean> list;
        /**
         * Defaults to false, so a reply that leaves it out reads as "more pages follow".
         */
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        /**
         * One post row, plus the local isShow (delete mark shown) and select (marked) flags.
         */
        public static class ListBean {

            private String id;
            private String title;
            private String context;
            private String userName;
            private String photo;
            /**
             * Held as a long, so values past the int range fit; 0 when absent.
             */
            private long createTime;
            private int upvoteCount;
            private int replyCount;
            /**
             * isUpvote and isCollection are string codes rather than booleans and are compared as
             * text.
             */
            private String isUpvote;
            private String isCollection;
            /**
             * May be null for a post sent without pictures, as well as empty.
             */
            private List<PictureListBean> pictureList;
            /**
             * isShow and select are not part of the reply: both start at 0 on every freshly loaded
             * row, so a new page shows no marks until the setters change them.
             */
            private int isShow;
            private int select;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContext() {
                return context;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhoto() {
                return photo;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getUpvoteCount() {
                return upvoteCount;
            }

            public int getReplyCount() {
                return replyCount;
            }

            public String getIsUpvote() {
                return isUpvote;
            }

            public String getIsCollection() {
                return isCollection;
            }

            public List<PictureListBean> getPictureList() {
                return pictureList;
            }

            public int getIsShow() {
                return isShow;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public int getSelect() {
                return select;
            }

            public void setSelect(int select) {
                this.select = select;
            }

            /**
             * One picture of the post, as a storage path.
             */
            public static class PictureListBean {

                private String pictureUrl;

                public String getPictureUrl() {
                    return pictureUrl;
                }
            }
        }
    }
}
