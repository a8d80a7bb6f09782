/*
 * Maps the caller's page name to the address the inherited web page screen loads, by overriding
 * pageUrl.
 */
package com.galneno.loop.activity;

import android.content.Intent;

import com.galneno.loop.common.WebServiceURL;

/**
 * Shows the page the "Url" extra names, in the web page screen: "privacy" and "terms" are the policy pages of the
 * app's server, "Email" opens the email-verification link of the "EmailVerify" extra, and "other" (or no name)
 * opens the "Other_Url" extra.
 */
public class WebPageActivity extends WebPageActivityNew {

    @Override
    protected String pageUrl(Intent intent) {
        // A missing "Url" extra is null and, like any unmatched name, falls through to
        // "Other_Url"; the matches are case-sensitive, so "Privacy" also lands there.
        String page = intent.getStringExtra("Url");
        if ("privacy".equals(page)) {
            return WebServiceURL.SERVER + "pages/privacy-policy";
        } else if ("terms".equals(page)) {
            return WebServiceURL.SERVER + "pages/terms-and-conditions";
        } else if ("Email".equals(page)) {
            return intent.getStringExtra("EmailVerify");
        }
        return intent.getStringExtra("Other_Url");
    }
}
