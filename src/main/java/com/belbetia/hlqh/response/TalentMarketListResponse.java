package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds one page of talent-market tasks with the envelope status, message and code.
 */
public class TalentMarketListResponse {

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
     * One page of tasks and whether it is the last page.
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
         * One task: its id, title, reward, whether the user grabbed it ("1") and its task status
         * ("2" = ended).
         */
        public static class ListBean {

            private String id;
            private String title;
            private int rewardNum;
            private String isMarket;
            private String taskStatus;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getRewardNum() {
                return rewardNum;
            }

            public String getIsMarket() {
                return isMarket;
            }

            public String getTaskStatus() {
                return taskStatus;
            }
        }
    }
}
