/*
 * Gives each web service request a distinct integer code from 101 to 110, one for each action URL
 * defined in WebServices.
 */
package com.vallario.ssrestates.webUtils;

public class WsUtils {
    /*Web Service Codes*/
    public static final int WS_CODE_REGISTRATION = 101;
    public static final int WS_CODE_LOGIN = 102;
    public static final int WS_CODE_CATEGORIES = 103;
    public static final int WS_CODE_GET_DISTRICTS = 104;
    public static final int WS_CODE_GET_ITEMS = 105;
    public static final int WS_CODE_POST_ITEM = 106;
    /**
     * Uses the same get_cat action URL as WS_CODE_CATEGORIES but keeps its own code, 107.
     */
    public static final int WS_CODE_GET_CATEGORY = 107;
    public static final int WS_CODE_FORGOT_PASSWORD = 108;
    public static final int WS_CODE_MY_POSTS = 109;
    public static final int WS_CODE_PAYMENT_STATUS = 110;
}
