/*
 * Settings screen with three jobs: the push notification switch, the edition picker, and links to
 * story sharing and an advertising page. The push switch is first drawn from the locally stored
 * Push value, then corrected from the server's notification_is_on answer when online. Each user
 * toggle writes Push locally and sends push_en with the current market. The edition dialog saves
 * the market through PreferenceHelper and the LoopNews preferences, sends update_market, and
 * restarts MainActivity. Requests use Volley on the AppController queue and identify the device by
 * its ANDROID_ID.
 */
package com.galneno.loop.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.galneno.loop.R;
import com.galneno.loop.adapter.CustomSpinnerAdapter;
import com.galneno.loop.common.AppController;
import com.galneno.loop.common.AppData;
import com.galneno.loop.common.WebServiceURL;
import com.galneno.loop.master.ShareStoryPage;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.localytics.android.Localytics;

import app.util.AppUtils;
import app.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {
    TextView selectcountry;
    Toolbar toolbar;
    ListView countryselection;
    Context context;
    RelativeLayout relativespinner;
    ArrayList<String> categorydata;
    ArrayList<String> splitdata;
    CharSequence[] array;
    SharedPreferences sharedpreferences;
    CustomSpinnerAdapter customSpinnerAdapter;
    AppUtils appUtility;
    /**
     * Parallel to arrMarket: the dialog's row index reads both arrays, so entries must stay in
     * matching order.
     */
    private String arrCountry[]={"ABC", "Barbados","Cayman", "Haiti","Jamaica", "St. Lucia","Suriname","Trinidad and Tobago"};
    private String arrMarket[]={"loopabc", "loopnewsbarbados", "loopcayman", "loophaiti", "loopjamaica", "loopslu", "loopsuriname", "looptt"};

    Switch switchButton;
    /**
     * Set by parseData(String) when the server turns the switch on. The listener then treats its
     * next checked event as already in sync with the server and sends no request.
     */
    boolean isPushApi = false;
    /**
     * pref and editor open the same LoopNews file as sharedpreferences; all three see the same
     * Push, item, name and EventsName values.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
     Button btnsharestroy;


     Button tvAdWithUs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.actsettinglayout);
        context=this;
        // LoopNews holds the values this screen writes; name fills the country label below and is
        // empty until an edition has been picked here.
        sharedpreferences = getApplicationContext().getSharedPreferences("LoopNews", Context.MODE_PRIVATE);

        getSupportActionBar();
        setupToolbar();
        appUtility = new AppUtils(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // categorydata and splitdata are read from AppData and written back unchanged further down
        // in onCreate.
        categorydata=AppData.getInstance().getCategory();
        splitdata=AppData.getInstance().getSpiltvalue();
        relativespinner = (RelativeLayout) findViewById(R.id.relativespinner);
        selectcountry = (TextView) findViewById(R.id.selectcountry);
        selectcountry.setText(sharedpreferences.getString("name", ""));
        switchButton = (Switch) findViewById(R.id.switchButton);
        tvAdWithUs=findViewById(R.id.tvAdWithUs);
        pref = context.getSharedPreferences("LoopNews", Context.MODE_PRIVATE);
        editor = pref.edit();

        // Any value other than "1", including a missing key, shows the switch off. The listener is
        // attached only later, so this first setChecked sends no request.
        if (pref.getString("Push", "").equals("1")) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }

        if (appUtility.isNetworkAvailable()) {
            // The answer arrives asynchronously, after the listener below is attached, so the
            // server value can fire it; isPushApi and parseData(String) keep that from echoing a
            // request.
            getPushValue();
        } else {
            Toast.makeText(SettingsActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

        }


        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the checked direction is guarded by isPushApi; an unchecked event while
                // online always writes Push 0 and sends push=0.
                if (b) {
                    // A check caused by the server state is consumed without a request
                    if (isPushApi) {
                        isPushApi = false;
                    } else {
                        if (appUtility.isNetworkAvailable()) {
                            editor.putString("Push", "1");
                            editor.apply();
                            // The first argument goes into the push parameter of the URL; the
                            // second only picks which toast text is shown on success.
                            pushApi("1", "1");
                        } else {
                            // Offline, the switch stays in its new position while Push and the
                            // server are left unchanged.
                            Toast.makeText(SettingsActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (appUtility.isNetworkAvailable()) {
                        // These locals shadow the fields but open the same LoopNews file, so the
                        // write is the same as through the field editor.
                        SharedPreferences pref = context.getSharedPreferences("LoopNews", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("Push", "0");
                        editor.apply();
                        pushApi("0", "0");
                    } else {
                        Toast.makeText(SettingsActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        btnsharestroy = (Button) findViewById(R.id.btnsharestroy);
        btnsharestroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String,String> attributes = new HashMap<String,String>();
                attributes.put("Share Click","Yes");

                // Records a Share Story event with the single attribute Share Click=Yes before
                // opening ShareStoryPage.
                Localytics.tagEvent("Share Story",attributes);
                Intent intent = new Intent(SettingsActivity.this, ShareStoryPage.class);
                startActivity(intent);
            }
        });

        tvAdWithUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://www.advertise.example/contact/";
                Log.e("=====","===="+url);
                // Opens the page in whichever app handles ACTION_VIEW, then closes settings.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                finish();
            }
        });
        AppData.getInstance().setCategory(categorydata);
        AppData.getInstance().setSpiltvalue(splitdata);

        relativespinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is offered only when a network is available; choosing an edition
                // sends update_market at once.
                if (appUtility.isNetworkAvailable()) {


                    Log.e("++++++++++++","+++++++"+array);

                AlertDialog.Builder age_builder = new AlertDialog.Builder(SettingsActivity.this);
                        age_builder.setItems(arrCountry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                // The row index reads both arrays; for example, row 3 gives the
                                // label Haiti and the market loophaiti.
                                String market = arrMarket[item];
                                selectcountry.setText(arrCountry[item]);

                                Map<String,String> attributes = new HashMap<String,String>();
                                attributes.put("Alert Dilog Click", String.valueOf(arrCountry[item]));

                                Localytics.tagEvent("Country Selection",attributes);
                                PreferenceHelper.saveMarket(context, market);
                                SharedPreferences pref = context.getSharedPreferences("LoopNews", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                // Sent with the new market before the preferences below are
                                // applied; its answer is only logged by parseData(JSONObject).
                                apiForToken(market);
                                // item is stored as text, for example "3" for Haiti. name is the
                                // label shown again in the country field on the next visit.
                                editor.putString("item", item + "");

                                editor.putString("name", arrCountry[item] + "");
                                // EventsName is chosen by label; all eight labels have a branch,
                                // so every pick overwrites it.
                                if (arrCountry[item].equals("ABC")) {
                                    editor.putString("EventsName", "www.portal-a.example/events");
                                } else if (arrCountry[item].equals("Haiti")) {
                                    editor.putString("EventsName", "www.portal-b.example/events");
                                } else if (arrCountry[item].equals("Cayman")) {
                                    editor.putString("EventsName", "www.portal-c.example/events");
                                } else if (arrCountry[item].equals("Barbados")) {
                                    editor.putString("EventsName", "www.portal-d.example/events");
                                } else if (arrCountry[item].equals("St. Lucia")) {
                                    editor.putString("EventsName", "www.portal-e.example/events");
                                } else if (arrCountry[item].equals("Suriname")) {
                                    editor.putString("EventsName", "www.portal-f.example/events");
                                } else if (arrCountry[item].equals("Trinidad and Tobago")) {
                                    editor.putString("EventsName", "www.portal-g.example/events");
                                } else if (arrCountry[item].equals("Jamaica")) {
                                    editor.putString("EventsName", "www.portal-h.example/events");
                                }
                                editor.apply();
                                // Resets the stored drawer selection to empty before MainActivity
                                // is started and this screen is closed.
                                AppData.getInstance().setSelectedDrawerValue("");
                                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                        AlertDialog age_alert = age_builder.create();
                        age_alert.setTitle("Select Your Country");

                    age_alert.show();
                } else {

                Toast toast = Toast.makeText(SettingsActivity.this, "No Internet Connection", Toast.LENGTH_SHORT);
                toast.show();
            }
            }
        });


    }
    /**
     * Called from onCreate before the action bar is configured; the home-as-up arrow then reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    void setupToolbar()
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both the settings menu item and the up arrow simply close the screen.
        switch (id){
            case R.id.action_settings:
                finish();
                return true;
            case android.R.id.home:

                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a GET to MAINURL with action=update_market, the device's ANDROID_ID as d_id and the
     * market as domain, all in the query string.
     */
    private void apiForToken(String strDomain)
    {
        String tokenurl = "";

        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        tokenurl = WebServiceURL.MAINURL+"action=update_market&d_id="+android_id+"&domain="+strDomain;
        Log.e("*******", "****"+tokenurl);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                tokenurl, null,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("===========", response.toString());
                        parseData(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("=====", "=====" + error.getMessage());

            }
        }) {


            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only a JSON Content-Type header is sent; the request carries no body because it
                // is a GET built with null JSON.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
            @Override
            protected Map<String, String> getParams() {
                return null;
            }
        };

        AppController.getInstance().getRequestQueue().add(jsonObjReq);
    }
    private void parseData(JSONObject response)
    {
        Log.e("+++++", "------" + response);
        String result = response.optString("result");

    }


    /**
     * Asks the server whether push is on for this device. A network error is dropped silently, and
     * the switch keeps the locally stored state.
     */
    private void getPushValue()
    {
        String stringURL = "";

        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        stringURL = WebServiceURL.MAINURL+"action=notification_is_on&device_id="+android_id;
        Log.e("=======]]]", "=====" + stringURL);
        StringRequest stringRequest = new StringRequest(stringURL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });


        AppController.getInstance().getRequestQueue().add(stringRequest);
    }
    /**
     * Expects push_en two levels down, under data.data. A missing data object throws
     * JSONException, which the caller only logs. A missing push_en reads as empty and turns the
     * switch off.
     */
    private void parseData(String response) throws JSONException
    {

        JSONObject jobject = new JSONObject(response);
        JSONObject jobjectData2 = jobject.getJSONObject("data");
        JSONObject jobjectData1 = jobjectData2.getJSONObject("data");
        String push_valume = "";
        push_valume = jobjectData1.optString("push_en");



        // For example, switch off and server 1: the flag becomes true, setChecked(true) fires the
        // listener, and the listener resets the flag without a request. With the switch already
        // on, the flag is false and no event fires.
        if (push_valume.equals("1"))
        {
            // Only a change of state reaches the listener, which then consumes the flag
            isPushApi = !switchButton.isChecked();

            switchButton.setChecked(true);
        }
        else
        {
            // Unchecking a switch that was on fires the listener, which writes Push 0 and sends
            // push=0.
            switchButton.setChecked(false);
        }


    }


    /**
     * strvalue is sent as the push parameter with the current market as domain. strStatus is kept
     * only for the answer, so the toast reflects what was requested.
     */
    private void pushApi(String strvalue, final String strStatus)
    {
        String stringURL = "";

        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        stringURL = WebServiceURL.MAINURL+"action=push_en&device_id="+android_id+"&domain="+PreferenceHelper.getMarket(this)+"&push="+strvalue;
        Log.e("=======]]]", "=====" + stringURL);
        StringRequest stringRequest = new StringRequest(stringURL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    parseData1(response, strStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });


        AppController.getInstance().getRequestQueue().add(stringRequest);
    }
    private void parseData1(String response, String strStatus) throws JSONException
    {
        Log.e("+++++", "------" + response);

        JSONObject jobject = new JSONObject(response);
        JSONObject jobjectData = jobject.getJSONObject("data");


        // Only a result of success shows a toast; any other answer is silent, and the switch and
        // Push keep the requested state.
        String result = jobjectData.optString("result");
       if(result.equals("success"))
       {
           if(strStatus.equals("1"))
            Toast.makeText(SettingsActivity.this,"Push notification enable",Toast.LENGTH_SHORT).show();
           else
               Toast.makeText(SettingsActivity.this,"Push notification disable",Toast.LENGTH_SHORT).show();
       }

    }
}
