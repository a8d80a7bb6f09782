/*
 * Fills a list with the menu categories fetched for the stored market and lets the user continue
 * only once at least one is chosen. The continue button reads the category list saved in
 * PreferenceStore, marks the step done with setCategorySelect yes, and closes. When called from
 * the splash flow, it first opens the account introduction. The categories list is shared with the
 * adapter, so the network callback appends to it and then notifies the adapter rather than
 * replacing it.
 */
package com.galneno.loop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;
import com.galneno.loop.adapter.CategoryAdapter;
import com.galneno.loop.model.Category;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import api.ApiClient;
import api.ApiService;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Onboarding (and push) category picker: the menu's categories, of which the user chooses 1 to 10 for My Feed.
 * Extras: "ParentScreen" ("Splash" continues the onboarding with the account introduction).
 */
public class MenuCategoryActivity extends AppCompatActivity {
    RecyclerView categoryList;
    PreferenceStore prefs;
    /**
     * Shared by reference with the adapter created in onCreate and filled only by addSelectable
     * once the menu arrives, so the list shows nothing until then.
     */
    final ArrayList<Category> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_category);
        prefs = new PreferenceStore(this);
        // The category adapter reads the three favourite lists on every bind: start them empty on a first run
        if (prefs.loadStringList("category") == null) {
            prefs.saveStringArray(new ArrayList<>(), "category");
            prefs.saveListItems(new ArrayList<>(), "parsly_title");
            prefs.saveListValue(new ArrayList<>(), "cat_id");
        }
        String market = PreferenceHelper.getMarket(this);
        categoryList = findViewById(R.id.rv_menu_category);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(new CategoryAdapter(this, categories, market));

        Button continueButton = findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(v -> {
            // An empty selection blocks progress; the list is never null here because onCreate
            // seeds it on a first run.
            if (prefs.loadStringList("category").isEmpty()) {
                Toast.makeText(this, "A minimum of 1 category must be selected.", Toast.LENGTH_LONG).show();
                return;
            }
            prefs.setCategorySelect("yes");
            // Only the splash flow goes on to the account introduction; from any other caller the
            // screen just closes back to it.
            if ("Splash".equals(getIntent().getStringExtra("ParentScreen"))) {
                startActivity(new Intent(this, IntroducationSliderActivity.class));
            }
            finish();
        });

        ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
        apiService.getMenuCategories(market).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An error status or empty body leaves the list empty with no message; only a
                // transport failure reaches the toast in onFailure.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                try {
                    // The Gson object is turned into text and re-parsed with org.json. Parents are
                    // added before children, so selectable parent categories come first. A missing
                    // data, parent or child key throws and is only logged, and the adapter is then
                    // not refreshed.
                    JSONObject data = new JSONObject(response.body().toString()).getJSONObject("data");
                    addSelectable(data.getJSONArray("parent"));
                    addSelectable(data.getJSONArray("child"));
                    categoryList.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(MenuCategoryActivity.this, R.string.internet_not_available, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Keeps an entry only when Category.isSelectable accepts it; server order is preserved and
     * duplicates are not checked.
     */
    private void addSelectable(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            Category category = new Category(array.getJSONObject(i));
            if (category.isSelectable()) {
                categories.add(category);
            }
        }
    }
}
