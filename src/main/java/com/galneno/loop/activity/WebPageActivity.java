package com.galneno.loop.activity;

import android.app.ProgressDialog;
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
import com.galneno.loop.common.WebServiceURL;

import app.util.AppUtils;

/**
 * Shows the page the "Url" extra names: "privacy" and "terms" are the policy pages of the app's
 * server, "Email" opens the email-verification link of the "EmailVerify" extra, and "other" (or no
 * name) opens the "Other_Url" extra.
 */
public class WebPageActivity extends AppCompatActivity implements View.OnClickListener {
    String url;
    WebView webView;
    AppUtils netHelper;
    ImageView backImage;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page_new);
        netHelper = new AppUtils(this);
        String page = getIntent().getStringExtra("Url");
        if ("privacy".equals(page)) {
            url = WebServiceURL.SERVER + "pages/privacy-policy";
        } else if ("terms".equals(page)) {
            url = WebServiceURL.SERVER + "pages/terms-and-conditions";
        } else if ("Email".equals(page)) {
            url = getIntent().getStringExtra("EmailVerify");
        } else {
            url = getIntent().getStringExtra("Other_Url");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        netHelper.setLightStatusBar(this);
        backImage = findViewById(R.id.img_back);
        backImage.setColorFilter(ContextCompat.getColor(this, R.color.app_dark_blue));
        backImage.setOnClickListener(this);
        progressDialog = AppUtils.showProgressDialog(this);
        webView = findViewById(R.id.web_view_new);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Links inside the page stay in this view; the dialog shows until a page has finished.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }
        });
        if (netHelper.isNetworkAvailable()) {
            progressDialog.show();
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
