/*
 * Shows a single web page in a WebView, taking the address from the launching intent's extra.
 * onCreate sets the layout first and then calls init, because init looks up the toolbar, back
 * image and WebView by id. init styles the toolbar, sets up the WebView and its client, and loads
 * the URL only when the network check passes. The progress dialog is shown by the client on each
 * in-page navigation and dismissed when a page finishes loading or when the activity is destroyed.
 * Tapping the back image finishes the activity.
 */
package com.galneno.loop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.galneno.loop.R;

import app.util.AppUtils;

public class WebPageActivityNew extends AppCompatActivity implements View.OnClickListener {
    // URL to load, passed in the intent
    String url = "";
    // webview for showing web pages
    WebView webView;
    // network helper for network state
    AppUtils netHelper;
    /**
     * Kept only so init can read the URL extra from it.
     */
    Intent intent;
    ImageView backImage;
    Toolbar toolbar;
    /**
     * Shared by the WebViewClient callbacks and onDestroy; it is created non-cancelable in init,
     * so only code can close it.
     */
    ProgressDialog progressDialog;

    /***
     * Method for Views Initializations
     *
     */
    private void init() {
        netHelper = new AppUtils(this);
        intent = getIntent();
        if (intent != null) {
            // The empty default for url is kept only when there is no intent; otherwise url takes
            // whatever pageUrl returns.
            url = pageUrl(intent);
        }
        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar before its background colour is changed
        // below.
        setSupportActionBar(toolbar);
        netHelper.setLightStatusBar(this);
        backImage = findViewById(R.id.img_back);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        toolbar.setBackgroundColor(ContextCompat.getColor(WebPageActivityNew.this, R.color.white));
        backImage.setColorFilter(ContextCompat.getColor(this, R.color.app_dark_blue));
        progressDialog = AppUtils.showProgressDialog(WebPageActivityNew.this);
        // With cancelable off, the back key cannot close the dialog; it stays until onPageFinished
        // or onDestroy dismisses it.
        progressDialog.setCancelable(false);
        webView = findViewById(R.id.web_view_new);
        /* enable javascript for the web page */
        webView.getSettings().setJavaScriptEnabled(true);
        // Together with the wide viewport setting below, the page is laid out at its own viewport
        // width and then zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressDialog.show();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for the first page as well as for later links, so it also closes a dialog
                // that the initial load never opened.
                progressDialog.dismiss();
            }
        }
        );
        /* check network connectivity */
        if (netHelper.isNetworkAvailable()) {
            // Without a connection nothing is loaded; the user only sees a short toast and an
            // empty WebView.
            webView.loadUrl(url);
        } else {
            Toast.makeText(WebPageActivityNew.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the URL string extra; getStringExtra gives null when that extra is absent, and being
     * protected and non-final it can be overridden by a subclass.
     */
    protected String pageUrl(Intent intent) {
        return intent.getStringExtra("SwrveUrl");
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, and it simply closes the screen.
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page_new);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is torn down keeps its
        // window from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
