/*
 * Models the speciality list reply, where data is a whole list rather than a page, so there is no
 * last-page flag. Each entry has the same fields as the single-speciality detail bean. Entries can
 * be changed in place through their setters, while the envelope fields stay read-only.
 */
package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds the user's whole speciality list with the envelope status, message and code.
 */
public class MySpecialityListResponse {

    private String status;
    private String message;
    private String code;
    /**
     * getData returns the list field itself, so any change to that list or its entries is seen by
     * every holder of this response.
     */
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
     * One speciality: id, name, category name and id, picture url and description.
     */
    public static class DataBean {

        /**
         * id has a getter but no setter, so it cannot be changed through this class.
         */
        private String id;
        private String name;
        private String categoryName;
        private String categoryId;
        private String url;
        private String descripe;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setDescripe(String descripe) {
            this.descripe = descripe;
        }
    }
}
