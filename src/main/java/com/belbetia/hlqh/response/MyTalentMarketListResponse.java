package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds one page of the talent-market tasks the user grabbed, with status, message and code.
 */
public class MyTalentMarketListResponse {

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
     * One page of grabbed tasks and whether it is the last page.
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
         * One grabbed task: its market id, title, receipt state ("1" to "4") and actual reward.
         */
        public static class ListBean {

            private String marketId;
            private String title;
            private String receiptType;
            private int actualReward;

            public String getMarketId() {
                return marketId;
            }

            public String getTitle() {
                return title;
            }

            public String getReceiptType() {
                return receiptType;
            }

            public int getActualReward() {
                return actualReward;
            }
        }
    }
}
