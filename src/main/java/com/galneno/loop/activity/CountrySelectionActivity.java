/*
 * Shows the eight editions in a plain list. A tap stores the matching market code, reports it to
 * the server in the background, and moves on to the introduction slider. The activity then closes
 * itself, so Back cannot return here. The two arrays are parallel: the tapped position indexes
 * both. The server call is fire-and-forget and its answer arrives after this screen has finished.
 * Only a reply with success true stores the register and reset page addresses that SignUpActivity
 * and ForgotPasswordActivity load.
 */
package com.galneno.loop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.galneno.loop.R;
import com.google.gson.JsonObject;

import api.ApiClient;
import api.ApiService;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Onboarding: the user picks the market (country edition) the feeds are loaded for, then meets My Feed.
 */
public class CountrySelectionActivity extends AppCompatActivity {
    /**
     * Display labels in the same order as markets; an edition added here must be added to both
     * arrays at the same index, or taps will save the wrong market.
     */
    private final String[] countries = {"ABC", "Barbados", "Cayman", "Haiti", "Jamaica", "St. Lucia", "Suriname", "Trinidad and Tobago"};
    private final String[] markets = {"loopabc", "loopnewsbarbados", "loopcayman", "loophaiti", "loopjamaica", "loopslu", "loopsuriname", "looptt"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection);
        ListView countryList = findViewById(R.id.lv_country);
        countryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        countryList.setOnItemClickListener((parent, view, position, id) -> {
            // The market is saved locally before the request is sent, so later screens see the new
            // edition even if the server call fails or never answers.
            PreferenceHelper.saveMarket(this, markets[position]);
            updateMarket(markets[position]);
            startActivity(new Intent(this, IntroductionSliderActivity.class));
            finish();
        });
    }

    /** Tells the server the chosen market, as SplashActivity does on later starts, and keeps its register and reset page addresses. */
    private void updateMarket(String market) {
        PreferenceStore prefs = new PreferenceStore(this);
        ApiClient.getClient(this).create(ApiService.class).updateMarket(market, prefs.getPushNotificationTokenId(), new AppUtils(this).getDeviceId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                if (body != null && body.get("success").getAsBoolean()) {
                    // The page addresses sit two levels down, under data.data, with the keys
                    // register and forgot.
                    JsonObject pages = body.getAsJsonObject("data").getAsJsonObject("data");
                    prefs.setRegisterUrl(pages.get("register").getAsString());
                    prefs.setForgotPasswordUrl(pages.get("forgot").getAsString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable error) {
            }
        });
    }
}
