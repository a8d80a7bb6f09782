/*
 * Shows and edits the signed-in user's profile. When the screen opens, it fetches name, email,
 * phone and country from the API and fills the form. The save button checks the name and phone
 * number and then posts the changes back. Both requests send the stored token as a Bearer header
 * with the stored user id, share the one progress dialog held in pd, and on success write the full
 * phone number and dialing code back to the PreferenceStore. A non-2xx reply from either call
 * clears the stored login and opens sign-in, while a transport failure only shows a no-network
 * message.
 */
package com.galneno.loop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galneno.loop.R;
import com.galneno.loop.adapter.CountryCodePicker;
import com.google.gson.JsonObject;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiService;

public class ProfileScreen extends AppCompatActivity {

    /**
     * Shared by loadProfile and updateProfile. It is set back to null after dismissal so the next
     * request creates a fresh dialog, while a request started while one is still held reuses it.
     */
    ProgressDialog pd;
    EditText emailInput,nameInput,phoneNumberInput;
    Button saveButton;
    CountryCodePicker countryCodePicker;
    ApiService apiService;
    ImageView backImage;
    PreferenceStore session;
    AppUtils networkChecker;
    AppSession appSettings;
    /**
     * phoneNumber is read from the input on each save tap. countryCode holds the picker's dialing
     * code from the last save that passed validation.
     */
    String phoneNumber, countryCode;
    TextView titleText;
    Button deleteAccountButton, changePasswordButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_screen);
        // Built before init because init and the click handlers use it for the status bar, network
        // checks and empty-field checks.
        networkChecker = new AppUtils(this);
        networkChecker.setLightStatusBar(this);
        appSettings = new AppSession(this);
        init();
    }

    private void init() {
        // The service and session must exist before loadProfile runs at the end of this method.
        apiService = ApiClient.getInstance(this).create(ApiService.class);
        session = new PreferenceStore(this);
        countryCodePicker = findViewById(R.id.ccp);
        // US is only the starting selection; a successful profile load replaces it with the
        // country stored on the server.
        countryCodePicker.setCountryForNameCode("US");

        emailInput=findViewById(R.id.edt_email_id);
        nameInput=findViewById(R.id.edt_name);
        phoneNumberInput=findViewById(R.id.edt_phone_number);
        saveButton=findViewById(R.id.btnsavechanges);
        backImage=findViewById(R.id.img_back);
        backImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        titleText=findViewById(R.id.txt_title);
        deleteAccountButton=findViewById(R.id.btndeleteacc);
        changePasswordButton=findViewById(R.id.btnchangepassword);

        // Each user-facing message picks its text by whether the stored market equals loophaiti,
        // so new messages need both variants.
        if (PreferenceHelper.getMarket(this).equals("loophaiti")){
            titleText.setText("Mon profil");
        }else {
            titleText.setText(getResources().getString(R.string.profile));
        }




        // Email is shown but not editable, and updateProfile sends no email, so this field only
        // reflects the loaded value.
        emailInput.setEnabled(false);


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileScreen.this.finish();
            }
        });


        deleteAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileScreen.this, DeleteAccountActivity.class);
                startActivity(intent);
            }
        });

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Password changes are handled by the forgot-password screen, not by a form on
                // this screen.
                Intent intent = new Intent(ProfileScreen.this, ForgotPasswordScreen.class);
                startActivity(intent);
            }
        });


        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phoneNumberInput.getText().toString();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time so validation and the request use the current text, not what
                // was loaded.
                phoneNumber = phoneNumberInput.getText().toString();
                if (networkChecker.isNetworkAvailable()){

                    // Checks run in the order name, empty phone, short phone. Only the first check
                    // that fails shows a toast, and no request is sent in that case.
                    if(networkChecker.isEmpty(nameInput)){
                      if (PreferenceHelper.getMarket(ProfileScreen.this).equals("loophaiti")){
                          Toast.makeText(ProfileScreen.this, getResources().getString(R.string.empty_name_haiti),Toast.LENGTH_LONG).show();
                      }else {
                          Toast.makeText(ProfileScreen.this, getResources().getString(R.string.empty_name),Toast.LENGTH_SHORT).show();
                      }

                    } else if (phoneNumber.length() <= 0) {
                        if (PreferenceHelper.getMarket(ProfileScreen.this).equals("loophaiti")){
                            Toast.makeText(ProfileScreen.this, "Veuillez entrer le numéro de téléphone.", Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(ProfileScreen.this, "Please Enter Phone number.", Toast.LENGTH_SHORT).show();
                        }


                    }

                    else if (phoneNumber.length()>0 ){
                        // Only length is checked, so six characters such as 555123 are refused
                        // while seven such as 5551234 pass. Characters that are not digits are not
                        // rejected here.
                        if(phoneNumber.length() < 7){
                            if (PreferenceHelper.getMarket(ProfileScreen.this).equals("loophaiti")){
                                Toast.makeText(ProfileScreen.this, getResources().getString(R.string.valid_phonenumber_haiti),Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(ProfileScreen.this, getResources().getString(R.string.error_contact),Toast.LENGTH_SHORT).show();
                            }

                        }
                        else {
                            // The picker's name code is lowercased before sending, so US becomes
                            // us, and the picker's dialing code is sent alongside it.
                            String countryName = countryCodePicker.getSelectedCountryNameCode();
                            String lowerCaseCountryCode = countryName.toLowerCase(Locale.ROOT);
                            countryCode = countryCodePicker.getSelectedCountryCode();
                            updateProfile(nameInput.getText().toString(), phoneNumber, lowerCaseCountryCode, countryCode);
                        }


                    }
                    else {
                        String countryName = countryCodePicker.getSelectedCountryNameCode();
                        String lowerCaseCountryCode = countryName.toLowerCase(Locale.ROOT);
                        countryCode = countryCodePicker.getSelectedCountryCode();
                        updateProfile(nameInput.getText().toString(), phoneNumber, lowerCaseCountryCode, countryCode);
                    }
                }
                else {
                    if (PreferenceHelper.getMarket(ProfileScreen.this).equals("loophaiti")){
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available_haiti), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        // Without a network the form stays empty apart from the US default, and the save handler's
        // own network check still blocks the update request.
        if (networkChecker.isNetworkAvailable()) {
            loadProfile();   // ✅ only load when online
        } else {
            if (PreferenceHelper.getMarket(ProfileScreen.this).equals("loophaiti")){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available_haiti), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
        }


    }

    ///////////////////////// Profile API /////////////////////////

    /** A failed profile call closes the progress dialog and says that the network is not available. */
    private void onRequestFailure() {
        // The dialog may already be gone or never created, so pd is checked before dismissing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            pd=null;
        }
        if (PreferenceHelper.getMarket(ProfileScreen.this).equals("loophaiti")){
            Toast.makeText(ProfileScreen.this, getResources().getString(R.string.internet_not_available_haiti), Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(ProfileScreen.this, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadProfile() {
        try {
            // A dialog already held in pd is reused rather than stacked.
            if (pd==null){
                pd = AppUtils.showProgressDialog(this);
                pd.show();

            }
            String userTokenId = session.getUserTokenId();
            // The token gets a Bearer prefix, and the stored login user id identifies whose
            // profile to fetch.
            Call<JsonObject> call = apiService.getProfile("Bearer " + userTokenId,session.getLoginUserId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Dismissed first in every response, so the dialog never outlives a reply,
                    // whatever its status.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd=null;
                    }


                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                // The Gson tree is turned back into text and re-parsed with
                                // org.json. A missing success, data or field key throws
                                // JSONException, which is only logged and leaves the form partly
                                // or wholly unfilled.
                                JSONObject responseobj = new JSONObject(String.valueOf(response.body()));
                                boolean success = (boolean) responseobj.get("success");

                                if (success) {

                                    emailInput.setText(responseobj.getJSONObject("data").get("email").toString());
                                    nameInput.setText(responseobj.getJSONObject("data").get("name").toString());
                                    // phone_no holds the local number without the dialing code,
                                    // which is added separately below.
                                    String phoneObject = responseobj.getJSONObject("data").get("phone_no").toString();

                                    phoneNumberInput.setText(phoneObject);
                                    String countryObject = responseobj.getJSONObject("data").get("country_code").toString();
                                    // Setting the picker from the stored name code first means the
                                    // dialing code read just after belongs to the user's country.
                                    countryCodePicker.setCountryForNameCode(countryObject);

                                    String selectedPhoneNumberCode = countryCodePicker.getSelectedCountryCode();
                                    String orderedNumberWholeNumber = responseobj.getJSONObject("data").get("phone_no").toString();
                                    // The stored full number is the plus sign, the picker's
                                    // dialing code and phone_no run together. For example, code 44
                                    // and phone_no 7700900123 give +447700900123.
                                    String combinedValue = "+" + selectedPhoneNumberCode + orderedNumberWholeNumber;
                                    session.setPhoneNumber(combinedValue);

                                    session.setPhoneNumberCode(countryCodePicker.getSelectedCountryCode());

                                } else {
                                    // A successful HTTP status with success false closes the
                                    // screen without clearing the stored login.
                                    Toast.makeText(ProfileScreen.this, "Please Login...", Toast.LENGTH_LONG).show();
                                    ProfileScreen.this.finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Any non-2xx status, not only an auth error, counts as a lost login. The
                        // stored email, user id, name and token are all cleared before sign-in
                        // opens, so the next screen sees no session.
                        session.setUserEmailId("");
                        session.setLoginUserId("");
                        session.setLoginUserId(null);
                        session.setUsername("");
                        session.setUserTokenId("");
                        Toast.makeText(ProfileScreen.this, "Please Login...", Toast.LENGTH_LONG).show();
                        // finish runs after startActivity, so back from sign-in does not return to
                        // this profile screen.
                        Intent gotologin = new Intent(ProfileScreen.this, SigninActivity.class);
                        startActivity(gotologin);
                        ProfileScreen.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Only transport failures reach here; HTTP error statuses go to the else
                    // branch in onResponse.
                    onRequestFailure();
                }
            });
        }
        catch (Exception e){
            // Errors while building or enqueuing the request are only logged, with no message to
            // the user.
            e.printStackTrace();
        }
    }

    /////////////////////////// Profile Update Api /////////////////////////

    private void updateProfile(String orderedName, final String orderedNumber, String orderedCountryCode, final String orderedNumberCode) {
        try {
            if (pd==null){
                pd = AppUtils.showProgressDialog(this);
                pd.show();
            }
            String userTokenId = session.getUserTokenId();

            // Sends the name, the typed phone number, the lowercase country name code and the
            // dialing code. Email is not part of the update.
            Call<JsonObject> call = apiService.updateProfile("Bearer " + userTokenId,session.getLoginUserId(), orderedName, orderedNumber, orderedCountryCode, orderedNumberCode);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd=null;
                    }

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                // Parsed the same way as in loadProfile; a JSONException here
                                // means no stored values are updated and the screen stays open.
                                JSONObject responseobj = new JSONObject(String.valueOf(response.body()));
                                boolean success = (boolean) responseobj.get("success");

                                // A false success leaves the screen open with no message, so the
                                // user can tap save again.
                                if (success) {

                                    Toast.makeText(ProfileScreen.this, "Profile Updated Successfully.", Toast.LENGTH_LONG).show();
                                    String selectedPhoneNumberCode = countryCodePicker.getSelectedCountryCode();
                                    // The stored number uses phone_no from the server's reply, not
                                    // the typed text, joined with the picker's current dialing
                                    // code in the same plus-code-number form as in loadProfile.
                                    String orderedNumberWholeNumber = responseobj.getJSONObject("data").get("phone_no").toString();

                                    String combinedValue = "+" + selectedPhoneNumberCode + orderedNumberWholeNumber;
                                    session.setPhoneNumber(combinedValue);
                                    session.setPhoneNumberCode(countryCodePicker.getSelectedCountryCode());
                                    // The stored username is refreshed from the reply so other
                                    // screens reading the session show the new name.
                                    session.setUsername(responseobj.getJSONObject("data").get("name").toString());
                                    // The screen closes only after all session values are written.
                                    ProfileScreen.this.finish();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Same sign-out path as the profile load: clear the stored login, show the
                        // toast, open sign-in and close this screen.
                        session.setUserEmailId("");
                        session.setLoginUserId("");
                        session.setLoginUserId(null);
                        session.setUsername("");
                        session.setUserTokenId("");
                        Toast.makeText(ProfileScreen.this, "Please Login...", Toast.LENGTH_LONG).show();
                        Intent gotologin = new Intent(ProfileScreen.this, SigninActivity.class);
                        startActivity(gotologin);
                        ProfileScreen.this.finish();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // The shared failure handler dismisses the dialog and shows the market's
                    // no-network message.
                    onRequestFailure();
            }

        });

        }catch (Exception e){
            // As in loadProfile, setup errors are only logged.
            e.printStackTrace();
        }
    }

}
