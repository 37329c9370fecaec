// Stand-in for EZVIZ's EzvizAPI: the app key comes from the system property ezviz.appKey.
package com.videogo.openapi;

public class EzvizAPI {
    private static final EzvizAPI instance = new EzvizAPI();

    public static EzvizAPI getInstance() {
        return instance;
    }

    public String getAppKey() {
        return System.getProperty("ezviz.appKey");
    }
}
