package com.galneno.loop.common;

public class WebServiceURL {

    /**
     * The one server setting: every base URL the app builds starts with SERVER. It comes from the
     * Java system property "loop.server" (default: this machine, port 8080) or from setServer().
     * The URLs use plain HTTP, so requests and responses travel unencrypted.
     */
    public static String SERVER = withSlash(System.getProperty("loop.server", "http://127.0.0.1:8080/"));
    public static String FAKEURL = SERVER + "webservices/api.php?action=mojilu_bav";
    public static String MAINURL = SERVER + "webservices/api.php?";

    /** Points every base URL at the given server, e.g. "http://127.0.0.1:40123/". */
    public static void setServer(String server) {
        SERVER = withSlash(server);
        FAKEURL = SERVER + "webservices/api.php?action=mojilu_bav";
        MAINURL = SERVER + "webservices/api.php?";
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
