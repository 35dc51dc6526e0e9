/*
 * Key names for DataCache; each key maps to one cache file named from its hashCode, so these
 * strings must stay unchanged or data cached under the old string is no longer found.
 */
package com.normelor.bingo.common;

/**
 * DataCache 的键
 */
public class CacheKeys {
    public static final String USER_BEAN = "USER_BEAN";
    public static final String LOGIN_INFO = "LOGIN_INFO";
    public static final String HOME_DATA = "HOME_DATA";
    public static final String GMAN = "GMAN";
    public static final String FOOT_PRINT = "FOOT_PRINT";
    public static final String FEET_LIST = "FEET_LIST";
    public static final String FOLLOW_LIST = "FOLLOW_LIST";
    public static final String FANS_LIST = "FANS_LIST";
    public static final String RECOMMEND_PERSON = "RECOMMEND_PERSON";
    public static final String SHOPS = "SHOPS";
    public static final String EXCHANGE_PRODUCTS = "EXCHANGE_PRODUCTS";
}
