package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds the rest-day ranking list with the envelope status, message and code.
 */
public class RankingResponse {

    private String status;
    private String message;
    private String code;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One ranking row: rank, user id, name, worker number and rest days.
     */
    public static class DataBean {

        private int ranking;
        private String userId;
        private String userName;
        private String loginName;
        private int dayNum;

        public int getRanking() {
            return ranking;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getLoginName() {
            return loginName;
        }

        public int getDayNum() {
            return dayNum;
        }
    }
}
