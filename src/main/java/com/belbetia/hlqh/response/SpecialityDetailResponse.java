/*
 * Models the reply for one speciality's detail: the envelope reports the outcome, and data holds
 * the same six fields as an entry of the speciality list reply. Here every field is read-only,
 * because the bean has getters only and no setters.
 */
package com.belbetia.hlqh.response;

/**
 * Holds one speciality's detail with the envelope status, message and code.
 */
public class SpecialityDetailResponse {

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
     * The speciality: id, name, category name and id, picture url and description.
     */
    public static class DataBean {

        private String id;
        private String name;
        private String categoryName;
        /**
         * The category name and the category id are stored side by side, and the bean does not
         * check that they match.
         */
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

        public String getCategoryId() {
            return categoryId;
        }

        public String getUrl() {
            return url;
        }

        public String getDescripe() {
            return descripe;
        }
    }
}
