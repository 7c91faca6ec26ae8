package velsatia.blackfeather.instastorysaver.bean;

/**
 * Instagram cookie of the logged-in account, sent with every API request (ApiFactory).
 */
public class Cookies {

    private static String cook;

    public static String getCook() {
        return cook;
    }

    public static void setCook(String cook) {
        Cookies.cook = cook;
    }
}
