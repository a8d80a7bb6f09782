/*
 * Deletes the signed-in user's account after a confirmation dialog. onCreate builds the helpers
 * and calls init, which wires the buttons and creates apiService. The delete button checks
 * connectivity, shows a confirm popup, and that popup's delete action calls deleteAccount.
 * deleteAccount sends the stored token and user id asynchronously. Its callbacks dismiss the
 * shared progressDialog, then either clear the stored login and open MainActivity on success,
 * clear the session and close on a 401 that reports success false, show a maintenance dialog on
 * 503, or toast an error in English or French depending on the market.
 */
package com.galneno.loop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galneno.loop.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiService;

public class DeleteAccountActivity extends AppCompatActivity {

    ImageView backButton;
    TextView titleText;
    FirebaseAnalytics analytics;
    Button deleteButton, cancelButton;
    Intent intent;
    PreferenceStore preferences;
    AppUtils appUtils;
    AppSession dataHelper;
    ApiService apiService;
    /**
     * Holds the spinner only while a delete request is running; every callback path dismisses it
     * and sets the field back to null, so the next request creates a fresh one.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);

        // These helpers must exist before init runs, because the click handlers it installs use
        // appUtils and deleteAccount reads preferences.
        appUtils = new AppUtils(this);
        appUtils.setLightStatusBar(this);
        dataHelper = new AppSession(this);
        preferences = new PreferenceStore(this);

        init();
    }


    private void deleteAccount() {
        Log.d("===", "syncReadingHistoryData");
        try {
            if (progressDialog == null) {
                // A new dialog is created only when none is tracked, so a call made while one is
                // showing reuses it instead of stacking another.
                progressDialog = AppUtils.showProgressDialog(DeleteAccountActivity.this);
                progressDialog.show();
            }
            String user_token_id = preferences.getUserTokenId();
            // The header is the stored token after the word Bearer, so a token abc gives "Bearer
            // abc"; enqueue runs the call in the background and delivers the callbacks back on the
            // main thread.
            Call<JsonObject> call = apiService.deleteAccount("Bearer " + user_token_id, preferences.getLoginUserId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    // Only a 2xx status with a non-null body is inspected; a 2xx with an empty
                    // body leaves the screen as it is and shows no message.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                // The Gson body is turned back into JSON text and re-parsed with
                                // org.json. A body such as {"success":true} clears the stored
                                // identity and opens MainActivity, while {"success":false} shows
                                // the retry toast; a missing success key throws JSONException,
                                // which is only printed.
                                JSONObject deleteResponse = new JSONObject(String.valueOf(response.body()));
                                if (deleteResponse.getBoolean("success")) {
                                    preferences.setUserEmailId("");
                                    preferences.setLoginUserId("");
                                    preferences.setLoginUserId(null);
                                    // resetAnalyticsData clears this device's analytics data and
                                    // app instance id, so later events are not tied to the deleted
                                    // account.
                                    analytics.resetAnalyticsData();
                                    preferences.setUsername("");
                                    preferences.setUserTokenId("");
                                    preferences.setPhoneNumber("");
                                    preferences.setPhoneNumber(null);

                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    // With CLEAR_TOP, if MainActivity is already in the task, the
                                    // activities above it, this one included, are removed and it
                                    // is brought to the front.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    if (preferences.getMarket().equals("loophaiti")) {
                                        Toast.makeText(DeleteAccountActivity.this, "Veuillez réessayer", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(DeleteAccountActivity.this, "Please try again", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // For a 401 the error body is read as text, which consumes its stream. An
                        // IOException from that read is printed, while JSON or encoding errors are
                        // dropped without output.
                        if (response.code() == 401) {
                            JSONObject loginObject = null;
                            try {
                                String message = "";
                                loginObject = new JSONObject();
                                JSONObject jsonParser = new JSONObject(response.errorBody().string());
                                loginObject = new JSONObject(String.valueOf(jsonParser));
                                // A message field, when present, is shown as-is before any session
                                // handling.
                                if (loginObject.has("message")) {
                                    message = loginObject.getString("message");
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }
                                if (loginObject.has("authenticated") && loginObject.has("success")) {
                                    Log.d("===", "authenticated=");
                                    if (loginObject.has("success")) {
                                        // getString turns a boolean false into the text "false",
                                        // so this matches both a JSON boolean and a string. The
                                        // login id, token and username are then cleared and the
                                        // screen closes, leaving the user signed out.
                                        if (loginObject.getString("success").equals("false")) {
                                            Log.d("===", "authenticated false get");
                                            loginObject.getString("authenticated");
                                            preferences.setLoginUserId("");
                                            preferences.setUserTokenId("");
                                            preferences.setUsername("");
                                            finish();
                                        }
                                    }
                                }
                            } catch (JSONException | UnsupportedEncodingException e) {
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 503) {
                            // A 503 shows a dialog with the maintenance string instead of a toast.
                            appUtils.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance), DeleteAccountActivity.this);
                        } else {
                            // Any other error status gets the generic message, in French for the
                            // loophaiti market and in English otherwise.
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
                    // A network failure hides the progress dialog and says so; the stored session
                    // is kept.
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
        } catch (Exception ex) {
        }
    }

    private void init() {
        intent = getIntent();
        // The API service is built here, before any click can reach deleteAccount, which depends
        // on it.
        apiService = ApiClient.getClient(this).create(ApiService.class);
        analytics = FirebaseAnalytics.getInstance(this);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        titleText = (TextView) findViewById(R.id.txt_title);
        deleteButton = (Button) findViewById(R.id.btndeleteacc);
        cancelButton = (Button) findViewById(R.id.btncancel);

        // Only the loophaiti market gets the French title; every other market value falls back to
        // English.
        if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
            titleText.setText("Supprimer le compte");
        } else {
            titleText.setText("Delete Account");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the confirmation, so an offline tap only shows a
                // short toast and no request is attempted.
                if (appUtils.isNetworkAvailable()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DeleteAccountActivity.this, R.style.AlertDialogStyle);
                    // Get the layout inflater
                    LayoutInflater inflater = LayoutInflater.from(DeleteAccountActivity.this);

                    // The popup layout is inflated with no parent because AlertDialog attaches it
                    // through setView.
                    final View dialogView = inflater.inflate(R.layout.popup_dialog, null);
                    builder.setView(dialogView);

                    TextView txtdeletetitle=dialogView.findViewById(R.id.txt_delet_title);
                    TextView alerttitle=dialogView.findViewById(R.id.txt_title);
                    Button cancel=dialogView.findViewById(R.id.btncancel);
                    Button delete=dialogView.findViewById(R.id.btndelete);



                    AlertDialog displayDialog = builder.create();
                    displayDialog.show();

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayDialog.dismiss();
                        }
                    });
                    // The confirm dialog is dismissed before deleteAccount, so the progress dialog
                    // is the only one on screen during the request.
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayDialog.dismiss();
                            deleteAccount();
                        }
                    });

                } else {
                    if (PreferenceHelper.getMarket(DeleteAccountActivity.this).equals("loophaiti")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available_haiti), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
