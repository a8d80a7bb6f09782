/*
 * Checks the email and password locally, then signs in through ApiService.signin with the device
 * id. On success it stores the token, user details and previous user id in PreferenceStore before
 * leaving through done. ParentScreen Splash shows the skip button and makes done clear the task
 * and open MainActivity. Screen is only passed on to SignUpActivity. Failures appear as toasts,
 * using Haiti string variants for loophaiti, with a maintenance dialog on 503. At most one
 * progress dialog is held in progressDialog, and it is cleared on every answer.
 */
package com.galneno.loop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galneno.loop.R;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account sign-in screen, opened from the drawer ("Screen"=MainActivity), the tutorial
 * ("Screen"=Tutorial), the profile when its session ended, and at the end of onboarding
 * ("ParentScreen"=Splash, where it can be skipped). It signs in like the My List / reading history /
 * notification gates and stores the same session; then onboarding goes on to MainActivity and
 * every other caller gets its screen back.
 */
public class SigninActivity extends AppCompatActivity implements View.OnClickListener {
    AppUtils utils;
    AppSession appSession;
    PreferenceStore prefs;
    ApiService apiService;
    FirebaseAnalytics analytics;
    ProgressDialog progressDialog;
    EditText emailField, passwordField;
    ImageView passwordToggle;
    /**
     * Both default to empty, so the equals checks below never see null when an extra is missing.
     */
    String screen = "";
    String parentScreen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        utils = new AppUtils(this);
        utils.setLightStatusBar(this);
        appSession = new AppSession(this);
        prefs = new PreferenceStore(this);
        analytics = FirebaseAnalytics.getInstance(this);
        apiService = ApiClient.getClient(this).create(ApiService.class);
        if (getIntent().getStringExtra("Screen") != null) {
            screen = getIntent().getStringExtra("Screen");
        }
        if (getIntent().getStringExtra("ParentScreen") != null) {
            parentScreen = getIntent().getStringExtra("ParentScreen");
        }
        emailField = findViewById(R.id.edt_email_id);
        passwordField = findViewById(R.id.edt_password);
        passwordToggle = findViewById(R.id.img_pass_hide);
        Button skipButton = findViewById(R.id.btnskip);
        // Skip is offered only in the onboarding flow, where done leads on to MainActivity.
        skipButton.setVisibility(parentScreen.equals("Splash") ? View.VISIBLE : View.GONE);
        skipButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.txt_sign_in).setOnClickListener(this);
        findViewById(R.id.txt_sign_up).setOnClickListener(this);
        findViewById(R.id.txt_forgotpassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_sign_in) {
            validateAndSignIn();
        } else if (id == R.id.txt_sign_up) {
            Intent signUp = new Intent(this, SignUpActivity.class);
            signUp.putExtra("Screen", screen);
            startActivity(signUp);
        } else if (id == R.id.txt_forgotpassword) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        } else if (id == R.id.img_pass_hide) {
            utils.togglePasswordVisibility(passwordToggle, passwordField);
        } else if (id == R.id.btnskip) {
            done();
        } else if (id == R.id.img_back) {
            finish();
        }
    }

    /** Onboarding ends in MainActivity; any other caller is shown again. */
    private void done() {
        if (parentScreen.equals("Splash")) {
            Intent main = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes the onboarding screens underneath, so Back from
            // MainActivity does not return to them.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(main);
        }
        finish();
    }

    private void toast(int resId, int haitiResId) {
        // Every message comes in a pair; any market other than loophaiti uses the first id.
        boolean haiti = PreferenceHelper.getMarket(this).equals("loophaiti");
        Toast.makeText(this, getResources().getString(haiti ? haitiResId : resId), Toast.LENGTH_LONG).show();
    }

    /**
     * Checks run in order and stop at the first failure: empty email, bad email, empty password,
     * password under 8 characters after trimming, then connectivity. For example, a 7-character
     * password shows error_password and sends nothing.
     */
    private void validateAndSignIn() {
        if (utils.isEmpty(emailField)) {
            toast(R.string.empty_email, R.string.empty_email_haiti);
        } else if (utils.isInvalidEmail(emailField)) {
            toast(R.string.valid_email, R.string.valid_email_haiti);
        } else if (utils.isEmpty(passwordField)) {
            toast(R.string.empty_password, R.string.empty_password_haiti);
        } else if (passwordField.getText().toString().trim().length() < 8) {
            toast(R.string.error_password, R.string.error_password_haiti);
        } else if (utils.isNetworkAvailable()) {
            // Both values are trimmed first, so leading or trailing spaces typed in the password
            // are not sent.
            signIn(emailField.getText().toString().trim(), passwordField.getText().toString().trim());
        } else {
            toast(R.string.internet_not_available, R.string.internet_not_available_haiti);
        }
    }

    private void signIn(final String email, final String password) {
        // A dialog still held from an earlier attempt is reused rather than a second one being
        // stacked on top.
        if (progressDialog == null) {
            progressDialog = AppUtils.showProgressDialog(this);
            progressDialog.show();
        }
        apiService.signin(email, password, utils.getDeviceId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dismissProgress();
                JsonObject body = response.body();
                // Success is recognised only when success is a JSON object. For example, a 200
                // reply where success is missing or a boolean ends in the generic some_wrong
                // toast.
                if (response.isSuccessful() && body != null && body.get("success") != null && body.get("success").isJsonObject()) {
                    JsonObject success = body.getAsJsonObject("success");
                    JsonObject data = success.getAsJsonObject("data");
                    String userId = data.get("id").getAsString();
                    prefs.setUserTokenId(success.get("token").getAsString());
                    prefs.setLoginUserId(userId);
                    // Switching accounts empties every table of the local database, while signing
                    // in again as the same user keeps them. The comparison must run before
                    // setPreviousLoginUserId below overwrites the old id.
                    if (!userId.equals(prefs.getPreviousLoginUserId())) {
                        AppDatabase.getInstance(SigninActivity.this).clearAllTables();
                    }
                    analytics.setUserId(userId);
                    prefs.setUsername(data.get("name").getAsString());
                    prefs.setUserEmailId(email);
                    // The typed password is not kept; the stored value is set to empty.
                    prefs.setPassword("");
                    // Joins a plus sign, the country code and the number. For example, code 1 and
                    // phone 8765551234 give +18765551234.
                    prefs.setPhoneNumber("+" + data.get("country_code_int") + data.get("phone_no").getAsString());
                    prefs.setPreviousLoginUserId(userId);
                    prefs.setTutorial("");
                    if (success.get("message") != null) {
                        Toast.makeText(SigninActivity.this, success.get("message").getAsString(), Toast.LENGTH_LONG).show();
                    }
                    done();
                } else if (response.code() == 401 || response.code() == 429) {
                    try {
                        JSONObject error = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        for (String key : new String[]{"username", "varifymail", "message"}) {
                            if (error.has(key)) {
                                Toast.makeText(getApplicationContext(), error.getString(key), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException | IOException e) {
                        // unreadable error body is ignored
                    }
                } else if (response.code() == 503) {
                    utils.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance), SigninActivity.this);
                } else {
                    toast(R.string.some_wrong, R.string.some_wrong_haiti);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissProgress();
                toast(R.string.some_wrong, R.string.some_wrong_haiti);
            }
        });
    }

    /**
     * Also resets the field to null, so the next signIn creates and shows a fresh dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
