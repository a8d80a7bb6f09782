/*
 * Saves the chosen market under the "LoopNews" preferences along with four per-market API URLs
 * built from WebServiceURL.MAINURL, reads the market back, and hashes strings to lowercase MD5
 * hex. The URLs take MAINURL's value at save time, so WebServiceURL.setServer must run before
 * saveMarket for the stored URLs to use the new server.
 */
package com.galneno.loop.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Constants {

    public static final int AD = 2;
    public static final int COMMON = 1;
    public static final int SPONSERED = 0;

    public static final String MARKET = "market";
    public static void saveMarket(Context context, String market) {
        SharedPreferences userDetails = context.getSharedPreferences("LoopNews", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString("market", market);
        // The market is appended unencoded, so market "x" gives MAINURL + "action=menus&domain=x".
        String menuUrl = WebServiceURL.MAINURL+"action=menus&domain="+market;
        edit.putString("MenuUrl", menuUrl);
        String latestUrl = WebServiceURL.MAINURL+"action=letest_posts&domain="+market;
        edit.putString("LatestUrl", latestUrl);
        String popularUrl = WebServiceURL.MAINURL+"action=popular_posts&domain="+market;
        edit.putString("PopularUrl", popularUrl);
        String videoUrl = WebServiceURL.MAINURL+"action=video_gallery&domain="+market;
        edit.putString("videoUrl", videoUrl);
        edit.putString(MARKET, market);
        // apply() writes to disk in the background, but getMarket sees the new value at once.
        edit.apply();
    }
    public static String getMarket(Context context){
        SharedPreferences userDetails = context.getSharedPreferences("LoopNews", Context.MODE_PRIVATE);
        // Returns "" when no market has been saved.
        String m =  userDetails.getString(MARKET, "");
        Log.v(MARKET, userDetails.getString(MARKET, ""));
        return m;
    }

    public static final String md5(final String s) {

        final String MD5 = "MD5";
        String hash = "";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            // getBytes() uses the platform default charset, so the hash depends on it; a null s
            // throws.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The mask turns a negative byte into 0–255, so -1 gives "ff"; 10 gives "a", which
                // is padded to "0a", keeping the result 32 characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            hash = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // Falls back to an empty hash
        }
        return hash;
    }

}
