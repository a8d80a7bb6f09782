/*
 * Opens a web page in a WebView, taking the address from the intent extras and falling back to
 * PORTAL_URL when there are no extras. init, called from onCreate after the layout is set, reads
 * the market, login user id, device id and analytics user id and shows a progress dialog. It loads
 * the page only when the network is available. When the address is an https URL on the same host
 * as PORTAL_URL, those four values are appended as query parameters; any other address is loaded
 * unchanged. The WebViewClient closes the dialog as soon as a page starts, finishes or reports an
 * error. Both the back image and the back key start MainActivity.
 */
package com.galneno.loop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galneno.loop.R;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import tracking.AnalyticsTracker;

public class WebviewNewActivity extends AppCompatActivity implements View.OnClickListener {
    /** webview for showing web pages*/
    WebView webView;
    /** progress dialog shown while loading*/
    ProgressDialog progressDialog;
    /** network helper for network state*/
    AppUtils netHelper;
    /**image button for going back */
    ImageView backButton;
    /** Class to handle the session specific actions */
    AppSession sessionHelper;
    /** Class to handle the user info related actions */
    PreferenceStore userPrefs;
    /**
     * Assigned in init but only kept; the extras are read through a separate getIntent call.
     */
    Intent intent;
    /**
     * Shows the WebView's current URL right after the load is requested.
     */
    TextView linkText;
    private static final String PORTAL_URL = "https://portal.example?";
    /**
     * url starts as PORTAL_URL and is replaced by the extras value whenever extras exist; the
     * other four strings are filled in init and used only when building the portal query.
     */
    String url = PORTAL_URL,market="",uid = "",deviceId = "",subUid = "";

    /**
     * Returns true only when target parses to the https scheme and the same host as PORTAL_URL,
     * both compared ignoring case; null gives false. For example, an http address on the portal
     * host or an https address on another host both return false.
     */
    private boolean isPortalUrl(String target) {
        if (target == null) {
            return false;
        }
        String portalHost = Uri.parse(PORTAL_URL).getHost();
        Uri uri = Uri.parse(target);
        return "https".equalsIgnoreCase(uri.getScheme())
                && portalHost != null && portalHost.equalsIgnoreCase(uri.getHost());
    }

    private void init(){
        netHelper = new AppUtils(WebviewNewActivity.this);
        userPrefs = new PreferenceStore(this);
        linkText= findViewById(R.id.txt_link);
        /* Get the intent and its extras */
        intent = getIntent();
        // If the bundle exists but lacks this key, getString yields null, and isPortalUrl then
        // returns false for it.
        Bundle extras = getIntent().getExtras();
        if(extras !=null){
            url = extras.getString("Silverstone");
        }
        sessionHelper = new AppSession(this);
        netHelper.setLightStatusBar(this);
        market = PreferenceHelper.getMarket(this);
        uid = userPrefs.getLoginUserId();
        deviceId = netHelper.getDeviceId();
        subUid = AnalyticsTracker.getUserId();
        backButton = findViewById(R.id.img_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        backButton.setColorFilter(ContextCompat.getColor(this, R.color.app_dark_blue));
        progressDialog = AppUtils.showProgressDialog(WebviewNewActivity.this);
        progressDialog.setCancelable(false);
        webView = findViewById(R.id.web_view_newww);
        /* enable javascript for the web page */
        webView.getSettings().setJavaScriptEnabled(true);
        // Consuming the long click (returning true) keeps the WebView from starting its own
        // long-press handling; the two calls below also turn off long-click and haptic feedback on
        // the view.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
        try {
            // progressDialog was just created above, so the else branch is the usual path; any
            // exception from creating or showing it is printed and setup continues.
            if(progressDialog==null){
                progressDialog = AppUtils.showProgressDialog(this);
                progressDialog.show();
            }else{
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three overrides dismiss the same dialog behind an isShowing check, so whichever
        // fires first closes it and the later calls do nothing.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Dismissing on page start means the dialog covers only the wait until the first
                // page begins loading, not the whole load.
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
        if (netHelper.isNetworkAvailable()) {
            if (isPortalUrl(url)) {
                // The parameters are joined with "&", so this relies on url already carrying a "?"
                // query part, as PORTAL_URL does; the values are concatenated exactly as read in
                // init.
                webView.loadUrl(url+"&LMarket="+market+"&LUID="+uid+"&LDID="+deviceId+"&SUID="+subUid);
            } else {
                webView.loadUrl(String.valueOf(url));
            }
            linkText.setText(webView.getUrl());
        } else {
            Toast.makeText(WebviewNewActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then MainActivity is started in a new task.
        super.onBackPressed();
        Intent i = new Intent(WebviewNewActivity.this,MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // Unlike the back key, this does not finish the activity, so it remains in the back
            // stack under MainActivity.
            Intent i = new Intent(WebviewNewActivity.this,MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_new);
        init();
    }

    @Override
    protected void onDestroy() {
        // Closes a still-visible dialog before teardown so its window does not outlive the
        // activity.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
