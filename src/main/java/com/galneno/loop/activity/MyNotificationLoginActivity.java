/*
 * Runs the sign-in screen that comes before the notification list. It checks the email and
 * password fields and sends them with the device id to the sign-in API through Retrofit. On
 * success it saves the token and user details in PreferenceStore. If a different user signs in, it
 * resets the local notification database, then opens NotificationListFirebaseActivity. Labels and
 * messages come from hard-coded or "_haiti" resources when PreferenceHelper.getMarket returns
 * "loophaiti", and from the default resources otherwise. progressDialog is shared between
 * callSignInApi and its Retrofit callbacks: the request creates it, and whichever callback
 * finishes the request dismisses it.
 */
package com.galneno.loop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

/**
 * Acts as the single View.OnClickListener for every tappable view set up in init, and onClick
 * dispatches by view id.
 */
public class MyNotificationLoginActivity extends AppCompatActivity implements View.OnClickListener {
    TextView welcomeLabel;

    TextView accessText;
    TextView signInText;
    TextView passwordHintText;
    TextView forgotPasswordText;
    TextView signUpText;

    View toolbarLine;
    AppUtils utils;
    EditText emailField;
    EditText passwordField;
    ImageView passwordToggleImage;
    ImageView backImage;
    Button skipButton;
    ApiService loginApi;

    /**
     * Non-null only while a sign-in request is pending. callSignInApi creates it only when it is
     * null, and every completion path dismisses it and sets it back to null.
     */
    ProgressDialog progressDialog;

    /**
     * Starts as a single space. It is replaced by the "ParentScreen" extra only when the launching
     * intent carries extras, and becomes null if those extras lack that key.
     */
    String parentScreen=" ";
    PreferenceStore preferences;
    AppSession session;
    FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notification_login);
        // utils has to exist before any click arrives, because onClick and validateAndSignIn use
        // it for password toggling, field checks and the network check.
        utils = new AppUtils(this);
        utils.setLightStatusBar(this);
        session = new AppSession(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up all views first, because the market-specific text setup and listener registration
     * below both need them.
     */
    private void init() {

        analytics = FirebaseAnalytics.getInstance(this);
        loginApi = ApiClient.getClient(this).create(ApiService.class);
        preferences = new PreferenceStore(this);
        passwordToggleImage = findViewById(R.id.img_pass_hide);
        emailField = findViewById(R.id.edt_email_id);
        passwordField = findViewById(R.id.edt_password);
        skipButton = findViewById(R.id.btnskip);
        backImage = findViewById(R.id.img_back);
        backImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        toolbarLine = findViewById(R.id.view_line_toolbar);

        welcomeLabel = findViewById(R.id.tv_welcomelabel);
        accessText = findViewById(R.id.tv_access);
        signInText = findViewById(R.id.txt_sign_in);
        passwordHintText = findViewById(R.id.txt_pwd_limithint);
        forgotPasswordText = findViewById(R.id.txt_forgotpassword);
        signUpText = findViewById(R.id.txt_sign_up);

        toolbarLine.setVisibility(View.GONE);

        // Extras are optional, so the screen also works when started with a bare intent.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            parentScreen = (String) bundle.get("ParentScreen");
        }

        // The "loophaiti" market gets hard-coded texts from setHaitiTexts. Every other market gets
        // R.string.notificationsignin, with the phrase "My Notifications" styled inside it.
        if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
            setHaitiTexts();
        } else {
            accessText.setText(R.string.notificationsignin);
            accessText.setLinkTextColor(ContextCompat.getColor(this, R.color.app_dark_blue));
            // Clicking the span does nothing. It exists for styling, and overriding
            // updateDrawState removes the default link underline, so the phrase only shows the
            // bold italic font.
            ClickableSpan clickableSpanTerms = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View textView) {
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // setClickableSpans finds the phrase with indexOf, so the phrase has to match the
            // resource text exactly, including case.
            setClickableSpans(accessText, new String[]{"My Notifications"}, new ClickableSpan[]{clickableSpanTerms});
        }

        passwordToggleImage.setOnClickListener(this);
        signInText.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        // The skip button still gets a listener, but it is hidden straight away, so it cannot be
        // tapped in the shown code.
        skipButton.setVisibility(View.GONE);

        registerViews();

    }

    /**
     * Sets the base typeface of each whole TextView. The bold italic span set on part of
     * accessText still takes precedence within its range. The cast only works because the
     * application context is an AppController.
     */
    private void registerViews() {

        AppController app = (AppController) getApplicationContext();

        app.applyPoppinsItalic(accessText);
        app.applyPoppinsRegular(forgotPasswordText);
        app.applyPoppinsSemiBold(signInText);
        app.applyPoppinsRegular(passwordHintText);
        app.applyPoppinsSemiBold(signUpText);

    }

    /**
     * Overwrites the layout texts with fixed strings. "Mes notifications" must appear in the
     * accessText string with exactly this case for the span lookup to find it.
     */
    private void setHaitiTexts() {

        welcomeLabel.setText("Bienvenue!");

        accessText.setText("Accédez à Mes notifications de lecture n’importe quand et à partir de n'importe quel appareil en créant un compte ou en vous connectant");
        accessText.setLinkTextColor(ContextCompat.getColor(this, R.color.app_dark_blue));
        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        setClickableSpans(accessText, new String[]{"Mes notifications"}, new ClickableSpan[]{clickableSpanTerms});

        signInText.setText("S'identifier");
        signUpText.setText("Créer un compte");
        forgotPasswordText.setText("Mot de passe oublié");
        passwordHintText.setText("Doit contenir plus de 8 caractères");

    }

    /**
     * Copies the view's current text into a SpannableString. For each index i it finds the first
     * occurrence of clickableTexts[i] and puts clickableSpans[i] and a Poppins-BoldItalic
     * TypefaceSpan over the same range. Example: a phrase found at index 10 with length 16 gets
     * spans over [10, 26). The two arrays are paired by index, so clickableSpans needs at least as
     * many entries as clickableTexts.
     */
    public void setClickableSpans(TextView textView, String[] clickableTexts, ClickableSpan[] clickableSpans) {
        SpannableString spannableCopyRights = new SpannableString(textView.getText());
        // Loads the font from the app assets each time this is called.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "Poppins-BoldItalic.ttf");
        for (int i = 0; i < clickableTexts.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String stringToFind = clickableTexts[i];
            // The search runs on the view's text rather than on the span copy. Only the first
            // match is styled, so later repeats of the phrase stay plain.
            int startInd = textView.getText().toString().indexOf(stringToFind);
            spannableCopyRights.setSpan(clickableSpan, startInd, startInd + stringToFind.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableCopyRights.setSpan(new TypefaceSpan(custom_font), startInd, startInd + stringToFind.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight keeps a tap on the span from flashing a coloured background.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableCopyRights);
    }

    @Override
    public void onClick(View view) {
        // The skip and back buttons both just close this screen. Sign-up and forgot-password open
        // on top of it, so pressing back returns here.
        switch (view.getId()) {

            case R.id.txt_sign_in:
                validateAndSignIn();
                break;

            case R.id.img_pass_hide:
                utils.togglePasswordVisibility(passwordToggleImage,passwordField);
                break;

            case R.id.btnskip:
                finish();
                break;

            case R.id.img_back:
                finish();
                break;

            case R.id.txt_sign_up:
                startActivity(new Intent(this, SignUpActivity.class));
                break;

            case R.id.txt_forgotpassword:
                startActivity(new Intent(this, ForgotPasswordActivity.class));

                break;

        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing one market-specific
     * toast: empty email, invalid email, empty password, password shorter than 8 characters, and
     * no network. Only when every check passes is the API called.
     */
    private void validateAndSignIn() {
        if (utils.isEmpty(emailField)) {
            if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_email_haiti), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_email), Toast.LENGTH_LONG).show();
            }
        } else if (utils.isInvalidEmail(emailField)) {
            if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.valid_email_haiti), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.valid_email), Toast.LENGTH_LONG).show();
            }
        } else if (utils.isEmpty(passwordField)) {
            if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_password_haiti), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_password), Toast.LENGTH_LONG).show();
            }
        } else if (passwordField.getText().toString().trim().length() < 8) {
            if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_password_haiti), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_password), Toast.LENGTH_LONG).show();
            }
        } else if(utils.isNetworkAvailable()){
            callSignInApi(emailField.getText().toString().trim(),passwordField.getText().toString().trim());
        }else {
            if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available_haiti), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Sends an asynchronous sign-in request with the email, password and device id. Retrofit on
     * Android delivers onResponse and onFailure on the main thread, which is why they can change
     * views and show toasts directly.
     */
    private void callSignInApi(String email_id, String pwd) {
        Log.d("Signin","CallApiForSignin="+utils.getDeviceId());
        try {
            // Creates a new dialog only when none is open, so a second tap while a request is
            // pending does not stack a second dialog.
            if(progressDialog==null) {
                progressDialog = AppUtils.showProgressDialog(MyNotificationLoginActivity.this);
                progressDialog.show();
            }

            loginApi.signIn(email_id,pwd,utils.getDeviceId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // The dialog is dismissed before the response is examined, so it closes on
                    // every outcome, including bodies that are silently ignored.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (response.isSuccessful()) {

                        if(response.body()!=null) {

                            JsonObject jsonObject = response.body();

                            // Only a body holding a "success" object is processed. A successful
                            // HTTP response without one leaves the screen unchanged and shows no
                            // message.
                            if(jsonObject!=null && jsonObject.get("success")!=null) {

                                Gson gson = new Gson();

                                LoginResponse loginResponse = gson.fromJson(jsonObject.toString(), LoginResponse.class);


                                if (loginResponse!=null) {

                                    // JsonElement.toString returns JSON text, so a string token
                                    // arrives wrapped in quotes. The replace strips them, turning
                                    // "\"abc\"" into abc before it is stored.
                                    if (jsonObject.getAsJsonObject("success").get("token")!=null) {

                                        String userToken = jsonObject.getAsJsonObject("success").get("token").toString();

                                        Log.d("==", "token received");

                                        preferences.setUserTokenId(userToken.replace("\"", ""));
                                    }


                                    // A user id in success.data is what turns this response into a
                                    // completed login. Without one, only the token is stored and
                                    // the screen stays open.
                                    if (jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("id")!=null) {

                                        Toast.makeText(MyNotificationLoginActivity.this, jsonObject.getAsJsonObject("success").get("message").getAsString(), Toast.LENGTH_LONG).show();

                                        preferences.setTutorial("");
                                        // Stored via toString, so a numeric id such as 42 becomes
                                        // "42". A string id would keep its quotes, and the same
                                        // form is used at the other id sites, so comparisons
                                        // between them stay consistent.
                                        preferences.setLoginUserId(jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("id").toString());


                                        // another user signed in: reset the stored notifications
                                        if (!preferences.getPreviousLoginUserId().isEmpty() &&
                                                !preferences.getLoginUserId().equals(preferences.getPreviousLoginUserId())) {
                                            // The previous id is written near the end of this
                                            // block on each successful login. On a first login it
                                            // is empty, so nothing is reset. If notifications with
                                            // status "0" exist for the current market, only those
                                            // are reset by status. Otherwise every Room table is
                                            // cleared.
                                            AppDatabase appDatabase = AppDatabase.getInstance(MyNotificationLoginActivity.this);
                                            int notificationCount = appDatabase.getNotificationListDao().getNotificationCount
                                                    (PreferenceHelper.getMarket(MyNotificationLoginActivity.this), "0");
                                            if (notificationCount > 0) {
                                                appDatabase.getNotificationListDao().resetByStatus("0");
                                            } else {
                                                appDatabase.clearAllTables();
                                            }
                                        }

                                        final String username = jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("name").toString();
                                        final String userphonenumber = jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("phone_no").toString();
                                        // Builds the number as "+", then the country code
                                        // element's JSON text, then the phone number with quotes
                                        // removed. For example, country_code_int 509 and phone_no
                                        // "\"1234\"" give "+5091234".
                                        preferences.setPhoneNumber("+"+jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("country_code_int") + userphonenumber.replace("\"", ""));

                                        preferences.setPassword("");

                                        analytics.setUserId(jsonObject.getAsJsonObject("success").getAsJsonObject("data").get("id").toString());

                                        preferences.setUsername(username.replace("\"", ""));
                                        // The email is read from the field before the fields are
                                        // cleared on the next lines. Reversing these steps would
                                        // store an empty email.
                                        preferences.setUserEmailId(emailField.getText().toString());

                                        passwordField.setText("");
                                        emailField.setText("");

                                        // Updated only after the comparison above, so the next
                                        // sign-in is compared against the user who just logged in.
                                        preferences.setPreviousLoginUserId(jsonObject.getAsJsonObject("success")
                                                .getAsJsonObject("data").get("id").toString());

                                        preferences.setTutorial("");


                                        Intent notification_screen = new Intent(MyNotificationLoginActivity.this, NotificationListFirebaseActivity.class);
                                        // Starts the list screen and finishes this one, so the
                                        // login screen is not left on the back stack behind it.
                                        notification_screen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(notification_screen);
                                        finish();
                                    }
                                }

                            }

                        }

                    } else  {

                        // Error bodies are parsed by status code. A 401 can show up to two toasts,
                        // one for error.username and one for error.varifymail. A 429 shows
                        // error.message. A 503 opens the maintenance dialog. Any other code shows
                        // a generic message.
                        if (response.code() == 401) {
                            try {
                                String responsemsg = "";
                                JSONObject jObj = new JSONObject();
                                JSONObject jsonObj = new JSONObject(response.errorBody().string());
                                // Makes a second JSONObject from the first one's text, and the
                                // "error" lookup reads from that copy. getJSONObject throws
                                // JSONException when "error" is missing, which the catch below
                                // absorbs.
                                jObj = new JSONObject(String.valueOf(jsonObj));


                                JSONObject jsonAccount = jObj.getJSONObject("error");

                                if (jsonAccount.has("username")) {
                                    if (jsonAccount.getString("username") != null) {
                                        responsemsg = jsonAccount.getString("username");
                                        Toast.makeText(getApplicationContext(), responsemsg, Toast.LENGTH_LONG).show();
                                    }
                                }

                                if (jsonAccount.has("varifymail")) {
                                    if (jsonAccount.getString("varifymail") != null) {
                                        responsemsg = jsonAccount.getString("varifymail");
                                        Toast.makeText(getApplicationContext(), responsemsg, Toast.LENGTH_LONG).show();
                                    }
                                }


                            } catch (JSONException | IOException e) {
                                // an unreadable error body is ignored
                            }


                        } else if (response.code() == 429) {
                            try {
                                String responsemsg = "";
                                JSONObject jObj = new JSONObject();
                                JSONObject jsonObj = new JSONObject(response.errorBody().string());
                                jObj = new JSONObject(String.valueOf(jsonObj));


                                JSONObject jsonAccount = jObj.getJSONObject("error");

                                if (jsonAccount.has("message")) {
                                    if (jsonAccount.getString("message") != null) {
                                        responsemsg = jsonAccount.getString("message");
                                        Toast.makeText(getApplicationContext(), responsemsg, Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (JSONException | IOException e) {
                                // an unreadable error body is ignored
                            }
                        } else if (response.code() == 503) {
                            // Shows the maintenance dialog in place of a toast, with the default
                            // maintenance string for every market.
                            utils.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance), MyNotificationLoginActivity.this);
                        } else {
                            if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // Reached when no HTTP response was received or the body could not be
                    // converted. The dialog is cleared the same way as in onResponse, followed by
                    // a generic market-specific message.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    Log.d("Signin", "onFailure=" + t);
                    if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }catch (Exception e){
            // Catches only exceptions thrown synchronously while the dialog is being shown or the
            // call is being built and enqueued. It closes the dialog but shows the user no
            // message.
            Log.d("==", "Exception="+e);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        }


    }



}
