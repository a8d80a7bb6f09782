/*
 * Sign-in screen for the saved-articles list. It checks the email and password locally, then sends
 * them with the device id through the Retrofit service. On success it stores the token, id, name,
 * phone and email in PreferenceStore and wipes the local database when a different account signs
 * in. It then either returns to the caller or opens MyListActivity, depending on the "Screen"
 * extra. A market preference picks French texts and messages for "loophaiti" and default resources
 * otherwise. onCreate builds the helpers and the API service before init wires the views, so every
 * later click has them ready.
 */
package com.galneno.loop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class MyListLoginActivity extends AppCompatActivity implements View.OnClickListener {
    AppUtils utils;
    AppSession appTracker;
    PreferenceStore sessionPrefs;
    /**
     * Shared by the request start and both callbacks: null means no dialog is held, and it is
     * reset to null after dismissing so the next request creates a fresh one.
     */
    ProgressDialog progressDialog;
    /**
     * Overwritten in init from the "ParentScreen" extra when the intent has extras; otherwise it
     * keeps this single-space default.
     */
    String parentScreen = " ";
    /**
     * Set in init from the "Screen" extra and becomes null when that extra is absent; after a
     * successful login, null opens MyListActivity and non-null just finishes.
     */
    String screen = "";
    /**
     * Read from the "NodeId" extra and only forwarded to the sign-up screen.
     */
    String nodeId = "";
    ApiService apiService;
    FirebaseAnalytics analytics;
    Intent launchIntent;
    EditText emailField;
    EditText passwordField;
    ImageView passwordToggle;
    TextView welcomeLabel;
    Button skipButton;
    TextView signInText;
    TextView signUpText;
    TextView forgotPasswordText;
    TextView passwordHintText;
    TextView accessText;

    ImageView backImage;
    View toolbarLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list_login);
        utils = new AppUtils(this);

        utils.setLightStatusBar(this);
        appTracker = new AppSession(this);

        // The service is created before init, so it exists before any click can reach
        // callSigninApi.
        apiService = ApiClient.getClient(this)
                .create(ApiService.class);

        // init reads the intent extras, binds the views, sets the market texts and registers this
        // activity as click listener for every button.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the sign-in request and stores the session on success.
     */
    private void callSigninApi(String emailId, String password) {
        // Logs the same device id that is sent as the third sign-in parameter.
        Log.d("Signin", "CallApiForSignin=" + utils.getDeviceId());

        try {
            // A dialog is created only when none is held; a second tap during a pending request
            // sends another request but keeps the single dialog.
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(this);
                progressDialog.show();
            }
            Call<JsonObject> call = apiService.signin(emailId, password,utils.getDeviceId());
            // enqueue returns at once and Retrofit delivers the callbacks later on the main
            // thread, so the surrounding try/catch does not cover any code inside them.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is dismissed before the body is inspected, so it goes away on
                    // every path, including bodies that are ignored.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JsonObject jsonObject = response.body();
                            if (jsonObject != null) {
                                // Only a body with a "success" member is handled; any other
                                // successful body leaves the screen open and shows nothing.
                                if (jsonObject.get("success") != null) {
                                    Gson gson = new Gson();
                                    // The parsed LoginResponse only gates the block by being
                                    // non-null; every value below is read straight from the raw
                                    // JsonObject.
                                    LoginResponse signinResponse = gson.fromJson(jsonObject.toString(), LoginResponse.class);
                                    if (signinResponse != null) {
                                        if (jsonObject.getAsJsonObject("success").get("token") != null) {
                                            // toString on a JSON string element keeps its quotes,
                                            // e.g. "abc" gives "\"abc\"", which is why the quotes
                                            // are stripped before storing.
                                            String token = jsonObject.getAsJsonObject("success").get("token").toString().trim();
                                            Log.d("==", "token received");
                                            sessionPrefs.setUserTokenId(token.replace("\"", ""));
                                        }
                                        // Expects success.data to be an object; from here on,
                                        // name, phone_no, country_code_int and message are read
                                        // without null checks.
                                        if (jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("id") != null) {
                                            Log.i("==", "id=" + jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("id"));
                                            Toast.makeText(MyListLoginActivity.this, jsonObject.getAsJsonObject("success").get("message").getAsString(), Toast.LENGTH_LONG).show();
                                            // The id is stored as the element's JSON text, so a
                                            // numeric id 42 becomes "42".
                                            sessionPrefs.setLoginUserId(jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("id").toString());
                                            analytics.setUserId(jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("id").toString());
                                            // When this id differs from the one saved at the last
                                            // successful sign-in, every table of the local
                                            // database is cleared so the new account starts with
                                            // an empty list.
                                            if(!sessionPrefs.getLoginUserId().equals(sessionPrefs.getPreviousLoginUserId())){
                                                AppDatabase db = AppDatabase.getInstance(MyListLoginActivity.this);
                                                db.clearAllTables();
                                            }

                                            String username = jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("name").toString();
                                            String message = jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("phone_no").toString();

                                            // The phone is built as "+" plus the raw country code
                                            // element plus the quote-stripped number, e.g.
                                            // country_code_int 44 and phone_no "7700" give
                                            // "+447700".
                                            sessionPrefs.setPhoneNumber("+"+jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("country_code_int")+message.replace("\"", ""));
                                            sessionPrefs.setPassword("");
                                            // A non-null Screen extra means another screen
                                            // launched this one for a login, so the activity just
                                            // closes back to it.
                                            if (screen != null) {
                                                sessionPrefs.setLoginUserId(jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("id").toString());
                                                sessionPrefs.setUsername(username.replace("\"", ""));
                                                // The email is stored as typed, untrimmed, while the
                                                // request was sent with the trimmed value.
                                                sessionPrefs.setUserEmailId(emailField.getText().toString());
                                                passwordField.setText("");
                                                emailField.setText("");
                                                finish();

                                            }else{
                                                sessionPrefs.setLoginUserId(jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("id").toString());
                                                sessionPrefs.setUsername(username.replace("\"", ""));
                                                sessionPrefs.setUserEmailId(emailField.getText().toString());
                                                passwordField.setText("");
                                                emailField.setText("");
                                                Intent mIntent = new Intent(MyListLoginActivity.this, MyListActivity.class);
                                                // Starts MyListActivity with FLAG_ACTIVITY_NEW_TASK
                                                // before this activity finishes.
                                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(mIntent);
                                                finish();
                                            }
                                            // finish() only schedules the close, so these lines
                                            // run in both branches; the stored id becomes the
                                            // reference for the next sign-in's account comparison.
                                            sessionPrefs.setPreviousLoginUserId(jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("id").toString());
                                            sessionPrefs.setTutorial("");
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A 401 body is read as {"error": {...}}; username and varifymail messages
                        // are each toasted when present, so both can appear one after the other.
                        if (response.code() == 401) {
                            try {
                                JSONObject jObjError = new JSONObject();
                                jObjError = new JSONObject(response.errorBody().string());
                                JSONObject errorObj = new JSONObject(String.valueOf(jObjError)).getJSONObject("error");
                                if(errorObj.has("username")){
                                    if(errorObj.getString("username") != null){
                                        String errormsg = errorObj.getString("username");
                                        Toast.makeText(getApplicationContext(),errormsg,Toast.LENGTH_LONG).show();
                                    }

                                }
                                if(errorObj.has("varifymail")){
                                    if(errorObj.getString("varifymail") != null){
                                        String errormsg = errorObj.getString("varifymail");
                                        Toast.makeText(getApplicationContext(),errormsg,Toast.LENGTH_LONG).show();
                                    }

                                }
                            } catch (JSONException | IOException e) {
                                // unreadable error body is ignored
                            }



                        } else if (response.code() == 429) {
                            // A 429 body is read the same way, and only error.message is shown.
                            try {
                                JSONObject jObjError = new JSONObject();
                                jObjError = new JSONObject(response.errorBody().string());
                                JSONObject errorObj = new JSONObject(String.valueOf(jObjError)).getJSONObject("error");
                                if(errorObj.has("message")){
                                    if(errorObj.getString("message") != null){
                                        String errormsg = errorObj.getString("message");
                                        Toast.makeText(getApplicationContext(),errormsg,Toast.LENGTH_LONG).show();
                                    }

                                }

                            } catch (JSONException | IOException e) {
                                // unreadable error body is ignored
                            }
                        } else if (response.code() == 503) {
                            // 503 shows the maintenance dialog instead of a toast.
                            utils.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance), MyListLoginActivity.this);
                        } else if(PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")){
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the call end up here; the dialog is
            // closed so it does not stay on screen.
            Log.d("==", "Exception=" + e);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    private void applyFonts() {
        // The cast needs the application object to be an AppController, whose helpers set the
        // fonts of the five labels.
        AppController app = (AppController) getApplicationContext();
        app.applyPoppinsItalic(accessText);
        app.applyPoppinsRegular(forgotPasswordText);
        app.applyPoppinsSemiBold(signInText);
        app.applyPoppinsRegular(passwordHintText);
        app.applyPoppinsSemiBold(signUpText);
    }

    /**
     * Replaces the layout texts with French strings for the "loophaiti" market; the access
     * sentence is set before the span so the phrase search runs on the French text.
     */
    private void setHaitiTexts() {
        welcomeLabel.setText("Bienvenue!");
        accessText.setText("Accédez aux articles enregistrés sur Ma liste à partir de n'importe quel appareil en créant un compte ou se connecter.");
        accessText.setLinkTextColor(ContextCompat.getColor(this, R.color.app_dark_blue));
        // The span's onClick does nothing; it only styles the phrase with the link colour and
        // removes the underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // "Ma liste" must occur verbatim in the sentence set just above, because setClickableSpans
        // looks it up with indexOf.
        setClickableSpans(accessText, new String[]{"Ma liste"}, new ClickableSpan[]{clickableSpan});

        signInText.setText("S'identifier");
        signUpText.setText("Créer un compte");
        forgotPasswordText.setText("Mot de passe oublié");
        passwordHintText.setText("Doit contenir plus de 8 caractères");

    }

    /**
     * Validate all fields
     */
    private void validateAndLogin() {
        // Checks run in order and stop at the first failure with one toast: empty email, invalid
        // email, empty password, password shorter than 8, then no network; only when all pass is
        // the request sent.
        if (utils.isEmpty(emailField)) {
            if(PreferenceHelper.getMarket(this).equals("loophaiti")){
                Toast.makeText(this, getResources().getString(R.string.empty_email_haiti), Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, getResources().getString(R.string.empty_email), Toast.LENGTH_LONG).show();
            }
        }  else if (utils.isInvalidEmail(emailField)) {
            if(PreferenceHelper.getMarket(this).equals("loophaiti")){
                Toast.makeText(this, getResources().getString(R.string.valid_email_haiti), Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, getResources().getString(R.string.valid_email), Toast.LENGTH_LONG).show();
            }
        } else if (utils.isEmpty(passwordField)) {
            if(PreferenceHelper.getMarket(this).equals("loophaiti")){
                Toast.makeText(this, getResources().getString(R.string.empty_password_haiti), Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, getResources().getString(R.string.empty_password), Toast.LENGTH_LONG).show();
            }
        } else if (passwordField.getText().toString().trim().length() < 8) {
            if(PreferenceHelper.getMarket(this).equals("loophaiti")){
                Toast.makeText(this, getResources().getString(R.string.error_password_haiti), Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, getResources().getString(R.string.error_password), Toast.LENGTH_LONG).show();
            }
        } else if (utils.isNetworkAvailable()) {
            // Both values are trimmed before sending; the password sent is exactly the one that
            // passed the length check.
            callSigninApi(emailField.getText().toString().trim(), passwordField.getText().toString().trim());

        } else {
            // With no network, a short toast in the market's language is shown and nothing is
            // sent.
            if(PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available_haiti), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
        }


    }

    private void init() {
        // getStringExtra returns null for a missing key, so screen and nodeId can become null
        // here.
        launchIntent = getIntent();
        if (launchIntent != null) {
            screen = launchIntent.getStringExtra("Screen");
            nodeId = launchIntent.getStringExtra("NodeId");
        }
        analytics = FirebaseAnalytics.getInstance(this);
        sessionPrefs = new PreferenceStore(this);

        welcomeLabel = (TextView) findViewById(R.id.tv_welcomelabel);
        passwordToggle = (ImageView) findViewById(R.id.img_pass_hide);
        emailField = findViewById(R.id.edt_email_id);
        passwordField = findViewById(R.id.edt_password);
        skipButton = (Button) findViewById(R.id.btnskip);

        backImage = (ImageView) findViewById(R.id.img_back);
        // The back arrow is tinted with the app's dark blue colour resource.
        backImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        toolbarLine = (View) findViewById(R.id.view_line_toolbar);

        accessText = findViewById(R.id.tv_access);
        signInText = findViewById(R.id.txt_sign_in);
        passwordHintText = findViewById(R.id.txt_pwd_limithint);
        forgotPasswordText = findViewById(R.id.txt_forgotpassword);
        signUpText = findViewById(R.id.txt_sign_up);

        // The toolbar divider line is hidden.
        toolbarLine.setVisibility(View.GONE);

        // The extras bundle is read again to pick up ParentScreen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            parentScreen = (String) bundle.get("ParentScreen");
        }

        // The market decides between the French texts and the default access sentence; both paths
        // put the same kind of no-op span on their phrase.
        if(PreferenceHelper.getMarket(this).equals("loophaiti")){
            setHaitiTexts();
        }else{
            accessText.setText(R.string.mylistsignin);
            accessText.setLinkTextColor(ContextCompat.getColor(this, R.color.app_dark_blue));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // "My List" must appear in R.string.mylistsignin for the span lookup to find a
            // position.
            setClickableSpans(accessText, new String[]{"My List"}, new ClickableSpan[]{clickableSpan});
        }

        passwordToggle.setOnClickListener(this);
        signInText.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);

        // The skip button stays hidden, although it still has a listener that would close the
        // screen.
        skipButton.setVisibility(View.GONE);

        applyFonts();
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Builds a SpannableString from the view's current text. For each phrase, the action at the
     * same index is applied as a clickable span and the bold-italic font asset as a TypefaceSpan.
     * clickActions must have at least as many entries as clickablePhrases. Example: in "Save to My
     * List now", "My List" starts at 8, so both spans cover 8 to 15.
     */
    public void setClickableSpans(TextView textView, String[] clickablePhrases, ClickableSpan[] clickableActions) {
        SpannableString spannableString = new SpannableString(textView.getText());
        Typeface tfb = Typeface.createFromAsset(
                getAssets(),
                "Poppins-BoldItalic.ttf" // font asset filename
        );
        for (int i = 0; i < clickablePhrases.length; i++) {
            ClickableSpan clickableSpan = clickableActions[i];
            String clickablePhrase = clickablePhrases[i];
            // Only the first occurrence is styled; a phrase that is not in the text gives -1,
            // which is not a valid span start.
            int startIndexOfLink = textView.getText().toString().indexOf(clickablePhrase);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + clickablePhrase.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TypefaceSpan(tfb), startIndexOfLink, startIndexOfLink + clickablePhrase.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight keeps the phrase from flashing a background colour when tapped.
        textView.setHighlightColor(Color.TRANSPARENT);
        // The spans take effect only once this styled copy replaces the view's text.
        textView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // Every registered view is dispatched by id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.txt_sign_in:
                validateAndLogin();
                break;
            case R.id.txt_sign_up:
                Intent signUpIntent = new Intent(this, SignUpActivity.class);
                // Sign-up receives the same Screen and NodeId extras this screen was launched
                // with.
                signUpIntent.putExtra("Screen", screen);
                signUpIntent.putExtra("NodeId", nodeId);
                startActivity(signUpIntent);
                break;
            case R.id.txt_forgotpassword:
                Intent forgotIntent = new Intent(this, ForgotPasswordActivity.class);
                startActivity(forgotIntent);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_pass_hide:
                // Switches the password field between hidden and visible text through AppUtils,
                // using the eye icon.
                utils.togglePasswordVisibility(passwordToggle, passwordField);
                break;
            case R.id.btnskip:
                finish();
                break;
        }
    }

}
