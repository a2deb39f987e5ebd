package com.vallario.ssrestates.webUtils;

public class WebServices {

    /**
     * The trailing "?" lets each URL append its action as the query string. The system property
     * ssrestates.base_url points the app at another server.
     */
    public static String BASE_URL = System.getProperty("ssrestates.base_url", "https://listings.example/ws/index.php?");

    /**
     * These are built once when the class loads, so later changes to BASE_URL do not reach them.
     */
    public static String URL_REGISTER = BASE_URL + "action=register";
    public static String URL_LOGIN = BASE_URL + "action=login";
    public static String URL_CATEGORIES = BASE_URL + "action=get_cat";
    public static String URL_GET_DISTRICTS = BASE_URL + "action=get_dist";
    public static String URL_GET_ITEMS = BASE_URL + "action=get_items";
    public static String URL_POST_ITEM = BASE_URL + "action=post_item";
    /**
     * Same action as URL_CATEGORIES.
     */
    public static String URL_GET_CATEGORY = BASE_URL + "action=get_cat";
    public static String URL_FORGOT_PASSWORD = BASE_URL + "action=forgot_pass";
    public static String URL_MY_POSTS = BASE_URL + "action=my_posts";

    public static String URL_PAYMENT_STATUS = BASE_URL + "action=payment_status";

}
