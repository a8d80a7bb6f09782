package com.galneno.loop.common;

public class WebServiceURL {

    /**
     * Both URLs use plain HTTP, so requests and responses travel unencrypted.
     */
    public static final String FAKEURL = "http://203.0.113.10/webservices/api.php?action=mojilu_bav";
    public static final String MAINURL = "http://203.0.113.10/webservices/api.php?";
}
