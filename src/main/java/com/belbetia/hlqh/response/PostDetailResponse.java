/*
 * Models one post's detail reply: the envelope reports the outcome, and data carries the post's
 * text, its like count, the viewer's like and collect flags and a nested list of pictures. No
 * member has a setter, and each picture is its own small object holding one path.
 */
package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds one post's detail with the envelope status, message and code.
 */
public class PostDetailResponse {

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
     * The post: author, time, title, text, like count, like and collect flags ("0" = on), pictures.
     */
    public static class DataBean {

        private String userName;
        private long createTime;
        private String title;
        private String context;
        /**
         * upvoteCount is an int stored as given, and nothing here keeps it in step with the
         * isUpvote flag.
         */
        private int upvoteCount;
        private String photo;
        private String isUpvote;
        private String isCollection;
        /**
         * getPictureList returns the list field itself, which is null when never assigned, so a
         * post without pictures may need a null check before looping.
         */
        private List<PictureListBean> pictureList;

        public String getUserName() {
            return userName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getTitle() {
            return title;
        }

        public String getContext() {
            return context;
        }

        public int getUpvoteCount() {
            return upvoteCount;
        }

        public String getPhoto() {
            return photo;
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
