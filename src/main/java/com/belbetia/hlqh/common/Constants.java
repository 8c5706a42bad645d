/*
 * Keys for values passed between screens and pages. The same key must be used wherever a value is
 * written and wherever it is read back. For example, each page's newInstance and its onClick both
 * use USER_ID and SESSION_ID for the fragment arguments.
 */
package com.belbetia.hlqh.common;

/**
 * Keys of the values stored in SharedPreferences and passed between screens as intent extras.
 */
public class Constants {
    public static final String ID = "id";
    public static final String USER_ID = "user_id";
    public static final String SESSION_ID = "session_id";
    public static final String LOGIN_NAME = "login_name";
    public static final String LOGIN_PWD = "login_pwd";
    public static final String NAME = "name";
    public static final String PHOTO = "photo";
    public static final String USER_TYPE = "user_type";
    public static final String PHONE = "phone";
    public static final String NO = "no";
    public static final String DETAILS_TYPE = "details_type";
    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_NAME = "company_name";
    /**
     * Held as a long, not a String: YouthFragment writes and reads it with putLong and getLong,
     * and STFragment reads it through Util.getLong.
     */
    public static final String INTEGRATION_NUM = "integration_num";
    public static final String IS_ALLOW = "is_allow";
}
