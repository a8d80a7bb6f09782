package com.galneno.loop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.galneno.loop.R;

import app.util.PreferenceHelper;

/**
 * Onboarding: the user picks the market (country edition) the feeds are loaded for, then meets My Feed.
 */
public class CountrySelectionActivity extends AppCompatActivity {
    private final String[] countries = {"ABC", "Barbados", "Cayman", "Haiti", "Jamaica", "St. Lucia", "Suriname", "Trinidad and Tobago"};
    private final String[] markets = {"loopabc", "loopnewsbarbados", "loopcayman", "loophaiti", "loopjamaica", "loopslu", "loopsuriname", "looptt"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection);
        ListView countryList = findViewById(R.id.lv_country);
        countryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        countryList.setOnItemClickListener((parent, view, position, id) -> {
            PreferenceHelper.saveMarket(this, markets[position]);
            startActivity(new Intent(this, IntroductionSliderActivity.class));
            finish();
        });
    }
}
