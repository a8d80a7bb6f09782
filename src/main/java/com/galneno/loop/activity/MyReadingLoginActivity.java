/*
 * Sign-in screen that checks an email and password on the device, sends them with the device id to
 * the login API, and opens MyReadingHistoryActivity after a successful login. onCreate creates
 * util and session and then calls init, which finds the views, sets texts and fonts, and registers
 * this activity as the click listener. The single onClick hands a sign-in tap to
 * validateAndSignIn, which calls callLoginApi only when every local check passes. On success the
 * callback stores the session in PreferenceStore, clears the Room database when the user differs
 * from the last one, and finishes this screen. When the stored market is "loophaiti", French texts
 * and messages replace the default resource strings.
 */
package com.galneno.loop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.LoginResponse;
import com.galneno.loop.myreadinghistory.MyReadingHistoryActivity;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;
import app.util.TypefaceSpan;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiService;

/**
 * One onClick handles every view registered in init, so a new button needs its listener set there
 * and a case added to the switch.
 */
public class MyReadingLoginActivity extends AppCompatActivity implements View.OnClickListener {
    Button btnSkip;
    TextView txtSignIn,
            txtPwdLimitHint,
            txtForgotPassword,
            txtSignUp,
            tvTitle,
            tvAccess;
    ImageView imgHidePass, imgBack;
    PreferenceStore prefs;
    ApiService apiService;
    EditText edtEmailID, edtPassword;
    /**
     * Progress dialog for a login request in progress; null means none is showing, and every way
     * the request can end dismisses it and sets it back to null.
     */
    ProgressDialog pd;
    AppUtils util;
    FirebaseAnalytics mFirebaseAnalytics;
    private AppSession session;
    private View viewLineToolbar;
    /**
     * Starts as a single space and is replaced by the "ParentScreen" extra whenever the intent has
     * extras; if extras exist but lack that key, the value becomes null.
     */
    String parentScreen = " ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reading_login);
        // util must exist before any click arrives, because onClick, validateAndSignIn and
        // callLoginApi all use it.
        util = new AppUtils(this);
        util.setLightStatusBar(this);
        session = new AppSession(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        prefs = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Built once per activity instance; every login request goes through this service.
        apiService = ApiClient.getClient(this).create(ApiService.class);
        imgHidePass = findViewById(R.id.img_pass_hide);
        edtEmailID = findViewById(R.id.edt_email_id);
        edtPassword = findViewById(R.id.edt_password);
        btnSkip = findViewById(R.id.btnskip);
        imgBack = findViewById(R.id.img_back);
        imgBack.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        tvTitle = findViewById(R.id.tv_welcomelabel);
        viewLineToolbar = findViewById(R.id.view_line_toolbar);
        tvAccess = findViewById(R.id.tv_access);
        txtSignIn = findViewById(R.id.txt_sign_in);
        txtPwdLimitHint = findViewById(R.id.txt_pwd_limithint);
        txtForgotPassword = findViewById(R.id.txt_forgotpassword);
        txtSignUp = findViewById(R.id.txt_sign_up);
        viewLineToolbar.setVisibility(View.GONE);
        // The extra is cast straight to String, so a non-string value under "ParentScreen" would
        // throw here during onCreate.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            parentScreen = (String) bundle.get("ParentScreen");
        }
        // The market decides the language of every label; in the default branch the phrase "My
        // Reading History" must appear word for word in R.string.readingsignin, because
        // setClickableSpans finds it with indexOf.
        if(PreferenceHelper.getMarket(MyReadingLoginActivity.this).equals("loophaiti")){
            setHaitiTexts();
        }else {
            tvAccess.setText(R.string.readingsignin);
            tvAccess.setLinkTextColor(ContextCompat.getColor(this, R.color.app_dark_blue));
            // The span's updateDrawState turns off the underline, so the phrase shows only in the
            // link colour and the bold italic font.
            ClickableSpan myReadingHistory = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Remove underline
                    ds.setUnderlineText(false);
                }
            };
            setClickableSpans(this.tvAccess, new String[]{"My Reading History"},
                    new ClickableSpan[]{myReadingHistory});
        }
        imgHidePass.setOnClickListener(this);
        txtSignIn.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        txtSignUp.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
        // The skip button still has its listener, but it is hidden here, so users can leave only
        // through the back icon.
        btnSkip.setVisibility(View.GONE);

        // Runs after the texts are set; the italic typeface applies to all of tvAccess, and the
        // TypefaceSpan added earlier still makes the phrase bold italic.
        applyTextStyles();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * For each index i, finds the first occurrence of clickableTexts[i] in the view's current text
     * and puts clickableSpans[i] and a bold italic font span over that range. Both arrays are read
     * with the same index, so clickableSpans needs at least as many entries as clickableTexts.
     * Example: in "Access My Reading History anytime" the phrase starts at 7 and has length 18, so
     * both spans cover characters 7 to 25.
     */
    public void setClickableSpans(TextView textView, String[] clickableTexts, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());

        // Load the font for BoldItalic
        Typeface boldItalicPoppins = Typeface.createFromAsset(getAssets(), "Poppins-BoldItalic.ttf");

        for (int i = 0; i < clickableTexts.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String clickableText = clickableTexts[i];

            String staticText = textView.getText().toString();
            int startTextIndex = staticText.indexOf(clickableText);
            int endTextIndex = startTextIndex + clickableText.length();

            // Apply clickable span
            spannableString.setSpan(clickableSpan, startTextIndex, endTextIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Apply Poppins BoldItalic font to clickable text
            spannableString.setSpan(new TypefaceSpan(boldItalicPoppins), startTextIndex, endTextIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A transparent highlight stops a tap on the span from tinting the phrase.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
    }

    private void applyTextStyles() {
        // The cast needs the app's Application class to be AppController; any other class would
        // throw ClassCastException here.
        AppController app = (AppController) getApplicationContext();
        app.applyPoppinsItalic(tvAccess);
        app.applyPoppinsRegular(txtForgotPassword);
        app.applyPoppinsSemiBold(txtSignIn);
        app.applyPoppinsRegular(txtPwdLimitHint);
        app.applyPoppinsSemiBold(txtSignUp);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored; back and skip both just finish this activity.
        switch (v.getId()) {
            case R.id.btnskip:
                finish();
                break;
            case R.id.img_back:
                finish();

                break;
            case R.id.img_pass_hide:
                util.togglePasswordVisibility(imgHidePass, edtPassword);
                break;
            case R.id.txt_sign_in:
                validateAndSignIn();
                break;
            case R.id.txt_sign_up:
                startActivity(new Intent(MyReadingLoginActivity.this, SignUpActivity.class));
                break;

            case R.id.txt_forgotpassword:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
        }

    }

    /**
     * Sends the login asynchronously, and Retrofit delivers the callbacks on the main thread, so
     * the callbacks can touch views and show toasts. Success saves the session and moves on; each
     * HTTP error code chooses its own message; a transport failure shows the general message for
     * the market.
     */
    private void callLoginApi(String email, String pwd) {

        Log.d("Signin", "CallApiForSignin=" + util.getDeviceId());

        try {
            // A new dialog is made only when none exists, so a second tap while a request is
            // running does not stack another dialog.
            if (pd == null) {
                pd = AppUtils.showProgressDialog(this);
                pd.show();
            }
            Call<JsonObject> response = apiService.login(email, pwd, util.getDeviceId());
            response.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> apiResponse) {
                    // The dialog is closed before the body is checked, so every outcome below
                    // starts with no spinner showing.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd = null;
                    }
                    if (apiResponse.isSuccessful()) {
                        if (apiResponse.body() != null) {
                            JsonObject jsonResult = apiResponse.body();
                            if (jsonResult != null) {
                                // A body without a "success" object ends here without any message
                                // or navigation.
                                if (jsonResult.get("success") != null) {
                                    LoginResponse user = new Gson().fromJson(jsonResult.toString(), LoginResponse.class);
                                    if (user != null) {
                                        if (jsonResult.getAsJsonObject("success").get("token") != null) {
                                            // JsonElement.toString returns the value as JSON text,
                                            // so a string token abc comes back as "abc" with
                                            // quotes, and the quotes are removed before it is
                                            // saved.
                                            String token = jsonResult.getAsJsonObject("success").get("token").toString();
                                            Log.d("==", "token received");
                                            prefs.setUserTokenId(token.replace("\"", ""));
                                        }
                                        // These strings also keep their JSON quotes; the name is
                                        // stripped at setUsername and the phone at setPhoneNumber.
                                        String name = jsonResult.getAsJsonObject("success").getAsJsonObject("data").get("name").toString();
                                        String phoneno = jsonResult.getAsJsonObject("success").getAsJsonObject("data").get("phone_no").toString();

                                        // The session is saved and the screen changes only when
                                        // the response includes a user id.
                                        if (jsonResult.getAsJsonObject("success").getAsJsonObject("data").get("id") != null) {
                                            Toast.makeText(MyReadingLoginActivity.this, jsonResult.getAsJsonObject("success").get("message").getAsString(), Toast.LENGTH_LONG).show();

                                            prefs.setTutorial("");
                                            prefs.setLoginUserId(jsonResult.getAsJsonObject("success").getAsJsonObject("data").get("id").toString());
                                            // Clear local data when the stored users differ
                                            if (!prefs.getLoginUserId().equals(prefs.getPreviousLoginUserId())) {
                                                AppDatabase.getInstance(MyReadingLoginActivity.this).clearAllTables();
                                            }
                                            mFirebaseAnalytics.setUserId(jsonResult.getAsJsonObject("success").getAsJsonObject("data").get("id").toString());
                                            prefs.setUsername(name.replace("\"", ""));
                                            prefs.setUserEmailId(edtEmailID.getText().toString());
                                            // The stored password and both input fields are
                                            // cleared, so the credentials stay in neither
                                            // preferences nor the form.
                                            prefs.setPassword("");
                                            edtPassword.setText("");
                                            edtEmailID.setText("");
                                            prefs.setPreviousLoginUserId(jsonResult.getAsJsonObject("success").getAsJsonObject("data").get("id").toString());
                                            prefs.setTutorial("");
                                            // Builds the phone number from "+", the raw JSON text
                                            // of country_code_int and the unquoted phone_no.
                                            // Example: a country code of 44 and a phone_no of
                                            // "7700900123" give +447700900123.
                                            prefs.setPhoneNumber("+" + jsonResult.getAsJsonObject("success").getAsJsonObject("data").get("country_code_int") + phoneno.replace("\"", ""));

                                            Intent intent = new Intent(MyReadingLoginActivity.this, MyReadingHistoryActivity.class);
                                            // finish() straight after starting the history screen
                                            // removes login from the back stack, so Back does not
                                            // return here.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);

                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A 401 can show two toasts, one for "username" and one for "varifymail",
                        // when the "error" object holds both keys.
                        if (apiResponse.code() == 401) {
                            try {
                                JSONObject jObjError = new JSONObject();
                                // The error body can be read only once; invalid JSON, a missing
                                // "error" object or an I/O error goes to the empty catch, and the
                                // user sees no message.
                                jObjError = new JSONObject(apiResponse.errorBody().string());
                                JSONObject jObjError1 = new JSONObject(String.valueOf(jObjError)).getJSONObject("error");
                                if (jObjError1.has("username") && jObjError1.getString("username") != null) {
                                    final String errorStatus = jObjError1.getString("username");
                                    Toast.makeText(MyReadingLoginActivity.this.getApplicationContext(), errorStatus, Toast.LENGTH_LONG).show();
                                }
                                if (jObjError1.has("varifymail") && jObjError1.getString("varifymail") != null) {
                                    final String errorStatus = jObjError1.getString("varifymail");
                                    Toast.makeText(MyReadingLoginActivity.this.getApplicationContext(), errorStatus, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException | IOException e) {
                                // malformed error body is ignored
                            }
                        } else if(apiResponse.code() == 429){
                            // For a 429 the same parsing applies, and only the "message" field of
                            // the "error" object is shown.
                            try {
                                JSONObject jObjError = new JSONObject();
                                jObjError = new JSONObject(apiResponse.errorBody().string());
                                JSONObject jObjError1 = new JSONObject(String.valueOf(jObjError)).getJSONObject("error");
                                if (jObjError1.has("message") && jObjError1.getString("message") != null) {
                                    final String errorStatus = jObjError1.getString("message");
                                    Toast.makeText(MyReadingLoginActivity.this.getApplicationContext(), errorStatus, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException | IOException e) {
                                // malformed error body is ignored
                            }
                        }else if (apiResponse.code() == 503) {

                            // A 503 opens the maintenance dialog instead of a toast.
                            util.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance), MyReadingLoginActivity.this);
                        } else if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                            Toast.makeText(MyReadingLoginActivity.this.getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MyReadingLoginActivity.this.getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }


                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd = null;
                    }
                    if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            Log.d("==", "Exception=" + e);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
        }

    }
    /**
     * Sets the French texts; the span phrase "Mon historique de lecture" must match the text of
     * tvAccess set just above exactly, or indexOf will not find it.
     */
    private void setHaitiTexts() {
        tvTitle.setText("Bienvenue!");
        tvAccess.setText("Accédez à Mon historique de lecture n’importe quand et à partir de n'importe quel appareil en créant un compte ou en vous connectant");
        tvAccess.setLinkTextColor(ContextCompat.getColor(this, R.color.app_dark_blue));
        ClickableSpan myReadingHistory = new ClickableSpan() {
            @Override public void onClick(@NonNull View widget) {}
            @Override public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        setClickableSpans(this.tvAccess, new String[]{"Mon historique de lecture"},
                new ClickableSpan[]{myReadingHistory});

        txtSignIn.setText("S'identifier");
        txtSignUp.setText("Créer un compte");
        txtForgotPassword.setText("Mot de passe oublié");
        txtPwdLimitHint.setText("Doit contenir plus de 8 caractères");
    }

    /**
     * Checks in this order and stops at the first failure, showing the message in the market's
     * language: empty email, badly formed email, empty password, a password shorter than 8
     * characters after trimming, then network access. Only when all pass does it call
     * callLoginApi.
     */
    private void validateAndSignIn() {
        if (util.isEmpty(edtEmailID)) {
            if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_email_haiti), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_email), Toast.LENGTH_LONG).show();
            }
        } else if (util.isInvalidEmail(edtEmailID)) {
            if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
                Toast.makeText(this, getResources().getString(R.string.valid_email_haiti), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.valid_email), Toast.LENGTH_LONG).show();
            }
        } else if (util.isEmpty(edtPassword)) {
            if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_password_haiti), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_password), Toast.LENGTH_LONG).show();
            }
        } else if (edtPassword.getText().toString().trim().length() < 8) {
            if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
                Toast.makeText(this, getResources().getString(R.string.error_password_haiti), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_password), Toast.LENGTH_LONG).show();
            }
        } else {
            if (util.isNetworkAvailable()) {
                // Both values are trimmed before sending, so spaces at either end of the password
                // are dropped from what the server receives.
                callLoginApi(edtEmailID.getText().toString().trim(), edtPassword.getText().toString().trim());
            } else {
                if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available_haiti), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
