/*
 * Shows one web page full-screen with a title and a back arrow, and is the base for
 * SignUpActivity. That subclass changes only the two protected hooks: title picks the heading and
 * pageUrl picks which stored address to load. The page is loaded once in onCreate, and only when a
 * network is available. Otherwise a toast is shown and the view stays blank. Back first steps
 * through the web view's own history and leaves the screen only when there is none.
 */
package com.galneno.loop.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galneno.loop.R;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

/**
 * "Forgot password" from the sign-in screens: shows the server's password reset page, whose address
 * SplashActivity stores from updateMarket (prefs ForgotPasswordUrl).
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    AppUtils utils;
    AppSession appSession;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_web);
        utils = new AppUtils(this);
        utils.setLightStatusBar(this);
        appSession = new AppSession(this);
        TextView titleText = findViewById(R.id.txt_title);
        // The French heading is used only for the loophaiti market; every other market gets the
        // English one.
        titleText.setText(title(PreferenceHelper.getMarket(this).equals("loophaiti")));
        ImageView backButton = findViewById(R.id.img_back);
        backButton.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this view instead of handing them to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        if (utils.isNetworkAvailable()) {
            webView.loadUrl(pageUrl(new PreferenceStore(this)));
        } else {
            utils.showNoInternetToast(this);
        }
    }

    protected String title(boolean french) {
        return french ? "Mot de passe oublié" : "Forgot password";
    }

    protected String pageUrl(PreferenceStore prefs) {
        return prefs.getForgotPasswordUrl();
    }

    @Override
    public void onBackPressed() {
        // Pages visited inside the view are unwound one at a time before the activity itself is
        // closed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
