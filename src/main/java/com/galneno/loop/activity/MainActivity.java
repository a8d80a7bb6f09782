/*
 * Runs the app's main screen: a tabbed article pager, a start-side category drawer and an end-side
 * account drawer, plus a banner for in-app notification broadcasts. onCreate reads the version
 * code and calls init, which binds the views, registers the broadcast receiver and starts the
 * category request; the menu response then fills the drawer and picks a four-tab or three-tab
 * pager. init also uses stored timestamps to decide whether to fetch an interstitial ad.
 * PreferenceStore holds the shared state: session fields, market, ad timing and saved category
 * lists, while feedState records which feed page is showing. The loophaiti market switches visible
 * text to French.
 */
package com.galneno.loop.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galneno.loop.R;
import com.galneno.loop.adapter.CategoryListAdapter;
import com.galneno.loop.common.AppController;
import com.galneno.loop.common.CustomViewPager;
import com.galneno.loop.model.Category;
import com.galneno.loop.myreadinghistory.MyReadingHistoryActivity;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.galneno.loop.search.SearchActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.JsonObject;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import api.ApiService;

import app.util.AppSession;
import app.util.AppState;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.dynamic.DynamicCategoryFragment;
import app.dynamic.LatestFragment;
import app.dynamic.MyFeedFragment;
import app.dynamic.PopularFragment;
import app.dynamic.VideoFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import te.k0_2;

import x2.l_2;

/**
 * Acts as the click listener for the header and drawer views, and as the selection and click
 * listener for every CategoryListAdapter built here. The menu adapters therefore call back into
 * onSelectionChanged and onCategoryClick.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, CategoryListAdapter.SelectionListener, CategoryListAdapter.CategoryClickListener {
    /**
     * Static, so each init call replaces these with the views of the newest instance. applyFonts
     * styles tempText, and the news tab makes adsFrame visible.
     */
    public static TextView tempText;
    public static FrameLayout adsFrame;
    public static TextView addMyFeedText;
    FirebaseAnalytics firebaseAnalytics;
    private DrawerLayout drawerLayout;
    ApiService apiService;
    /**
     * Set when the floating button opens the category dialog and cleared by that dialog's OK or
     * Back. While it is true, onCategoryClick ignores taps and the button will not open a second
     * dialog.
     */
    boolean categoryDialogShowing = false;
    /**
     * Spinner shared by fetchCategoryMenu and syncReadingHistory. Both set it to null after
     * dismissing it, so the next call builds a fresh one. onDestroy dismisses any spinner still
     * showing.
     */
    ProgressDialog progressDialog;
    Dialog categoryDialog;
    TextView newsFeedText, videoText, dateText, searchText, bookmarkText, readHistoryText, notificationText, settingText, logoutText, breakingNewsText, messageText, notificationTimeText, signInText;
    TextView signUpText, changePasswordText, notificationCountText, userAccountText, deleteAccountText, profileText;
    RelativeLayout transparentLayout;
    NetworkInfo mobileNetwork, wifiNetwork;
    /**
     * Set by onBackPressed and cleared by a delayed runnable 2000 ms later. A second press inside
     * that window finishes the task.
     */
    boolean backPressedOnce = false;
    /**
     * Set in init to dd-MM-yyyy HH:mm:ss. Both the current time and the stored ad deadline pass
     * through this pattern, so they compare at whole-second precision.
     */
    SimpleDateFormat apiDateFormat;
    /**
     * Flattened menu built by fetchCategoryMenu, with each parent followed by its matching
     * children. It stays null until the first successful response, which is why every adapter
     * build checks it first.
     */
    ArrayList<Category> categoryList;
    HashMap<Category, List<Object>> categoryItems;
    ListView navigationMenu;
    LinearLayout settingsContainer;
    TabLayout tabLayout;
    LinearLayout logoutLayout, tutorialLayout, myNotificationLayout, notificationLayout;
    CategoryListAdapter menuAdapter;
    ArrayList<Object> childItems;
    ImageView closeImage, settingImage, notificationDot, counterBackground, tutorialCloseImage;
    LinearLayout myProfileLayout, changePasswordLayout, bottomView, myListLayout, readingHistoryLayout;
    View newsView, videosView, settingsLine, tabLine;
    ImageView searchButton,searchButton1,bookmarkImage,readHistoryImage,notificationImage,profileImage,changePasswordImage, logoutImage,userAccountImage;
    CustomViewPager pager;
    RelativeLayout newsFeedLayout;
    RelativeLayout videosLayout;
    RelativeLayout menusLayout;
    LinearLayout settingsLayout;
    /**
     * Tab handed to tabLayout.selectTab when the news tab or the category dialog resets the pager.
     */
    TabLayout.Tab selectedTab;
    /**
     * Index of the last selected feed tab, kept up to date by the tab and page listeners.
     */
    int currentTab;
    AppUtils networkHelper;
    AppSession mainHelper;
    PreferenceStore preferences;
    int versionCode;
    FloatingActionButton floatingButton;
    String[] tabTitles;
    String[] videoTabTitles;
    /**
     * Filled from the most recent notification broadcast and read when the banner text is tapped,
     * for logging and for opening the article.
     */
    String notificationMessage, notificationId, notificationCategory ;
    private TabSelectListener tabSelectListener;
    /**
     * Holds the object passed to the b callback in handleAdResponse; the a callback sets it back
     * to null.
     */
    private i3.a_2 interstitialAd;
    /**
     * Assigned from each data item's interstrial_ads string in handleAdResponse, so after the loop
     * it holds the last item's value.
     */
    String interstitialAdUrl;


    /**
     * Handles broadcasts with the unique_name action. It stamps the arrival time, fills the banner
     * from the message, FCMNID and FCMCat extras, shows the banner and refreshes the badge count.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Date currentTime = new Date();
            // 12-hour clock with an AM/PM marker in the default locale; for example, 14:05 shows
            // as 02:05 PM under an English locale.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            String time = sdf.format(currentTime);
            notificationTimeText.setText(time);
                // The loophaiti market gets the French heading and every other market gets the
                // English one.
                if(PreferenceHelper.getMarket(MainActivity.this).equals("loophaiti")){
                breakingNewsText.setText("Dernière heure");
            } else {
                breakingNewsText.setText("Breaking News");
            }

            notificationMessage= intent.getStringExtra("message");
            notificationId= intent.getStringExtra("FCMNID");
            notificationCategory= intent.getStringExtra("FCMCat");
            messageText.setVisibility(View.VISIBLE);
            notificationLayout.setVisibility(View.VISIBLE);
            messageText.setText(notificationMessage);
            // When signed out, the id is reset to empty and the count is taken for user id "0",
            // the same key that init and onResume use for guests.
            if(!preferences.getLoginUserId().isEmpty())
            {
                updateNotificationCount(preferences.getLoginUserId());
            }else{
                preferences.setLoginUserId("");
                updateNotificationCount("0");
            }

        }
    };
    /**
     * Delegates to the application object, so the app's Application must be an AppController or
     * this cast throws ClassCastException. Run from init after the four text views are bound.
     */
    private void applyFonts() {
        AppController app = (AppController) getApplicationContext();
        app.applyTabFont(newsFeedText);
        app.applyTabFont(videoText);
        app.applyDateFont(dateText);
        app.applyTempFont(tempText);
    }

    /**
     * Sends the syncHistory call with the bearer token and user id. If the response's success flag
     * is true, it clears the stored session and resets the account drawer to its signed-out form,
     * the same reset the logout dialog performs. Its only caller is the confirm button of the
     * delete-account dialog in onClick.
     */
    private void syncReadingHistory() {
        Log.d("===","syncReadingHistoryData");

        try {
            // Reuses a spinner that is already up instead of stacking a second one.
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(MainActivity.this);
                progressDialog.show();
            }
            String token = preferences.getUserTokenId();
            // The header is the stored token after "Bearer ", and the user id is sent as the
            // second argument.
            Call<JsonObject> loginUser = apiService.syncHistory("Bearer " + token, preferences.getLoginUserId());
            loginUser.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {

                                // response.body() is a Gson JsonObject; String.valueOf turns it
                                // into JSON text so org.json can read the success flag. getBoolean
                                // throws JSONException if the key is missing or not a boolean, and
                                // the catch below only prints it.
                                if (new JSONObject(String.valueOf(response.body())).getBoolean("success")) {
                                    // Clears the same session keys the logout confirmation clears,
                                    // then closes the end drawer and hides the signed-in rows.
                                    preferences.setUserEmailId("");
                                    preferences.setLoginUserId("");
                                    preferences.setLoginUserId(null);
                                    firebaseAnalytics.resetAnalyticsData();
                                    preferences.setUsername("");
                                    preferences.setUserTokenId("");
                                    preferences.setPhoneNumber("");
                                    preferences.setPhoneNumber(null);
                                    drawerLayout.closeDrawer(Gravity.END);
                                    if (preferences.getMarket().equals("loophaiti")) {

                                        userAccountText.setText("S'identifier");
                                    } else {
                                        userAccountText.setText("Sign In");
                                    }
                                    logoutLayout.setVisibility(View.GONE);
                                    changePasswordLayout.setVisibility(View.GONE);
                                    myProfileLayout.setVisibility(View.GONE);
                                    deleteAccountText.setVisibility(View.GONE);
                                }else{

                                    // A false success flag leaves the session intact and asks the
                                    // user to retry, in French for loophaiti.
                                    if (preferences.getMarket().equals("loophaiti")) {
                                        Toast.makeText(MainActivity.this, "Veuillez réessayer", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(MainActivity.this, "Please try again", Toast.LENGTH_LONG).show();
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Error branch: 401 reads the error body, 503 opens the maintenance dialog
                        // and any other code shows a generic toast.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // On 401, the body's message is shown as a toast. If the body carries both
                        // authenticated and success, and success reads as the string "false",
                        // login id, token and username are wiped and the activity finishes.
                        // getString turns a JSON boolean false into "false", so either form
                        // matches.
                        if (response.code() == 401) {
                            JSONObject jObjError = null;
                            try {
                                jObjError = new JSONObject();
                                // errorBody().string() consumes the body, so it can be read only
                                // once; an IOException from it is printed by the last catch.
                                JSONObject jobj = new JSONObject(response.errorBody().string());
                                JSONObject jsonObject = new JSONObject(String.valueOf(jobj));
                                if (jsonObject.has("message")) {
                                    String message = jsonObject.getString("message");
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }
                                if (jsonObject.has("authenticated") && jsonObject.has("success")) {
                                    Log.d("===","authenticated=");

                                    if (jsonObject.has("success") && jsonObject.getString("success").equals("false")) {
                                        Log.d("===","authenticated false get");

                                        jsonObject.getString("authenticated");
                                        preferences.setLoginUserId("");
                                        preferences.setUserTokenId("");
                                        preferences.setUsername("");
                                        finish();
                                    }
                                }
                            } catch (JSONException | UnsupportedEncodingException e) {
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 503) {
                            networkHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance),MainActivity.this);
                        } else {
                            if(PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                // A transport failure only hides the spinner; no message reaches the user.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * The runtime permission that init checks through hasPermissions and requests through
     * requestNotificationPermission on API 33 and later.
     */
    private static final String[] notificationPermissions = {
            Manifest.permission.POST_NOTIFICATIONS
    };

    /**
     * Builds every helper and view reference the rest of the class reads, so it must run after
     * setContentView. It relies on versionCode, which onCreate sets first. It then starts the menu
     * request, applies the ad gating and handles the notification-permission prompt.
     */
    @SuppressLint("MissingPermission")
    private void init()  {

        networkHelper = new AppUtils(MainActivity.this);
        Log.e("deviceid","======"+networkHelper.getDeviceId());
        firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
        // Created here, before onResume runs, so onResume and every callback can read it.
        preferences = new PreferenceStore(MainActivity.this);
        Log.e("devicetoken","======"+preferences.getPushNotificationTokenId());

        // Stores the version_name string resource on every launch.
        preferences.setVersion(getResources().getString(R.string.version_name));
        // All ApiService calls in this class go through this Retrofit instance.
        apiService = ApiClient.getInstance(this).create(ApiService.class);
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mobileNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        notificationDot= findViewById(R.id.img_notificationdot);
        counterBackground= findViewById(R.id.counterBackground);
        notificationCountText= findViewById(R.id.txt_notification_count);
        adsFrame  = (FrameLayout) findViewById(R.id.frame_ads);
        floatingButton = findViewById(R.id.floatingbtn);
        // Starts hidden. Only feed page 1, through getItem and onPageSelected, makes it visible.
        floatingButton.setVisibility(View.GONE);
        // "yes" marks the first feed page as current. onDrawerClosed passes this value on to the
        // TabSelectListener.
        feedState = "yes";
        tempText = findViewById(R.id.txt_temp);
        newsFeedText = findViewById(R.id.txt_news_feed);
        videoText = findViewById(R.id.txt_video);
        dateText = findViewById(R.id.txt_date);
        settingsLayout = findViewById(R.id.ll_settings);
        searchButton =  findViewById(R.id.btnSearch);
        searchButton1 =  findViewById(R.id.btnSearch1);
        searchText = findViewById(R.id.txt_search);
        newsView = findViewById(R.id.view_news);
        videosView = findViewById(R.id.view_videos);
        userAccountImage = findViewById(R.id.img_user_account);
        myNotificationLayout = findViewById(R.id.ll_my_notification);
        bottomView = findViewById(R.id.lv_bottomview);
        logoutLayout = findViewById(R.id.ll_logout);
        logoutText = findViewById(R.id.txt_logout);
        tutorialLayout = findViewById(R.id.rv_tutorial);
        transparentLayout = findViewById(R.id.rv_transperent);
        signInText = findViewById(R.id.txt_sing_in);
        signUpText = findViewById(R.id.txt_sign_up);
        tutorialCloseImage = findViewById(R.id.img_tutorial_close);
        deleteAccountText = findViewById(R.id.txt_deleteac);
        bookmarkImage =  findViewById(R.id.img_bookmark);
        readHistoryImage =  findViewById(R.id.img_read_history);
        notificationImage =  findViewById(R.id.img_notification);
        profileImage =  findViewById(R.id.img_profile);
        changePasswordImage =  findViewById(R.id.img_changepwd);
        logoutImage =  findViewById(R.id.img_logout);
        settingImage =  findViewById(R.id.img_setting);
        // Tints all eight drawer icons with app_dark_blue.
        bookmarkImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        userAccountImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        settingImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        logoutImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        changePasswordImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        readHistoryImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        notificationImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        profileImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        // The receiver hears broadcasts with the action "unique_name"; from API 33 it is registered
        // as not exported, so only ones from inside this app. onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationReceiver, new IntentFilter("unique_name"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notificationReceiver, new IntentFilter("unique_name"));
        }
        notificationLayout = findViewById(R.id.linear);
        closeImage = findViewById(R.id.imgClose);
        messageText = findViewById(R.id.txtmsg);
        breakingNewsText = findViewById(R.id.txtbreakingnews);
        notificationTimeText = findViewById(R.id.notificationtime);
        changePasswordText = findViewById(R.id.txt_changepassword);
        profileText = findViewById(R.id.txt_profile);
        drawerLayout = findViewById(R.id.drawer_layout);
        tabLine = findViewById(R.id.tabline);
        readingHistoryLayout = findViewById(R.id.ll_my_reading_history);
        settingsLine = findViewById(R.id.view_line_setting);
        settingsContainer = findViewById(R.id.linnersetting);
        navigationMenu = findViewById(R.id.navigationmenu);
        adsFrame  = (FrameLayout) findViewById(R.id.frame_ads);

        addMyFeedText =findViewById(R.id.addmyfeed);
        myListLayout = findViewById(R.id.ll_my_list);
        newsFeedLayout = findViewById(R.id.rv_news_feed);
        videosLayout = findViewById(R.id.rv_videos);
        menusLayout = findViewById(R.id.rv_menus);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        bookmarkText = findViewById(R.id.txt_bookmark);
        readHistoryText = findViewById(R.id.txt_read_history);
        notificationText = findViewById(R.id.txt_notification);
        settingText = findViewById(R.id.txt_setting);
        logoutText = findViewById(R.id.txt_logout);
        newsView.setVisibility(View.VISIBLE);
        myProfileLayout = findViewById(R.id.ll_my_profile);
        changePasswordLayout = findViewById(R.id.ll_my_changepassword);
        // These views and the ones below route their taps through onClick's switch on view id.
        changePasswordLayout.setOnClickListener(this);
        myProfileLayout.setOnClickListener(this);
        deleteAccountText.setOnClickListener(this);
        myNotificationLayout = findViewById(R.id.ll_my_notification);
        // loophaiti gets French labels for every drawer row. Other markets only set the two header
        // tab texts and keep the layout's own text for the rest.
        if(preferences.getMarket().equals("loophaiti")){
            newsFeedText.setText("Nouvelles");
            videoText.setText("Vidéo");
            notificationText.setText("Mes notifications");
            bookmarkText.setText("Ma liste");
            readHistoryText.setText("Mon historique de lecture");
            settingText.setText("Paramètres");
            logoutText.setText("Se déconnecter");
            searchText.setText("Rechercher");
            changePasswordText.setText("Changer le mot de passe");
            profileText.setText("Mon profil");
        } else {
            newsFeedText.setText("News");
            videoText.setText("Video");
        }
        userAccountText = findViewById(R.id.txt_user_account);
        readingHistoryLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton1.setOnClickListener(this);
        newsFeedLayout.setOnClickListener(this);
        videosLayout.setOnClickListener(this);
        menusLayout.setOnClickListener(this);
        userAccountImage.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        myListLayout.setOnClickListener(this);
        myNotificationLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        tutorialCloseImage.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        signInText.setOnClickListener(this);

        // Styles tab text on selection. Once the tab setup method runs, its own listener also
        // receives every selection. Here the selected tab gets size 14, no caps and Poppins-Bold,
        // and the unselect handler restores Poppins-Regular.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                pager.setCurrentItem(tab.getPosition());
                AssetManager am = getAssets();
                // Relies on TabLayout's view tree: child 0 is the tab strip, whose children are
                // the tab views, each holding its TextView at index 1. A different structure makes
                // these casts throw ClassCastException.
                LinearLayout mLinearLayout = (LinearLayout) (((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
                TextView selectedText = ((TextView)mLinearLayout.getChildAt(1));
                selectedText.setTextSize(14);
                selectedText.setAllCaps(false);
                // Typeface.createFromAsset loads the font file from assets again on each
                // selection.
                selectedText.setTypeface(Typeface.createFromAsset(am, "Poppins-Bold.ttf"));
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AssetManager am = getAssets();
                LinearLayout mLinearLayout = (LinearLayout) (((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
                TextView unselectedText = ((TextView)mLinearLayout.getChildAt(1));
                unselectedText.setTextSize(14);
                unselectedText.setAllCaps(false);
                unselectedText.setTypeface(Typeface.createFromAsset(am, "Poppins-Regular.ttf"));
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        Date date = Calendar.getInstance().getTime();
        // Header date in the device locale: short day name, a spaced comma, day of month and short
        // month name.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE , dd MMM", Locale.getDefault());
        String currentDateandTime = sdf.format(date);
        dateText.setText(currentDateandTime);
        apiDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Badge count for the signed-in user, or for id "0" when signed out.
        if (preferences.getLoginUserId() != null && !preferences.getLoginUserId().isEmpty()) {
            String loginid=preferences.getLoginUserId();
            updateNotificationCount(loginid);
        }else{
            updateNotificationCount("0");

        }
        Map<String, String> params = new HashMap<>();
        params.put("home_screen_android_loop_4", "Main Screen android");
        k0_2.b("home.home_screen", params);
        // The category menu, and with it the pager's first adapter and tabs, is built only when a
        // network is present at startup. Offline, a toast is shown and the pager gets no adapter
        // from this path.
        if (networkHelper.isNetworkAvailable())
        {
            fetchCategoryMenu();
        } else {
            networkHelper.showNoInternetToast(MainActivity.this);
        }
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
            }

            // Acts only when the closed view is nav_view and AppState holds "yes" for the pending
            // refresh. The flag is cleared before the registered TabSelectListener receives
            // feedState ("yes", "video" or ""). With no listener registered, the flag stays set.
            @Override
            public void onDrawerClosed(View view) {
                int id = view.getId();
                if ((AppState.getInstance().getFeedRefreshPending()).equals("yes")&&(R.id.nav_view) == id) {
                    if (getTabSelectListener() != null) {
                        AppState.getInstance().setFeedRefreshPending("");
                        getTabSelectListener().onSelect(feedState);
                    }
                }
            }
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });

        settingsContainer.setOnClickListener(MainActivity.this);

        if (networkHelper.isNetworkAvailable()) {
            // Ad gating keeps a state in IsOpenFirst. An empty value, on the very first launch,
            // becomes "First" and no ad is fetched. "First" means the next eligible launch fetches
            // ads. "Second" means the next launch after the deadline only flips the state back to
            // "First".
            if (preferences.getIsOpenFirst().equals("")) {
                preferences.setIsOpenFirst("First");
            } else {
                String beforeTime = apiDateFormat.format(new Date());
                String afterTime = preferences.getAfterTimeAds();
                // No deadline stored yet, meaning no ad response has been handled: a "First"
                // launch fetches ads and moves to "Second".
                if (afterTime.equals("")) {
                    if (preferences.getIsOpenFirst().equals("First")) {
                        fetchAds();
                        preferences.setIsOpenFirst("Second");
                    }
                } else {
                    // Both strings are parsed with the same pattern; compareTo below 0 means now
                    // is earlier than the deadline handleAdResponse set 24 hours after the last ad
                    // response. Example: deadline 10:00:00 next day, launch at 09:00:00, so the
                    // state is forced to "Second" and nothing loads.
                    Date old = null;
                    try {
                        old = apiDateFormat.parse(beforeTime);
                        Date current = apiDateFormat.parse(afterTime);
                        int t = old.compareTo(current);
                        if (t < 0) {
                            preferences.setIsOpenFirst("Second");
                        } else {
                            // Deadline passed. A "Second" launch only flips to "First", so ads
                            // load on every other launch after the window. A "First" launch
                            // fetches ads and, on API 33 and later, opens the settings dialog when
                            // the stored notification setting is "1" but POST_NOTIFICATIONS is not
                            // granted.
                            if (preferences.getIsOpenFirst().equals("Second")) {
                                preferences.setIsOpenFirst("First");
                            } else {
                                fetchAds();
                                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {
                                    if (preferences.getNotificationSetting().equals("1")) {
                                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                            showPermissionDialog("The Notification permission for this device turned off. Allow Example to send you the notifications?");
                                        }
                                    }
                                }
                                preferences.setIsOpenFirst("Second");
                            }

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        applyFonts();
    // VersionChecknew stores the versionCode already handled. If it differs from the running code,
    // API 33+ without the permission triggers a request and leaves the stored value unchanged, so
    // the request comes again on later launches. Otherwise a signed-out user gets the current code
    // saved. Example: stored "40", running 41, permission granted, signed out, so "41" is saved.
    if((preferences.getVersionChecknew()!= null) && (!preferences.getVersionChecknew().isEmpty())){
            if(! (((preferences.getVersionChecknew()).equals(String.valueOf(versionCode)))) ) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && !hasPermissions(notificationPermissions)) {
                    requestNotificationPermission();
                } else if((preferences.getLoginUserId()== null) || ((preferences.getLoginUserId()).isEmpty())){
                    preferences.setVersionChecknew(String.valueOf(versionCode));
                }
            }

        } else{
        // Nothing stored yet: a signed-out user records the current code, and a signed-in one
        // leaves it empty.
        if((preferences.getLoginUserId()== null) || ((preferences.getLoginUserId()).isEmpty())){
            preferences.setVersionChecknew(String.valueOf(versionCode));
        }

    }
        // The close icon only hides the banner; the stored notification fields stay for the next
        // tap.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageText.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.GONE);
            }
        });
        // Tapping the banner hides it, logs and uploads an mParticle event, logs
        // notification_open_FCM to Firebase with the id, category and title, and passes the same
        // event to mg.c_2. It then saves the page name and opens ArticleDetailActivity with the
        // FCMNID id as NodeId.
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageText.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.GONE);
                Map<String, String> params = new HashMap<>();
                params.put("Country_Name", PreferenceHelper.getMarket(MainActivity.this));
                params.put("title", notificationMessage);
                MPEvent mpEvent = new MPEvent.Builder("Notification_Click_android_loop_4", MParticle.EventType.Navigation).customAttributes(params)
                        .build();
                MParticle.getInstance().logEvent(mpEvent);
                MParticle.getInstance().upload();
                Bundle bundle = new Bundle();
                bundle.putString("node_id", notificationId);
                bundle.putString("category_name", notificationCategory);
                bundle.putString("location", PreferenceHelper.getMarket(MainActivity.this));
                bundle.putString("page_title", notificationMessage);
                firebaseAnalytics.logEvent("notification_open_FCM", bundle);
                new mg.c_2("Notification_Click_android_loop_4")
                        .f("Country_Name", PreferenceHelper.getMarket(MainActivity.this))
                        .f("title", notificationMessage)
                        .g(MainActivity.this);
                PreferenceHelper.savePage(MainActivity.this, "NotificationClickScreen");
                Intent intent= new Intent(MainActivity.this,ArticleDetailActivity.class);
                intent.putExtra("NodeId",notificationId);
                startActivity(intent);
            }
        });
        // Profile and change-password rows follow the login state. The delete-account text is
        // hidden in both branches, and onResume refines these rows again.
        if ((preferences.getLoginUserId() != null) && (!preferences.getLoginUserId().isEmpty())){
            myProfileLayout.setVisibility(View.VISIBLE);
            deleteAccountText.setVisibility(View.GONE);

            changePasswordLayout.setVisibility(View.VISIBLE);
        } else{
                deleteAccountText.setVisibility(View.GONE);
            myProfileLayout.setVisibility(View.GONE);
            changePasswordLayout.setVisibility(View.GONE);
        }
        // Opens the category dialog at most once at a time; the flag is cleared only by the
        // dialog's OK or Back handlers.
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!categoryDialogShowing) {
                    showCategoryDialog();
                    categoryDialogShowing = true;
                }
            }
        });
    }

    /**
     * Fetches the menu for the stored market. It builds the drawer list, trims the saved category
     * preferences to entries that still exist, and sets up the pager tabs. Called once from init
     * when a network is available.
     */
    public void fetchCategoryMenu() {
        Log.e("Apicall","menucategory");
        try {
            // A spinner left from an earlier call is shown again rather than replaced.
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(this);
                progressDialog.show();
            }else{
                progressDialog.show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // The raw Callback gives an untyped body, which is read through toString as JSON text.
        Call parsley = apiService.getMenuCategories(PreferenceHelper.getMarket(this));
        parsley.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Each branch dismisses the spinner itself: here on HTTP success, in the else on
                // HTTP errors, and in onFailure.
                if (response.isSuccessful()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (response.body()!= null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // When success is false the method ends without touching the menu, and
                            // nothing is shown to the user.
                            if (jsonObject.getBoolean("success")) {
                                JSONObject menuObject = jsonObject.getJSONObject("data");
                                settingsLine.setVisibility(View.VISIBLE);
                                settingsContainer.setVisibility(View.VISIBLE);

                                // Rebuilt on each successful response, replacing any earlier menu.
                                categoryList = new ArrayList<Category>();
                                categoryItems = new HashMap<>();
                                JSONArray parentcatArray = menuObject.getJSONArray("parent");
                                JSONArray chiCategoryArray = menuObject.getJSONArray("child");
                                JSONArray categoryArray= menuObject.getJSONArray("category");
                                // Each parent is followed by every child whose getParentId equals
                                // the parent's. Example: parent P with 5, children A with 5 and B
                                // with 7, gives the list P, A. The child array is re-read for
                                // every parent, so the cost grows as parents times children.
                                for (int i = 0; i < parentcatArray.length(); i++) {
                                    Category parentCategory = new Category(parentcatArray.getJSONObject(i));
                                    categoryList.add(parentCategory);

                                    childItems = new ArrayList<Object>();
                                    for (int j = 0; j < chiCategoryArray.length(); j++) {
                                        Category childCategory = new Category(chiCategoryArray.getJSONObject(j));
                                        if (parentCategory.getParentId() == childCategory.getParentId()) {
                                            categoryList.add(childCategory);
                                        }
                                    }
                                }
                                // Parallel string views of the new menu: ParslyTitle values,
                                // titles, ids as strings, and titles again for the NewList copy.
                                // This local categoryList is a string list that hides the field,
                                // hence the MainActivity.this qualifier.
                                ArrayList<String> parsleyList = new ArrayList<String>();
                                ArrayList<String> catList = new ArrayList<String>();
                                ArrayList<String> categoryList = new ArrayList<String>();
                                ArrayList<String> intersection = new ArrayList<String>();
                                ArrayList<String> compareList = new ArrayList<String>();
                                ArrayList<String> catgeoryvalue = new ArrayList<String>();
                                ArrayList<String> catidvalue = new ArrayList<String>();
                                for (int i = 0; i < MainActivity.this.categoryList.size(); i++) {
                                    parsleyList.add(MainActivity.this.categoryList.get(i).getParslyTitle());
                                    catList.add(MainActivity.this.categoryList.get(i).getTitle());
                                    categoryList.add(String.valueOf(MainActivity.this.categoryList.get(i).getId()));
                                    compareList.add(MainActivity.this.categoryList.get(i).getTitle());
                                }
                                // Keeps only saved entries still present in the new menu, in their
                                // saved order. Example: saved cat_id "3" and "9", menu ids 3 and
                                // 4, so only "3" survives.
                                for (int i = 0; i < preferences.loadItems("parsly_title").size(); i++) {
                                    if (parsleyList.contains(preferences.loadItems("parsly_title").get(i))) {
                                        intersection.add(preferences.loadItems("parsly_title").get(i));
                                    }
                                }
                                for (int i = 0; i < preferences.loadStringList("category").size(); i++) {
                                    if (catList.contains(preferences.loadStringList("category").get(i))) {
                                        catgeoryvalue.add(preferences.loadStringList("category").get(i));
                                    }
                                }
                                for (int i = 0; i < preferences.loadArrayList("cat_id").size(); i++) {
                                    if (categoryList.contains(preferences.loadArrayList("cat_id").get(i))) {
                                        catidvalue.add(preferences.loadArrayList("cat_id").get(i));
                                    }
                                }
                                // Clear SharedPreference List Items
                                preferences.loadItems("parsly_title").clear();
                                preferences.loadStringList("category").clear();
                                preferences.loadArrayList("cat_id").clear();

                                // The three saved lists are written back with only the survivors,
                                // and NewList receives the full title list of this response.
                                preferences.saveListItems(intersection, "parsly_title");
                                preferences.saveStringArray(catgeoryvalue, "category");
                                preferences.saveListValue(catidvalue, "cat_id");
                                preferences.saveStringList(compareList,"NewList");
                                if (MainActivity.this.categoryList != null && MainActivity.this.categoryList.size() > 0) {

                                    // "No" mode for the drawer; the category dialog builds the
                                    // same adapter in "Yes" mode. This activity is passed as both
                                    // the selection and the click listener.
                                    menuAdapter = new CategoryListAdapter("No",navigationMenu, MainActivity.this, MainActivity.this.categoryList, MainActivity.this, MainActivity.this);
                                    navigationMenu.setAdapter(menuAdapter);
                                }
                                // Each category entry overwrites the stored dynamic id and name,
                                // so the last entry wins. Any entry gives the four-tab pager,
                                // whose fourth tab is that category; an empty array gives three
                                // tabs. The stored id also steers later adapter choices in onClick
                                // and showCategoryDialog.
                                if(categoryArray!=null && categoryArray.length()>0) {
                                    for (int i = 0; i < categoryArray.length(); i++) {
                                        String catID= categoryArray.getJSONObject(i).getString("cat_id");
                                        String title= categoryArray.getJSONObject(i).getString("category_name");
                                        preferences.setDynamicCategoryId(catID);
                                        preferences.setDynamicCategory(title);
                                    }
                                    setupLoggedInTabs();
                                } else{
                                    setupGuestTabs();
                                }
                                // The pager starts on Latest, so the My Feed category button is hidden.
                                floatingButton.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // 503 opens the maintenance dialog; other codes get a generic toast, in French
                    // for loophaiti.
                    if (response.code() == 503) {
                        networkHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance),MainActivity.this);
                    }else{

                    if(PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong), Toast.LENGTH_LONG).show();
                    }
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

            }
        });
    }

    /**
     * Requests ad data for the stored market and hands a successful body to handleAdResponse. A
     * 503 opens the maintenance dialog, other HTTP errors show a toast, and transport failures are
     * ignored.
     */
    public void fetchAds() {
        Log.e("Apicall","adapi");
        Call parsley = apiService.getAds(PreferenceHelper.getMarket(this));
        parsley.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        try {

                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Exceptions from parsing are dropped here; handleAdResponse also
                            // catches its own.
                            handleAdResponse(jsonObject);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    if(response.code()==503){
                        networkHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance),MainActivity.this);
                    }else{
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong), Toast.LENGTH_LONG).show();
                    }

                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }
    /**
     * First stores the next ad deadline, then loads each item the response lists. The deadline is
     * written before the body is examined, so even an empty data array starts the 24-hour window
     * that init checks.
     */
    private void handleAdResponse(JSONObject jsonObject) {
        // Formatting and reparsing now drops the milliseconds, then 24 hours are added: now
        // 08:15:30.500 gives a deadline of 08:15:30 on the following day.
        String beforeTime = apiDateFormat.format(new Date());
        try {

            Date d = apiDateFormat.parse(beforeTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.HOUR, 24);
            String afterTime = apiDateFormat.format(cal.getTime());
            preferences.setAfterTimeAds(afterTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Items are read only when success is a non-empty string and data is an array;
            // optString yields "" for a missing key, so that case skips everything.
            String status = jsonObject.optString("success");
            if (status != null && !status.isEmpty() && jsonObject.optJSONArray("data") != null) {
                JSONArray dataArray = jsonObject.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    // Each item's interstrial_ads string is passed to i3.a_2.b together with a
                    // request from x2.f_2.a_2().d() and a callback. The callback's a clears
                    // interstitialAd, and its b stores the object, attaches an l_2 listener and
                    // calls e with this activity.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        String interstrial_ads = dataObject.optString("interstrial_ads");
                        interstitialAdUrl = interstrial_ads;

                        x2.f_2 adRequest = new x2.f_2.a_2().d();
                        i3.a_2.b(this, interstitialAdUrl, adRequest, new i3.b_2() {
                                    @Override
                                    public void a(@NonNull x2.m_2 loadAdError) {
                                        Log.d("TAG", loadAdError.toString());
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void b(@NonNull i3.a_2 ad) {
                                        interstitialAd = ad;
                                        Log.e("TAG", "onAdLoaded");
                                        // Every l_2 override here only forwards to super, and e is
                                        // empty.
                                        ad.c(new l_2() {
                                            @Override
                                            public void a() {
                                                super.a();

                                            }
                                            @Override
                                            public void b() {
                                                super.b();

                                            }
                                            @Override
                                            public void c(@NonNull x2.a_2 adError) {
                                                super.c(adError);

                                            }
                                            @Override
                                            public void d() {
                                                super.d();

                                            }
                                            @Override
                                            public void e() {

                                            }
                                        });
                                        // interstitialAd was assigned just above in this callback,
                                        // so this branch runs e right after each b callback.
                                        if (interstitialAd != null) {
                                            interstitialAd.e(MainActivity.this);
                                        } else {
                                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                        }

                                    }
                                });
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Rebuilds the drawer adapter in "Yes" mode over the current list after a selection change; if
     * no menu has loaded yet, nothing happens.
     */
    @Override
    public void onSelectionChanged() {
        Log.e("======","likedislike====");
        if (categoryList != null && categoryList.size() > 0) {
            menuAdapter = new CategoryListAdapter("Yes", navigationMenu, MainActivity.this, categoryList, MainActivity.this, MainActivity.this);
            navigationMenu.setAdapter(menuAdapter);
        }
    }


    /**
     * Reports the tapped category to several analytics calls, then opens it. A shorturl entry is a
     * numeric category id opened in CategoryActivity; any other entry treats id as a link.
     */
    @Override
    public void onCategoryClick(String id, boolean shorturl, String title) {
        // Taps are ignored while the category dialog is up, since its adapter also reports clicks
        // to this activity.
        if (!categoryDialogShowing) {
            Map<String, String> category = new HashMap<>();
            category.put("category_name_android_loop_4", title);
            // Signed-out users are sent as a single space in each of the three maps.
            if (preferences.getLoginUserId() != null && !preferences.getLoginUserId().isEmpty()) {

                category.put("user_id", preferences.getLoginUserId());
            } else {
                category.put("user_id", " ");
            }
            k0_2.b("category.cat_by_market", category);

            Map<String, String> params1 = new HashMap<>();
            params1.put("category_market_android_loop_4", PreferenceHelper.getMarket(MainActivity.this));
            if (preferences.getLoginUserId() != null && !preferences.getLoginUserId().isEmpty()) {

                params1.put("user_id", preferences.getLoginUserId());
            } else {
                params1.put("user_id", " ");
            }
            k0_2.b("category.cat_by_market", params1);
            Map<String, String> attr = new HashMap<String, String>();
            attr.put("Country_Name", PreferenceHelper.getMarket(MainActivity.this));
            attr.put("Category_Title", title);
            if (preferences.getLoginUserId() != null && !preferences.getLoginUserId().isEmpty()) {

                attr.put("user_id", preferences.getLoginUserId());
            } else {
                attr.put("user_id", " ");
            }
            MPEvent event = new MPEvent.Builder("Visit_Category", MParticle.EventType.Navigation)
                    .customAttributes(attr)
                    .build();
            MParticle.getInstance().logEvent(event);
            MParticle.getInstance().upload();
            new mg.c_2("Visit_Category")
                    .f("Country_Name", PreferenceHelper.getMarket(MainActivity.this))
                    .f("Category_Title", title)
                            .g(MainActivity.this);

            Map<String, String> param = new HashMap<>();
            param.put("name", title);
            param.put("full_text",title);
            MPEvent mpEvent = new MPEvent.Builder("CategoryClicked_android_loop_4", MParticle.EventType.Navigation).customAttributes(param)
                    .build();
            MParticle.getInstance().logEvent(mpEvent);
            MParticle.getInstance().upload();
             new mg.c_2("CategoryClicked_android_loop_4")
                            .f("name", title)
                    .f("full_text", title)
                            .g(MainActivity.this);

            // Both branches build the same loop_page bundle except cat_id, which is an int only
            // for shorturl entries.
            Bundle params = new Bundle();
            if (shorturl) {
                // Integer.parseInt throws NumberFormatException if a shorturl id is not numeric.
                params.putInt("cat_id", Integer.parseInt(id));
                params.putString("category_name", title);
                params.putString("Market", "CB");
                params.putString("location", PreferenceHelper.getMarket(MainActivity.this));
                params.putString("node_id", "");
                params.putString("node_type", "");
                // Titles over 96 characters are cut to their first 95. Others get a fixed site
                // suffix, so a 96-character title still gets the suffix. Example: a 100-character
                // title gives 95 characters with no suffix.
                if (title.length() > 96) {
                    params.putString("page_title", title.substring(0, 95));
                } else {
                    params.putString("page_title", title + " | Example News");
                }
                params.putString("page_name", "category");
                params.putString("search_key", "");
                params.putString("content_type", "news article");

                firebaseAnalytics.logEvent("loop_page", params);
            } else {
                params.putString("cat_id", "");
                params.putString("category_name", title);
                params.putString("Market", "CB");
                params.putString("location", PreferenceHelper.getMarket(MainActivity.this));
                params.putString("node_id", "");
                params.putString("node_type", "");
                if (title.length() > 96) {
                    params.putString("page_title", title.substring(0, 95));
                } else {
                    params.putString("page_title", title + " | Example News");
                }
                params.putString("page_name", "category");
                params.putString("search_key", "");
                params.putString("content_type", "news article");

                firebaseAnalytics.logEvent("loop_page", params);
            }
            // The Firebase user id is set only when signed in; the earlier events in this method
            // were logged before this call.
            if (preferences.getLoginUserId() != null && !preferences.getLoginUserId().isEmpty()) {
                firebaseAnalytics.setUserId(preferences.getLoginUserId());
            }
            // Each branch starts a Firebase Performance trace named for the click, then navigates.
            if (shorturl) {
                Trace mTrace= FirebasePerformance.getInstance().newTrace("CategoryClicked_android_loop_4");
                mTrace.start();
                mTrace.putAttribute("CategoryClicked",title);
                mTrace.incrementMetric("CategoryClicked", 1);
                mTrace.getAttribute("Category_Android_loop_4");
                mTrace.getAttributes();
                Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
                intent.putExtra("catTitle", title);
                intent.putExtra("cat_id", id);
                startActivity(intent);
            } else {
                Trace mTrace= FirebasePerformance.getInstance().newTrace("Link_clicked_android_loop_4");
                mTrace.start();
                mTrace.putAttribute("Link_CategoryClicked",id);
                mTrace.incrementMetric("Link_CategoryClicked", 1);
                mTrace.getAttribute("Link_Android_loop_4");
                mTrace.getAttributes();
                // Links containing /carnival/ open CarnivalCalActivity; any other link opens
                // WebPageActivity with Url "other" and the link as Other_Url.
                if (id.contains("/carnival/")) {
                    Intent intent = new Intent(MainActivity.this, CarnivalCalActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(MainActivity.this, WebPageActivity.class);
                    intent.putExtra("Url", "other");
                    intent.putExtra("Other_Url", id);
                    startActivity(intent);
                }
            }

        }
    }

    /**
     * An open start drawer is closed. Otherwise the first press arms exit and a second press
     * within 2000 ms calls finishAffinity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (backPressedOnce) {
            finishAffinity();
            super.onBackPressed();
            return;
        }
        // The drawer-closing path also reaches these lines, so closing the drawer arms the exit
        // window and shows the toast.
        this.backPressedOnce = true;
        Toast.makeText(this, "Tap Back again to Exit", Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the reset runs there about 2000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;

            }
        }, 2000);
    }


    /**
     * Single dispatcher for every view that registered this activity as its listener, chosen by
     * view id; unknown ids fall through to default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.btnSearch:
                drawerLayout.closeDrawer(Gravity.END);
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                break;
            case R.id.btnSearch1:
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                break;

            // The tutorial close hides the overlay only when the stored tutorial state is "Login";
            // any other state finishes the activity.
            case R.id.img_tutorial_close: {
                if (preferences.getTutorial().equals("Login")) {
                    transparentLayout.setVisibility(View.GONE);
                    tutorialLayout.setVisibility(View.GONE);
                    preferences.setTutorial("");
                } else {
                    finish();
                }
            }
            break;

            // Reachable only while signed out, since onResume and logout attach this activity to
            // userAccountText and signed-in onResume removes it.
            case R.id.txt_user_account: {
                Intent i=new Intent(MainActivity.this, SigninActivity.class);
                i.putExtra("Screen","MainActivity");
                startActivity(i);
            }
                break;

            case R.id.txt_sign_up: {
                Intent i=new Intent(MainActivity.this, SignUpActivity.class);
                i.putExtra("Screen","TutorialMain");
                startActivity(i);

            }
            break;

            case R.id.txt_sing_in: {
                Intent i=new Intent(MainActivity.this, SigninActivity.class);
                i.putExtra("Screen","Tutorial");
                startActivity(i);
            }
            break;

            // The settings container opens search, the same target as the search buttons.
            case R.id.linnersetting:
                drawerLayout.closeDrawer(Gravity.END);
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                break;
            case R.id.img_user_account:
                drawerLayout.openDrawer(Gravity.END);

                break;
            case R.id.ll_settings:
                drawerLayout.closeDrawer(Gravity.END);
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                break;
            case R.id.ll_my_notification:
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(Gravity.END);
                }

                // Notifications, reading history and my list each open a login screen when the
                // stored id is empty and the real list otherwise.
                if (preferences.getLoginUserId().isEmpty()) {
                    startActivity(new Intent(MainActivity.this, MyNotificationLoginActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, NotificationListFirebaseActivity.class));
                }


                break;
            case R.id.ll_my_reading_history: {

                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
                if (preferences.getLoginUserId().isEmpty()) {
                    startActivity(new Intent(MainActivity.this, MyReadingLoginActivity.class));

                } else {
                    startActivity(new Intent(MainActivity.this, MyReadingHistoryActivity.class));

                }
            }
            break;
            case R.id.ll_my_list: {
                drawerLayout.closeDrawer(Gravity.END);
                if (preferences.getLoginUserId().isEmpty()) {
                    startActivity(new Intent(MainActivity.this, MyListLoginActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, MyListActivity.class));

                }

            }
            break;

            case R.id.ll_my_profile: {
                drawerLayout.closeDrawer(Gravity.END);
                startActivity(new Intent(MainActivity.this, ProfileScreen.class));

            }
            break;

            // Asks for confirmation in popup_dialog. Confirming clears the stored session, resets
            // the Firebase analytics data and returns the drawer to its signed-out form.
            case  R.id.ll_logout: {

                AlertDialog.Builder dialogBuilder = new   AlertDialog.Builder(MainActivity.this, R.style.AlertDialogStyle);
                View alertLayout = LayoutInflater.from(MainActivity.this).inflate(R.layout.popup_dialog, null);
                dialogBuilder.setView(alertLayout);
                TextView title = alertLayout.findViewById(R.id.txt_delet_title);
                title.setText("Are you sure want to logout?");
                TextView delete = alertLayout.findViewById(R.id.txt_title);
                final Button cancel = alertLayout.findViewById(R.id.btncancel);
                final Button deleteBtn = alertLayout.findViewById(R.id.btndelete);
                deleteBtn.setText("Logout");
                final AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        preferences.setUserEmailId("");
                        preferences.setLoginUserId("");
                        preferences.setLoginUserId(null);
                        firebaseAnalytics.resetAnalyticsData();
                        preferences.setUsername("");
                        preferences.setUserTokenId("");
                        preferences.setPhoneNumber("");
                        preferences.setPhoneNumber(null);

                        drawerLayout.closeDrawer(Gravity.END);
                        if (preferences.getMarket().equals("loophaiti")) {

                            userAccountText.setText("S'identifier");
                        } else {
                            userAccountText.setText("Sign In");
                        }
                        // Re-attaches this activity so the signed-in name row turns back into a
                        // sign-in link.
                        userAccountText.setOnClickListener(MainActivity.this);
                        logoutLayout.setVisibility(View.GONE);
                        changePasswordLayout.setVisibility(View.GONE);
                        myProfileLayout.setVisibility(View.GONE);
                        deleteAccountText.setVisibility(View.GONE);
                    }
                });

            }
            break;
            // Needs a network before asking. Confirming calls syncReadingHistory, whose success
            // path clears the session as logout does.
            case R.id.txt_deleteac :
            {
                if (networkHelper.isNetworkAvailable() ) {

                    AlertDialog.Builder dialogBuilder = new   AlertDialog.Builder(MainActivity.this, R.style.AlertDialogStyle);
                    View alertLayout = LayoutInflater.from(MainActivity.this).inflate(R.layout.popup_dialog, null);
                    dialogBuilder.setView(alertLayout);
                    TextView title = (TextView) alertLayout.findViewById(R.id.txt_delet_title);
                    TextView delete = (TextView) alertLayout.findViewById(R.id.txt_title);
                    final Button cancel = (Button) alertLayout.findViewById(R.id.btncancel);
                    final Button deleteBtn = (Button) alertLayout.findViewById(R.id.btndelete);
                    final AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.dismiss();
                        }
                    });

                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            syncReadingHistory();
                        }

                    });

                }
                else  {

                    if(PreferenceHelper.getMarket(MainActivity.this).equals("loophaiti")){
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available_haiti), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();

                    }
                }
            }

            break;


            case R.id.ll_my_changepassword: {

                drawerLayout.closeDrawer(Gravity.END);
                startActivity(new Intent(MainActivity.this, ForgotPasswordScreen.class));

            }
            break;

            // Returns to the article feed. It resets feedState to "yes" and rebuilds the pager on
            // page 0, using the four-tab adapter when a dynamic category id is stored and the
            // three-tab one otherwise.
            case R.id.rv_news_feed: {
                newsView.setVisibility(View.VISIBLE);

                adsFrame.setVisibility(View.VISIBLE);

                feedState = "yes";
                selectedTab = tabLayout.getTabAt(0);
                newsView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.app_dark_maroon));
                videosView.setVisibility(View.GONE);
                newsFeedText.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.app_dark_maroon));
                videoText.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.app_dark_blue));
                if(!(preferences.getDynamicCategoryId().equals(""))) {
                    pager.setAdapter(new FeedPagerAdapter(getSupportFragmentManager()));
                } else{
                    pager.setAdapter(new GuestPagerAdapter(getSupportFragmentManager()));
                }

                pager.setCurrentItem(0);
                floatingButton.setVisibility(View.GONE);
                tabLayout.selectTab(selectedTab);
                AssetManager am = getAssets();
                // Same view-tree assumption as the tab listener in init; the null check skips
                // styling, and the tab row is shown again, when no tab views exist yet.
                LinearLayout mLinearLayout = (LinearLayout) (((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0));
                if (null != mLinearLayout) {
                    TextView selectedText = ((TextView) mLinearLayout.getChildAt(1));
                    selectedText.setTextSize(14);
                    selectedText.setAllCaps(false);
                    selectedText.setTypeface(Typeface.createFromAsset(am, "Poppins-Bold.ttf"));
                    tabLayout.setVisibility(View.VISIBLE);
                    tabLine.setVisibility(View.VISIBLE);
                }
            }
            break;

            // Swaps in the single-page video adapter and hides the tab row, so feedState stays
            // "video" until the news tab is tapped.
            case R.id.rv_videos: {

                feedState = "video";
                videosView.setVisibility(View.VISIBLE);
                videoText.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.app_dark_maroon));
                newsFeedText.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.app_dark_blue));
                videosView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.app_dark_maroon));

                newsView.setVisibility(View.GONE);
                pager.setAdapter(new VideoPagerAdapter(getSupportFragmentManager()));
                floatingButton.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                tabLine.setVisibility(View.GONE);

            }
            break;

            // Offline, a toast is shown. The drawer is opened and the adapter rebuilt again after
            // the network check whichever branch ran, so with a network both happen twice.
            case R.id.rv_menus:
                if (networkHelper.isNetworkAvailable()) {
                    drawerLayout.openDrawer(Gravity.START);

                    if (categoryList != null && categoryList.size() > 0) {
                        menuAdapter = new CategoryListAdapter("No", navigationMenu, MainActivity.this, categoryList, MainActivity.this, MainActivity.this);
                        navigationMenu.setAdapter(menuAdapter);
                    }
                } else {
                    networkHelper.showNoInternetToast(MainActivity.this);

                }
                drawerLayout.openDrawer(Gravity.START);

                if (categoryList != null && categoryList.size() > 0) {
                    menuAdapter = new CategoryListAdapter("No", navigationMenu, MainActivity.this, categoryList, MainActivity.this, MainActivity.this);
                    navigationMenu.setAdapter(menuAdapter);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Order matters: the layout is inflated and versionCode is read before init binds the views
     * and runs the version check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        networkHelper = new AppUtils(this);
        networkHelper.setLightStatusBar(this);
        mainHelper = new AppSession(MainActivity.this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        try {
            // versionCode stays 0 if the package lookup fails.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        init();
    }

    /**
     * Unregisters the receiver that init registered; calling this without that registration would
     * throw IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(notificationReceiver);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Copies the current configuration's night flag into AppCompat's default mode; an
        // undefined flag maps to follow-system.
        int nightModeFlags =
                getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
        // Refreshes the drawer for the login state on every resume, so changes made in sign-in or
        // profile screens show on return.
        if (!preferences.getLoginUserId().isEmpty()) {
            updateNotificationCount(preferences.getLoginUserId());
            userAccountText.setText(preferences.getUsername());
            changePasswordLayout.setVisibility(View.VISIBLE);
            myProfileLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
            // Signed in, the name row is not clickable; signed out, it opens SigninActivity
            // through onClick.
            userAccountText.setOnClickListener(null);
        } else {
            preferences.setLoginUserId("");
            updateNotificationCount("0");
            if (preferences.getMarket().equals("loophaiti")) {
                userAccountText.setText("S'identifier");
            } else {
                userAccountText.setText("Sign In");
            }
            userAccountText.setOnClickListener(this);
            logoutLayout.setVisibility(View.GONE);
            changePasswordLayout.setVisibility(View.GONE);
            myProfileLayout.setVisibility(View.GONE);
            deleteAccountText.setVisibility(View.GONE);
            // Signed out, the token and username are also cleared each time the screen resumes.
            preferences.setUserTokenId("");
            preferences.setUsername("");
        }
        // Unless videos are showing, feedState is recomputed from the pager: "yes" on page 0 and
        // "" elsewhere.
        if(!feedState.equals("video")) {
            if (pager.getCurrentItem() == 0) {
                feedState = "yes";
            } else{
                feedState = "";
            }
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * The listener is read in onDrawerClosed; if no code registers one, the pending refresh is not
     * delivered.
     */
    public TabSelectListener getTabSelectListener() {
        return tabSelectListener;
    }
    public void setTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }
    public interface TabSelectListener {
        public void onSelect(String tabS) ;
    }

    /**
     * "yes" for feed page 0, "" for other feed pages and "video" for the video pager.
     */
    String feedState = "";
    /**
     * Fragment instances created once per activity. Every adapter built over this activity's life
     * hands out these same objects, and the array lengths fix each adapter's page count.
     */
    private final Fragment[] feedFragments = {new LatestFragment(), new MyFeedFragment(), new PopularFragment(), new DynamicCategoryFragment()};
    private final Fragment[] guestFragments = {new LatestFragment(), new MyFeedFragment(), new PopularFragment()};
    private final Fragment[] videoFragments = {new VideoFragment()};

    /**
     * Builds the four-page feed: titles for getPageTitle, tabs whose fourth entry is the stored
     * dynamic category, equal tab weights, and listeners that keep tabs and pages in step.
     */
    private void setupLoggedInTabs() {

            if(PreferenceHelper.getMarket(MainActivity.this).equals("loophaiti")){
                tabTitles = new String[]{"Les plus récents", "Ma liste", "Populaire",preferences.getDynamicCategory()};
            } else {
                tabTitles = new String[]{"Latest", "My Feed", "Popular",preferences.getDynamicCategory()};
            }
            if(PreferenceHelper.getMarket(MainActivity.this).equals("loophaiti")){
                videoTabTitles = new String[]{"Vidéo"};
            } else {
                videoTabTitles = new String[]{"Video"};
            }
            pager.setAdapter(new MainActivity.FeedPagerAdapter(getSupportFragmentManager()));
            // addTab appends to any tabs already present, so each call adds four more.
            if(preferences.getMarket().equals("loophaiti")){
                tabLayout.addTab(tabLayout.newTab().setText("Les plus récents"));
                tabLayout.addTab(tabLayout.newTab().setText("Ma liste"));
                tabLayout.addTab(tabLayout.newTab().setText("Populaire"));
                tabLayout.addTab(tabLayout.newTab().setText(preferences.getDynamicCategory().trim()));
                // Only the French labels use MODE_AUTO; the English set keeps the layout's mode.
                tabLayout.setTabMode(TabLayout.MODE_AUTO);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText("Latest"));
                tabLayout.addTab(tabLayout.newTab().setText("My Feed"));
                tabLayout.addTab(tabLayout.newTab().setText("Popular"));
                tabLayout.addTab(tabLayout.newTab().setText(preferences.getDynamicCategory().trim()));
            }

        // Gives each tab view weight 1 so the tabs share the row width equally; this needs the
        // strip's children to use LinearLayout.LayoutParams.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        for (int j = 0; j < tabLayout.getTabCount(); j++) {
            View vgTab = vg.getChildAt(j);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vgTab.getLayoutParams();
            layoutParams.weight = 1;
            vgTab.setLayoutParams(layoutParams);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                AssetManager am = getAssets();
                tabLayout.selectTab(tab);
                // selectedTab is reset to tab 0 whatever tab was chosen; currentTab keeps the real
                // index.
                selectedTab = tabLayout.getTabAt(0);
                currentTab = tab.getPosition();
                LinearLayout mLinearLayout = (LinearLayout) (((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
                TextView selectedText = ((TextView) mLinearLayout.getChildAt(1));
                selectedText.setTypeface(Typeface.createFromAsset(am, "Poppins-Bold.ttf"), Typeface.BOLD);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        pager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("with", "pagescroll" + String.valueOf(position));
            }

            @Override
            public void onPageSelected(int position) {

                Log.e("with", "pageselect" + String.valueOf(position));
                // Page 0 sets feedState to "yes" and the other pages set it to "". Selecting the
                // matching tab keeps the tab row in step after a swipe.
                if (position == 0) {
                    feedState = "yes";
                } else{
                    feedState = "";
                }
                tabLayout.getTabAt(position).select();
                currentTab = position;
                // The floating category button is visible only on page 1, "My Feed".
                floatingButton.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("with", "pagescrollstate" +String.valueOf( state));
            }
        });

        pager.setOffscreenPageLimit(0);
    }

    /**
     * Three-page variant of the tab setup, used when the menu response lists no dynamic category.
     * The French labels scroll, while the English ones are fixed width.
     */
    private void setupGuestTabs() {

        if(PreferenceHelper.getMarket(MainActivity.this).equals("loophaiti")){
            tabTitles = new String[]{"Les plus récents", "Ma liste", "Populaire"};
        } else {
            tabTitles = new String[]{"Latest", "My Feed", "Popular"};
        }
        if(PreferenceHelper.getMarket(MainActivity.this).equals("loophaiti")){
            videoTabTitles = new String[]{"Vidéo"};
        } else {
            videoTabTitles = new String[]{"Video"};
        }
        pager.setAdapter(new MainActivity.GuestPagerAdapter(getSupportFragmentManager()));
        if(preferences.getMarket().equals("loophaiti")){
            tabLayout.addTab(tabLayout.newTab().setText("Les plus récents"));
            tabLayout.addTab(tabLayout.newTab().setText("Ma liste"));
            tabLayout.addTab(tabLayout.newTab().setText("Populaire"));
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("Latest"));
            tabLayout.addTab(tabLayout.newTab().setText("My Feed"));
            tabLayout.addTab(tabLayout.newTab().setText("Popular"));
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        for (int j = 0; j < tabLayout.getTabCount(); j++) {
            View vgTab = vg.getChildAt(j);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vgTab.getLayoutParams();
            layoutParams.weight = 1;
            vgTab.setLayoutParams(layoutParams);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                AssetManager am = getAssets();
                tabLayout.selectTab(tab);
                currentTab = tab.getPosition();
                LinearLayout mLinearLayout = (LinearLayout) (((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
                TextView selectedText = ((TextView) mLinearLayout.getChildAt(1));
                selectedText.setTypeface(Typeface.createFromAsset(am, "Poppins-Bold.ttf"), Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        pager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("without", "pagescroll" + String.valueOf(position));
            }
            @Override
            public void onPageSelected(int position) {
                Log.e("without", "pageselected" + String.valueOf(position));
                // The floating category button is visible only on page 1, "My Feed".
                floatingButton.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                if(position!=3){
                tabLayout.getTabAt(position).select();
                currentTab = position;
            }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("without", "pagescrollstate" + String.valueOf(state));
            }
        });

        pager.setOffscreenPageLimit( 0 );
    }



    /**
     * Four-page feed adapter. getItem runs whenever the pager builds a page's fragment, which need
     * not be the page on screen, so onPageSelected sets the button again for the visible page.
     */
    public  class FeedPagerAdapter extends FragmentStatePagerAdapter {
        public FeedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                floatingButton.setVisibility(View.GONE);
            }
            if (position == 1) {
                floatingButton.setVisibility(View.VISIBLE);
            }
            if (position == 2) {
                floatingButton.setVisibility(View.GONE);
            }
            if (position == 3) {
                floatingButton.setVisibility(View.GONE);
            }
            return feedFragments[ position ];
        }

        @Override
        public int getCount() {
            return feedFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // tabTitles must hold at least as many entries as pages; it is filled before this
            // adapter is created.
            return tabTitles[position];
        }
    }

    /**
     * Three-page version of the feed adapter, backed by guestFragments; the position 3 check
     * cannot match here.
     */
    public  class GuestPagerAdapter extends FragmentStatePagerAdapter {
        public GuestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                floatingButton.setVisibility(View.GONE);
            }
            if (position == 1) {
                floatingButton.setVisibility(View.VISIBLE);
            }
            if (position == 2) {
                floatingButton.setVisibility(View.GONE);
            }
            if (position == 3) {
                floatingButton.setVisibility(View.GONE);
            }
            return guestFragments[ position ];
        }

        @Override
        public int getCount() {
            return guestFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Single-page adapter over VideoFragment with no page titles.
     */
    public  class VideoPagerAdapter extends FragmentStatePagerAdapter {
        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return videoFragments[ position ];
        }

        @Override
        public int getCount() {
            return videoFragments.length;
        }

    }
    /**
     * Counts notifications in the Room database for status argument 0, the given user id and the
     * current market, then shows or hides the badge.
     */
    private void updateNotificationCount(String loginUserId) {
        int notificationCount = AppDatabase.getInstance(MainActivity.this).getNotificationListDao().countNotifications(0,loginUserId, PreferenceHelper.getMarket(MainActivity.this));
        // An int's string is never null or empty, so the badge hides exactly when the count is 0.
        // Example: a count of 3 shows "3" with the dot and background.
        if (String.valueOf(notificationCount) == null || (String.valueOf(notificationCount).isEmpty()) || ((String.valueOf(notificationCount)).equals("0")) ) {
            counterBackground.setVisibility(View.GONE);
            notificationCountText.setVisibility(View.GONE);
            notificationDot.setVisibility(View.GONE);
        } else{
            notificationCountText.setVisibility(View.VISIBLE);
            counterBackground.setVisibility(View.VISIBLE);
            notificationCountText.setText(String.valueOf(notificationCount));
            notificationDot.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows the category picker built on the shared categoryList. Closing it by OK or Back clears
     * categoryDialogShowing, rebuilds the pager adapter and lands on page 1.
     */
    private void showCategoryDialog() {
        categoryDialog = new Dialog(MainActivity.this);
        categoryDialog.setContentView(R.layout.custom_categorydailog);
        categoryDialog.setCanceledOnTouchOutside(false);
        categoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        categoryDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Returning true consumes every key. Only Back on key-up closes the dialog, and outside
        // touches are disabled, so OK and Back are the only ways out.
        categoryDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    categoryDialogShowing = false;
                    dialog.dismiss();

                    selectedTab = tabLayout.getTabAt(1);
                    if((preferences.getDynamicCategoryId().equals(""))) {
                        pager.setAdapter(new GuestPagerAdapter(getSupportFragmentManager()));
                    } else{
                        pager.setAdapter(new FeedPagerAdapter(getSupportFragmentManager()));
                    }

                    pager.setCurrentItem(1);
                    tabLayout.selectTab(selectedTab);
                }
                return true;

            }
        });
        TextView okText = (TextView) categoryDialog.findViewById(R.id.tv_ok);
        TextView headerTitle = (TextView) categoryDialog.findViewById(R.id.txt_title);
        ((AppController) getApplicationContext()).applyTitleFont(headerTitle);
        ListView categoryListView = (ListView) categoryDialog.findViewById(R.id.navigationmenu1);
        // Replaces the menuAdapter field, so the drawer's own onSelectionChanged later rebuilds
        // from categoryList, not from this dialog's adapter.
        menuAdapter = new CategoryListAdapter("Yes",categoryListView, MainActivity.this, categoryList, new CategoryListAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                categoryListView.setAdapter(menuAdapter);
                menuAdapter.notifyDataSetChanged();
            }
        }, MainActivity.this);
        categoryListView.setAdapter(menuAdapter);
        okText.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          categoryDialog.dismiss();
                                          categoryDialogShowing = false;
                                          selectedTab = tabLayout.getTabAt(1);
                                          if ((preferences.getDynamicCategoryId().equals(""))) {
                                              pager.setAdapter(new GuestPagerAdapter(getSupportFragmentManager()));
                                          } else{
                                              pager.setAdapter(new FeedPagerAdapter(getSupportFragmentManager()));
                                          }
                                          pager.setCurrentItem(1);
                                          tabLayout.selectTab(selectedTab);
                                      }
                                  });
        categoryDialog.show();
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the notification permission with request code 10 only when no rationale is due;
     * otherwise it shows nothing.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!shouldShowPermissionRationale(notificationPermissions)) {
                ActivityCompat.requestPermissions(this, notificationPermissions, 10);
            }
        }
    }

    /**
     * True if the platform says a rationale should be shown for any of the permissions.
     */
    private boolean shouldShowPermissionRationale(final String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a yes or no dialog that can send the user to this app's system settings page. For
     * loophaiti, the message argument is replaced with fixed French text and buttons.
     */
    private void showPermissionDialog(String message) {

        Dialog permissionDialog = new Dialog(MainActivity.this);
        permissionDialog.setContentView(R.layout.dialog_selectunselect_cat);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TextView yesText = (TextView) permissionDialog.findViewById(R.id.txt_yes);
        TextView noText = (TextView) permissionDialog.findViewById(R.id.txt_no);
        LinearLayout selectionLayout = (LinearLayout) permissionDialog.findViewById(R.id.ll_selection);
        TextView messageView = (TextView) permissionDialog.findViewById(R.id.txt_message);

        if(PreferenceHelper.getMarket(MainActivity.this).equals("loophaiti")){
            messageView.setText("L'autorisation de notification pour cet appareil a été désactivée. Autoriser Example à vous envoyer les notifications?");
            yesText.setText("OUI");
            noText.setText("NON");
        }else{
            messageView.setText(message);
        }
        selectionLayout.setVisibility(View.VISIBLE);
        yesText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                permissionDialog.dismiss();
                Intent intent = new Intent();
                // The package URI points the settings screen at this app's own details page.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }

        });
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
            }
        });
        permissionDialog.show();
    }

}
