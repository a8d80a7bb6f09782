/*
 * Runs the welcome screen, where the user accepts the privacy policy and terms before continuing.
 * onCreate sets fonts and sizes the layout for small screens. It turns the phrases "Privacy
 * Policy" and "Terms & Conditions" in the consent text into bold links that open WebPageActivity
 * with a "Url" extra. On Android 13 and later it asks for the notification permission unless that
 * permission is already granted. The CONTINUE button, when online, calls fetchPrivacyPolicy. That
 * method sends the device id to the store-privacy-policy endpoint through Retrofit and, on a
 * successful reply whose data has policy_status "1", stores two preferences and moves on to
 * CountrySelectionActivity. progressDialog is shared between the request, its callbacks and
 * onDestroy, and a null dialog marks a screen whose response should be ignored.
 */
package com.galneno.loop.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.galneno.loop.common.WebServiceURL;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TypefaceSpan;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiService;

public class WelComeActivity extends AppCompatActivity {

    TextView welcomeText,bnText,bnTitle,toText,privacyText;
    Button nextButton;
    ProgressDialog progressDialog;
    AppSession sessionHelper;
    AppUtils netHelper;
    PreferenceStore userPrefs;
    FirebaseAnalytics analytics;
    /**
     * The one permission list used by both the grant check and the request; the request uses
     * request code 10.
     */
    private static final String notificationPermissions[] =
            {
                    Manifest.permission.POST_NOTIFICATIONS
            };
        ImageView welcomeImage;
        ApiService policyApi;

    /**
     * Returns false at the first permission that is not granted and true only when all of them are
     * granted, so an empty array gives true.
     */
    private boolean hasPermissions(String[] p) {
        for (String ps : p) {
            if (ContextCompat.checkSelfPermission(this, ps) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
    private void requestNotificationPermission() {
        // It is only called from the Android 13 branch in onCreate, so this API 23 check always
        // passes there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the system says a rationale should be shown, meaning the user has already
            // declined, only a log line is written and no request is made; otherwise the system
            // permission dialog is requested.
            if (shouldShowRationale(notificationPermissions)) {
                Log.e("=======","denied");
            }
            else{
                    ActivityCompat.requestPermissions(this, notificationPermissions, 10);
            }
        }
    }
    private void fetchPrivacyPolicy(){
        try {
            // The callbacks null the dialog after dismissing it, so a second tap on CONTINUE
            // creates a new one and an earlier one is reused.
            if(progressDialog==null){
                progressDialog = AppUtils.showProgressDialog(this);
                progressDialog.show();
            }else{
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A client is built for each call, with the device id and the "/A/" suffix baked into the
        // base URL given to ApiClient.
        policyApi = ApiClient.getClient(WelComeActivity.this, WebServiceURL.SERVER + "api/v1/storeprivacypolicy/" +netHelper.getDeviceId()+
                "/A/").create(ApiService.class);
        policyApi.storePrivacyPolicy().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // onDestroy nulls progressDialog, so a response that arrives after the screen is
                // gone skips all of this handling.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                // The Gson body is turned into text and parsed again with org.json
                                // so the fields below can be read with JSONObject.
                                JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                                // get throws JSONException when "success" is missing, and the
                                // catch below then ends the handling silently.
                                if (jsonObject.get("success") != null &&
                                        jsonObject.getBoolean("success")) {
                                    JSONObject obj = jsonObject.optJSONObject("data");
                                    // Only the string "1" moves the user on; any other status
                                    // leaves the screen as it is, with the dialog already closed
                                    // and no message.
                                    if(obj.optString("policy_status").equals("1")){
                                        // Both preferences are stored as "yes" before navigating,
                                        // so they are saved by the time the next screen opens.
                                        userPrefs.setPrivacyClick("yes");
                                        userPrefs.setVideoAutoplay("yes");
                                        Intent loadingIntent =
                                            new Intent(WelComeActivity.this, CountrySelectionActivity.class);
                                            loadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            WelComeActivity.this.startActivity(loadingIntent);
                                            // Finishing here means the back key from the country
                                            // screen does not return to this welcome screen.
                                            finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A 503 shows the maintenance dialog; every other failing HTTP code is
                        // logged and shown as a generic toast.
                        if(response.code() == 503){
                            netHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance),WelComeActivity.this);
                        }
                        else{
                        Log.d("SigUp", "resp code=" + response.code());
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable error) {
                // A network failure only closes the dialog and shows the user nothing, so they can
                // tap CONTINUE again.
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Returns true as soon as any listed permission should show a rationale, and false for an
     * empty array.
     */
    private boolean shouldShowRationale(String[] p) {
        for (String ps : p) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, ps)) {
                return true;
            }
        }

        return false;
    }

    public void releaseViews(){
        // The cast needs the application object to be an AppController; it applies semi-bold to
        // the privacy text, title and button and regular weight to the two body texts.
        AppController app =(AppController) getApplicationContext();
        app.applyPoppinsSemiBold(privacyText);
        app.applyPoppinsSemiBold(welcomeText);
        app.applyPoppinsSemiBold(nextButton);
        app.applyPoppinsRegular(bnText);
        app.applyPoppinsRegular(bnTitle);
    }

    /**
     * linkTexts and clickableSpans are parallel arrays, and the loop runs over linkTexts. Each
     * phrase is found at its first occurrence with indexOf and gets both the click span and a bold
     * typeface span over the same range. For the consent sentence, "Privacy Policy" gives start 69
     * and end 83, and "Terms & Conditions" gives start 88 and end 106.
     */
    public void applyLinkSpans(TextView textView, String[] linkTexts,ClickableSpan[] clickableSpans) {
        SpannableString string = new SpannableString(textView.getText());
        // The bold font is loaded from assets on every call, once for each of the two calls in
        // onCreate.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "Poppins-Bold.ttf");
        for (int i = 0; i < linkTexts.length; i++) {
            ClickableSpan span = clickableSpans[i];
            String linkText = linkTexts[i];
            int start = textView.getText().toString().indexOf(linkText);
            int end = start + linkText.length();
            string.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TypefaceSpan typefaceSpan = new TypefaceSpan(font);
            string.setSpan(typefaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight hides the tap colour, and LinkMovementMethod is what lets a
        // ClickableSpan receive taps at all.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The second call in onCreate starts from the spanned text set by the first call, and
        // SpannableString copies the existing spans, so both links survive.
        textView.setText(string);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, finishAffinity also closes the activities beneath this
        // one in the task, so back leaves the app from here.
        finishAffinity();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        netHelper = new AppUtils(WelComeActivity.this);
        netHelper.setLightStatusBar(this);
        userPrefs = new PreferenceStore(this);
        sessionHelper = new AppSession(this);
        welcomeText = findViewById(R.id.tvwelcome);
        bnTitle = findViewById(R.id.txtbn);
        bnText = findViewById(R.id.txtbnt);
        /* get current display height and width */
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;
        welcomeImage = findViewById(R.id.welcomeimage);
        privacyText = findViewById(R.id.txt_privacy_terms);
        if (width <= 720 && height <= 1184) {
            privacyText.setTextSize(14);
            welcomeImage.setMaxHeight(100);
            welcomeImage.setMinimumHeight(100);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(welcomeImage.getLayoutParams());
            // Margins and padding here are raw pixel values, not dp.
            imageParams.setMargins(0, 30, 0, 10);
            welcomeImage.setLayoutParams(imageParams);
            privacyText.setPadding(0,0,0,20);
         }
        else {
            Log.d("===","else"); }
        toText = findViewById(R.id.tv_to);
        // The link phrases passed to applyLinkSpans must appear in this text exactly, since they
        // are located with indexOf.
        privacyText.setText("By clicking 'CONTINUE' you confirm that you have read and accept the Privacy Policy and Terms & Conditions of this website and app.");
        privacyText.setLinkTextColor(ContextCompat.getColor(this, R.color.white));
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // The "Url" extra is the key "privacy" or "terms", not an address.
                Intent intent = new Intent(WelComeActivity.this, WebPageActivity.class);
                intent.putExtra("Url", "privacy");
                startActivity(intent);
            }
        };
        ClickableSpan terms = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(WelComeActivity.this, WebPageActivity.class);
                intent.putExtra("Url", "terms");
                startActivity(intent);
            }
        };
        applyLinkSpans(privacyText,new String[]{"Privacy Policy"},new ClickableSpan[]{privacy});
        // Runs after the privacy link is applied and builds on that spanned text.
        applyLinkSpans(privacyText,new String[]{"Terms & Conditions"},new ClickableSpan[]{terms});
        nextButton = findViewById(R.id.btnnext);
        
        analytics = FirebaseAnalytics.getInstance(this);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection no request is made and no dialog is shown.
                if (netHelper.isNetworkAvailable()) {
                    fetchPrivacyPolicy();
                } else {
                    Toast.makeText(WelComeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        releaseViews();
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request entirely.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermissions(notificationPermissions)) {
                requestNotificationPermission();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Setting the field to null here is what makes a late response callback skip its handling.
        if(progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
