/*
 * Collects a first name, last name, email, phone number and a country from a form, and posts them
 * as one JSON object to the campaign-form endpoint on the app's server. onCreate builds a fixed
 * list of country entries and then calls init, which wires the views. The spinner fed from that
 * list stores the chosen entry's getCountry value in selectedCountry, and the submit button starts
 * a SubmitTask once first name, email or phone holds any text. SubmitTask shows a progress dialog,
 * sends the request off the UI thread and reads the body of 200 and 401 replies. It then hands a
 * parseable body to handleResponse, which shows the server's message in a dialog whose OK button
 * opens MainActivity. The progressDialog field is shared state: onPreExecute creates it only when
 * it is null, and onPostExecute dismisses it and sets it back to null.
 */
package com.galneno.loop.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galneno.loop.R;
import com.galneno.loop.adapter.CountryCodePicker;
import com.galneno.loop.common.WebServiceURL;
import com.galneno.loop.model.CountryItem;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the spinner's listener, so onItemSelected and onNothingSelected below
 * receive the selections made on countrySpinner in init.
 */
public class FormActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    EditText nameField;
    EditText emailField;
    EditText phoneField;
    Button submitButton;
    EditText lastNameField;
    AppUtils dialogHelper;
    TextView titleView;
    CountryCodePicker countryCodePicker;
    /**
     * Both are filled only by the country code picker's change listener in init, with a
     * plus-prefixed calling code and a country name.
     */
    String countryCode,countryName;
    /**
     * Holds the dialog from the start of SubmitTask to its end; null means no dialog is held,
     * which is what lets the next submission create a fresh one.
     */
    ProgressDialog progressDialog;
    PreferenceStore sessionHelper;
    AppSession networkHelper;
    ImageView backButtonImage;
    /**
     * Holds the getCountry value of the spinner entry last reported by onItemSelected and is sent
     * as the "country" field; it stays null until the spinner reports a selection.
     */
    String selectedCountry;
    WebView webView;
    /**
     * The list order is the spinner order, because init builds the adapter over this same list, so
     * a spinner position can be used directly as an index here.
     */
    private static List<CountryItem> countries;
    Spinner countrySpinner;
    /**
     * Runs the default back handling first and then also opens MainActivity with
     * FLAG_ACTIVITY_NEW_TASK, the same as the back arrow wired in init.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(FormActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Sets the layout and helpers, fills the country list, and calls init last, because init finds
     * views in the layout set here and builds its adapter from the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        dialogHelper = new AppUtils(this);
        dialogHelper.setLightStatusBar(this);
        networkHelper =new AppSession(this);
        sessionHelper = new PreferenceStore(this);
        // A new list replaces the static one on each creation, so a recreated activity does not
        // append a second copy of every entry.
        countries = new ArrayList<>();
        // Each entry takes a lowercase two-letter region code, a calling code without the plus
        // sign, and a display name. Calling codes repeat across rows, for example 44 for Guernsey,
        // Isle of Man, Jersey and United Kingdom, and 1 for Canada and United States, so a calling
        // code alone does not identify a row. The first entry is what the spinner shows before the
        // user picks another one.
        countries.add(new CountryItem("af","93", "Afghanistan"));
        countries.add(new CountryItem("al","355", "Albania"));
        countries.add(new CountryItem("dz","213", "Algeria"));
        countries.add(new CountryItem("as","1684", "American Samoa"));
        countries.add(new CountryItem("ad","376", "Andorra"));
        countries.add(new CountryItem("ao","244", "Angola"));
        countries.add(new CountryItem("ai","1264", "Anguilla"));
        countries.add(new CountryItem("ag","1268", "Antigua and Barbuda"));
        countries.add(new CountryItem("ar","54", "Argentina"));
        countries.add(new CountryItem("am","374", "Armenia"));
        countries.add(new CountryItem("aw","297", "Aruba"));
        countries.add(new CountryItem("au","61", "Australia"));
        countries.add(new CountryItem("at","43", "Austria"));
        countries.add(new CountryItem("az","994", "Azerbaijan"));
        countries.add(new CountryItem("bs","1242", "Bahamas"));
        countries.add(new CountryItem("bh","973", "Bahrain"));
        countries.add(new CountryItem("bd","880", "Bangladesh"));
        countries.add(new CountryItem("bb","1246", "Barbados"));
        countries.add(new CountryItem("by","375", "Belarus"));
        countries.add(new CountryItem("be","32", "Belgium"));
        countries.add(new CountryItem("bz","501", "Belize"));
        countries.add(new CountryItem("bj","229", "Benin"));
        countries.add(new CountryItem("bm","1441", "Bermuda"));
        countries.add(new CountryItem("bt","975", "Bhutan"));
        countries.add(new CountryItem("bo","591", "Bolivia"));
        countries.add(new CountryItem("bq","599", "Bonaire"));
        countries.add(new CountryItem("ba","387", "Bosnia and Herzegovina"));
        countries.add(new CountryItem("bw","267", "Botswana"));
        countries.add(new CountryItem("br","55", "Brazil"));
        countries.add(new CountryItem("bn","673", "Brunei Darussalam"));
        countries.add(new CountryItem("bg","359", "Bulgaria"));
        countries.add(new CountryItem("bf","226", "Burkina Faso"));
        countries.add(new CountryItem("bi","257", "Burundi"));
        countries.add(new CountryItem("kh","855", "Cambodia"));
        countries.add(new CountryItem("cm","237", "Cameroon"));
        countries.add(new CountryItem("ca","1", "Canada"));
        countries.add(new CountryItem("cv","238", "Cape Verde"));
        countries.add(new CountryItem("ky","1345", "Cayman Islands"));
        countries.add(new CountryItem("cf","236", "Central African Republic"));
        countries.add(new CountryItem("td","235", "Chad"));
        countries.add(new CountryItem("cl","56", "Chile"));
        countries.add(new CountryItem("cn","86", "China"));
        countries.add(new CountryItem("co","57", "Colombia"));
        countries.add(new CountryItem("km","269", "Comoros"));
        countries.add(new CountryItem("cd","243", "Congo (DRC)"));
        countries.add(new CountryItem("cg","242", "Congo (Republic)"));
        countries.add(new CountryItem("ck","682", "Cook Islands"));
        countries.add(new CountryItem("cr","506", "Costa Rica"));
        countries.add(new CountryItem("ci","225", "Côte d'Ivoire"));
        countries.add(new CountryItem("hr","385", "Croatia"));
        countries.add(new CountryItem("cu","53", "Cuba"));
        countries.add(new CountryItem("cw","599", "Curacao"));
        countries.add(new CountryItem("cy","357", "Cyprus"));
        countries.add(new CountryItem("cz","420", "Czech Republic"));
        countries.add(new CountryItem("dk","45", "Denmark"));
        countries.add(new CountryItem("dj","253", "Djibouti"));
        countries.add(new CountryItem("dm","1767", "Dominica"));
        countries.add(new CountryItem("do","1809", "Dominican Republic"));
        countries.add(new CountryItem("ec","593", "Ecuador"));
        countries.add(new CountryItem("eg","20", "Egypt"));
        countries.add(new CountryItem("sv","503", "El Salvador"));
        countries.add(new CountryItem("gq","240", "Equatorial Guinea"));
        countries.add(new CountryItem("er","291", "Eritrea"));
        countries.add(new CountryItem("ee","372", "Estonia"));
        countries.add(new CountryItem("et","251", "Ethiopia"));
        countries.add(new CountryItem("fo","298", "Faroe Islands"));
        countries.add(new CountryItem("fj","679", "Fiji"));
        countries.add(new CountryItem("fi","358", "Finland"));
        countries.add(new CountryItem("fr","33", "France"));
        countries.add(new CountryItem("pf","689", "French Polynesia"));
        countries.add(new CountryItem("ga","241", "Gabon"));
        countries.add(new CountryItem("gm","220", "Gambia"));
        countries.add(new CountryItem("ge","995", "Georgia"));
        countries.add(new CountryItem("de","49", "Germany"));
        countries.add(new CountryItem("gh","233", "Ghana"));
        countries.add(new CountryItem("gi","350", "Gibraltar"));
        countries.add(new CountryItem("gr","30", "Greece"));
        countries.add(new CountryItem("gl","299", "Greenland"));
        countries.add(new CountryItem("gd","1473", "Grenada"));
        countries.add(new CountryItem("gp","590", "Guadeloupe"));
        countries.add(new CountryItem("gu","1671", "Guam"));
        countries.add(new CountryItem("gt","502", "Guatemala"));
        countries.add(new CountryItem("gg","44", "Guernsey"));
        countries.add(new CountryItem("gn","224", "Guinea"));
        countries.add(new CountryItem("gw","245", "Guinea-Bissau"));
        countries.add(new CountryItem("gy","592", "Guyana"));
        countries.add(new CountryItem("ht","509", "Haiti"));
        countries.add(new CountryItem("hn","504", "Honduras"));
        countries.add(new CountryItem("hk","852", "Hong Kong"));
        countries.add(new CountryItem("hu","36", "Hungary"));
        countries.add(new CountryItem("is","354", "Iceland"));
        countries.add(new CountryItem("in","91", "India"));
        countries.add(new CountryItem("id","62", "Indonesia"));
        countries.add(new CountryItem("ir","98", "Iran"));
        countries.add(new CountryItem("iq","964", "Iraq"));
        countries.add(new CountryItem("ie","353", "Ireland"));
        countries.add(new CountryItem("im","44", "Isle of Man"));
        countries.add(new CountryItem("il","972", "Israel"));
        countries.add(new CountryItem("it","39", "Italy"));
        countries.add(new CountryItem("jm","1876", "Jamaica"));
        countries.add(new CountryItem("jp","81", "Japan"));
        countries.add(new CountryItem("je","44", "Jersey"));
        countries.add(new CountryItem("jo","962", "Jordan"));
        countries.add(new CountryItem("kz","7", "Kazakhstan"));
        countries.add(new CountryItem("ke","254", "Kenya"));
        countries.add(new CountryItem("ki","686", "Kiribati"));
        countries.add(new CountryItem("kw","965", "Kuwait"));
        countries.add(new CountryItem("kg","996", "Kyrgyzstan"));
        countries.add(new CountryItem("la","856", "Laos"));
        countries.add(new CountryItem("lv","371", "Latvia"));
        countries.add(new CountryItem("lb","961", "Lebanon"));
        countries.add(new CountryItem("ls","266", "Lesotho"));
        countries.add(new CountryItem("lr","231", "Liberia"));
        countries.add(new CountryItem("ly","218", "Libya"));
        countries.add(new CountryItem("li","423", "Liechtenstein"));
        countries.add(new CountryItem("lt","370", "Lithuania"));
        countries.add(new CountryItem("lu","352", "Luxembourg"));
        countries.add(new CountryItem("mo","853", "Macao"));
        countries.add(new CountryItem("mk","389", "Macedonia"));
        countries.add(new CountryItem("mg","261", "Madagascar"));
        countries.add(new CountryItem("mw","265", "Malawi"));
        countries.add(new CountryItem("my","60", "Malaysia"));
        countries.add(new CountryItem("mv","960", "Maldives"));
        countries.add(new CountryItem("ml","223", "Mali"));
        countries.add(new CountryItem("mt","356", "Malta"));
        countries.add(new CountryItem("mh","692", "Marshall Islands"));
        countries.add(new CountryItem("mq","596", "Martinique"));
        countries.add(new CountryItem("mr","222", "Mauritania"));
        countries.add(new CountryItem("mu","230", "Mauritius"));
        countries.add(new CountryItem("mx","52", "Mexico"));
        countries.add(new CountryItem("fm","691", "Micronesia"));
        countries.add(new CountryItem("md","373", "Moldova"));
        countries.add(new CountryItem("mc","377", "Monaco"));
        countries.add(new CountryItem("mn","976", "Mongolia"));
        countries.add(new CountryItem("me","382", "Montenegro"));
        countries.add(new CountryItem("ms","1664", "Montserrat"));
        countries.add(new CountryItem("ma","212", "Morocco"));
        countries.add(new CountryItem("mz","258", "Mozambique"));
        countries.add(new CountryItem("mm","95", "Myanmar (Burma)"));
        countries.add(new CountryItem("na","264", "Namibia"));
        countries.add(new CountryItem("nr","674", "Nauru"));
        countries.add(new CountryItem("np","977", "Nepal"));
        countries.add(new CountryItem("nl","31", "Netherlands"));
        countries.add(new CountryItem("nc","687", "New Caledonia"));
        countries.add(new CountryItem("nz","64", "New Zealand"));
        countries.add(new CountryItem("ni","505", "Nicaragua"));
        countries.add(new CountryItem("ne","227", "Niger"));
        countries.add(new CountryItem("ng","234", "Nigeria"));
        countries.add(new CountryItem("kp","850", "North Korea"));
        countries.add(new CountryItem("no","47", "Norway"));
        countries.add(new CountryItem("om","968", "Oman"));
        countries.add(new CountryItem("pk","92", "Pakistan"));
        countries.add(new CountryItem("pw","680", "Palau"));
        countries.add(new CountryItem("ps","970", "Palestinian Territory"));
        countries.add(new CountryItem("pa","507", "Panama"));
        countries.add(new CountryItem("pg","675", "Papua New Guinea"));
        countries.add(new CountryItem("py","595", "Paraguay"));
        countries.add(new CountryItem("pe","51", "Peru"));
        countries.add(new CountryItem("ph","63", "Philippines"));
        countries.add(new CountryItem("pl","48", "Poland"));
        countries.add(new CountryItem("pt","351", "Portugal"));
        countries.add(new CountryItem("pr","1787", "Puerto Rico"));
        countries.add(new CountryItem("qa","974", "Qatar"));
        countries.add(new CountryItem("re","262", "Réunion"));
        countries.add(new CountryItem("ro","40", "Romania"));
        countries.add(new CountryItem("ru","7", "Russian Federation"));
        countries.add(new CountryItem("rw","250", "Rwanda"));
        countries.add(new CountryItem("kn","1869", "Saint Kitts and Nevis"));
        countries.add(new CountryItem("lc","1758", "Saint Lucia"));
        countries.add(new CountryItem("vc","1784", "Saint Vincent and the Grenadines"));
        countries.add(new CountryItem("ws","685", "Samoa"));
        countries.add(new CountryItem("sm","378", "San Marino"));
        countries.add(new CountryItem("st","239", "São Tomé and Príncipe"));
        countries.add(new CountryItem("sa","966", "Saudi Arabia"));
        countries.add(new CountryItem("sn","221", "Senegal"));
        countries.add(new CountryItem("rs","381", "Serbia"));
        countries.add(new CountryItem("sc","248", "Seychelles"));
        countries.add(new CountryItem("sl","232", "Sierra Leone"));
        countries.add(new CountryItem("sg","65", "Singapore"));
        countries.add(new CountryItem("sk","421", "Slovakia"));
        countries.add(new CountryItem("si","386", "Slovenia"));
        countries.add(new CountryItem("sb","677", "Solomon Islands"));
        countries.add(new CountryItem("so","252", "Somalia"));
        countries.add(new CountryItem("za","27", "South Africa"));
        countries.add(new CountryItem("kr","82", "South Korea"));
        countries.add(new CountryItem("es","34", "Spain"));
        countries.add(new CountryItem("lk","94", "Sri Lanka"));
        countries.add(new CountryItem("sd","249", "Sudan"));
        countries.add(new CountryItem("sr","597", "Suriname"));
        countries.add(new CountryItem("sz","268", "Swaziland"));
        countries.add(new CountryItem("se","46", "Sweden"));
        countries.add(new CountryItem("ch","41", "Switzerland"));
        countries.add(new CountryItem("sy","963", "Syrian Arab Republic"));
        countries.add(new CountryItem("tw","886", "Taiwan, Province of China"));
        countries.add(new CountryItem("tj","992", "Tajikistan"));
        countries.add(new CountryItem("tz","255", "Tanzania"));
        countries.add(new CountryItem("th","66", "Thailand"));
        countries.add(new CountryItem("tl","670", "Timor-Leste"));
        countries.add(new CountryItem("tg","228", "Togo"));
        countries.add(new CountryItem("to","676", "Tonga"));
        countries.add(new CountryItem("tt","1868", "Trinidad and Tobago"));
        countries.add(new CountryItem("tn","216", "Tunisia"));
        countries.add(new CountryItem("tr","90", "Turkey"));
        countries.add(new CountryItem("tm","993", "Turkmenistan"));
        countries.add(new CountryItem("tc","1649", "Turks and Caicos Islands"));
        countries.add(new CountryItem("tv","688", "Tuvalu"));
        countries.add(new CountryItem("ug","256", "Uganda"));
        countries.add(new CountryItem("ua","380", "Ukraine"));
        countries.add(new CountryItem("ae","971", "United Arab Emirates"));
        countries.add(new CountryItem("gb","44", "United Kingdom"));
        countries.add(new CountryItem("us","1", "United States"));
        countries.add(new CountryItem("uy","598", "Uruguay"));
        countries.add(new CountryItem("uz","998", "Uzbekistan"));
        countries.add(new CountryItem("vu","678", "Vanuatu"));
        countries.add(new CountryItem("va","379", "Vatican City"));
        countries.add(new CountryItem("ve","58", "Venezuela"));
        countries.add(new CountryItem("vn","84", "Viet Nam"));
        countries.add(new CountryItem("vg","1284", "Virgin Islands (British)"));
        countries.add(new CountryItem("vi","1340", "Virgin Islands (U.S.)"));
        countries.add(new CountryItem("eh","212", "Western Sahara"));
        countries.add(new CountryItem("ye","967", "Yemen"));
        countries.add(new CountryItem("zm","260", "Zambia"));
        countries.add(new CountryItem("zw","263", "Zimbabwe"));
        init();
    }
    /**
     * Is an inner class, so it reads the form's text fields and the progressDialog field of the
     * enclosing activity directly. Each tap on submit creates and executes a new instance.
     */
    public class SubmitTask extends AsyncTask<String, String, String> {
        /**
         * Runs on a worker thread. It returns the response body for 200 and 401 replies and null
         * in every other case, exceptions included. For 503 it shows the maintenance dialog, and
         * for other codes or failures it shows a toast; both are posted to the UI thread because
         * views cannot be touched from here.
         */
        @Override
        protected String doInBackground(String... params) {
            InputStream in = null;
            BufferedInputStream bin = null;
            String result=null;
            try {

                // The path is appended without a leading slash, so WebServiceURL.SERVER has to end
                // in "/" for the URL to come out right.
                URL url = new URL(WebServiceURL.SERVER + "api/v1/campaign-form");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestMethod("POST");
                // Enabling output is what allows getOutputStream below to write a request body for
                // the POST.
                connection.setDoOutput(true);
                connection.connect();


                Log.e("requesturl","==="+url.toString());

                JSONObject jsonObject=new JSONObject();
                jsonObject.put("domain", PreferenceHelper.getMarket(FormActivity.this));
                jsonObject.put("email_address",emailField.getText().toString().trim());
                jsonObject.put("first_name",nameField.getText().toString().trim());
                jsonObject.put("last_name",lastNameField.getText().toString().trim());
                jsonObject.put("mobile_number",phoneField.getText().toString());
                jsonObject.put("country",selectedCountry);
                // The writer encodes with the platform default charset. Closing it below flushes
                // the whole body before getResponseCode sends the request and waits for the reply.
                OutputStreamWriter outputStreamWriter=new OutputStreamWriter(connection.getOutputStream());
                outputStreamWriter.write(jsonObject.toString());
                Log.e("jsonrequest","==="+jsonObject.toString());
                outputStreamWriter.close();

                // getResponseCode blocks until the server answers, and the branches below choose
                // how to read the reply based on this code.
                int cod = connection.getResponseCode();
                if(cod==HttpURLConnection.HTTP_OK)
                {
                    in = connection.getInputStream();
                }
                else{
                    in = connection.getErrorStream();
                }
                // readLine strips line breaks, so a body that spans lines is joined into one
                // string; a JSON reply still parses after this.
                if(cod==HttpURLConnection.HTTP_OK){
                    bin = new BufferedInputStream(connection.getInputStream());
                    InputStreamReader isr = new InputStreamReader(bin);
                    BufferedReader reader = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while((line = reader.readLine()) !=null){
                        sb.append(line);
                    }
                    result = sb.toString();
                }
                else if(cod==HttpURLConnection.HTTP_UNAUTHORIZED)
                {
                    // A 401 reply is read from the error stream and returned like a success body,
                    // so onPostExecute parses it too. handleResponse then acts only if that body
                    // has success set to true.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuffer buffer = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    result = buffer.toString();

                } else if(cod==HttpsURLConnection.HTTP_UNAVAILABLE)
                {
                    // For 503 the result stays null, so onPostExecute only dismisses the progress
                    // dialog while the maintenance dialog remains on screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogHelper.showMaintenanceDialog(FormActivity.this.getResources().getString(R.string.loop_maintenance), FormActivity.this);
                        }
                    });
                }

                else{
                    // Any other status, for example 404 or 500, returns null after this toast.
                    showSomethingWentWrong();
                }
            } catch (Exception e) {
                // This catches network errors, malformed URLs and JSONException from building the
                // body, so a failed submission ends with a toast and a null result instead of
                // crashing the worker thread.
                e.printStackTrace();
                showSomethingWentWrong();
            }
            return result;
        }

        /** Tells the user, on the UI thread, that the submission failed, in the market's wording. */
        private void showSomethingWentWrong() {
            FormActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact market value "loophaiti" uses the string resource; any other
                    // market gets the English literal.
                    if(PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti"))
                    {
                        Toast.makeText(getApplicationContext(),FormActivity.this.getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(),"Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Runs on the UI thread with the value doInBackground returned. The body is parsed once
         * here and passed on as text, which handleResponse parses again. A body that is not a JSON
         * object throws JSONException, which is caught below, so nothing else is shown.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if(result!=null)
                {
                    // The dialog is dismissed before the result is parsed, so a non-JSON body
                    // that throws JSONException does not leave the progress dialog on screen.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog=null;
                    }
                    JSONObject objResponse = new JSONObject(result);
                    handleResponse(objResponse.toString());
                }else{
                    // A null result means doInBackground already showed its own toast or
                    // maintenance dialog, so the only thing left to do is remove the progress
                    // dialog.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog=null;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread before doInBackground. It creates a dialog only when none is held,
         * so a second tap while a dialog is still up keeps that same dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (progressDialog == null) {
                    progressDialog = AppUtils.showProgressDialog(FormActivity.this);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shows a dialog only when the object has "success" equal to true. A false value or a missing
     * "success" key shows nothing. When "data" or "message" is missing, get throws JSONException,
     * which is logged. Example: {"success":true,"data":{"message":"Thanks"}} opens the dialog with
     * "Thanks".
     */
    private void handleResponse(String result) {
        try{
            Log.e("response",result);
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.has("success")) {
                boolean status = (boolean) jsonObject.get("success");
                if (status) {
                    Object message = jsonObject.getJSONObject("data").get("message");
                    if(message!=null) {
                        showMessageDialog(jsonObject.getJSONObject("data").get("message").toString());
                    }
                }
            }

        } catch(JSONException e){
            e.printStackTrace();
        }


    }
    /**
     * Finds every view in the layout set by onCreate, attaches the listeners and configures the
     * WebView. It must run after the country list is filled, because the adapter is built over
     * that list here.
     */
    private void init(){
        countrySpinner = findViewById(R.id.spinnercountry);
        // ArrayAdapter renders each CountryItem through its toString, in both the closed spinner
        // and the drop-down rows.
        ArrayAdapter<CountryItem> adapter = new ArrayAdapter<>(FormActivity.this, android.R.layout.simple_spinner_item,countries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
        countrySpinner.setOnItemSelectedListener(this);
        backButtonImage=findViewById(R.id.img_back);
        backButtonImage.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        countryCodePicker=findViewById(R.id.ccp);
        nameField=findViewById(R.id.edt_name);
        lastNameField=findViewById(R.id.edt_name2);
        titleView=findViewById(R.id.txt_title);
        titleView.setText("Submission Form");
        emailField=findViewById(R.id.edt_email_id);
        submitButton=findViewById(R.id.btnsubmit);
        phoneField=findViewById(R.id.edt_phone_number);
        webView=findViewById(R.id.webview);
        // The code picker keeps its own selection, apart from the spinner. This listener only
        // stores the plus-prefixed code and the name in countryCode and countryName and logs them;
        // the request body does not include them.
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.CountryChangeListener() {
            @Override
            public void onCountryChange(CountryItem selectedCountry) {
                countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();
                countryName = countryCodePicker.getSelectedCountryName();
                Log.e("Code===", "======" + countryCode+"\n"+countryCodePicker.getSelectedCountryCode()+"\n"+countryCodePicker.getSelectedCountryName()
                        +"\n"+countryCodePicker.getSelectedCountryNameCode());

            }
        });
        // Opens MainActivity with FLAG_ACTIVITY_NEW_TASK, the same as onBackPressed, and does not
        // call finish on this activity.
        backButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(FormActivity.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // The checks compare the untrimmed text against "", so a field holding only spaces counts
        // as filled. For example, a first name of "  " with empty email and phone still submits,
        // and first_name is then sent as "" after trimming.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits as soon as at least one of name, email or phone is filled in
                if(nameField.getText().toString().equals(""))
                {
                    if(emailField.getText().toString().equals("")){
                        if(phoneField.getText().toString().equals("")){
                            // Only reached when all three fields are exactly empty, and in that
                            // case no task is started.
                            Toast.makeText(FormActivity.this,"Please enter atleast one field.",Toast.LENGTH_LONG).show();
                            Log.e("else","===");
                        }else{
                            Log.e("if","===");
                            new SubmitTask().execute();
                        }

                    }else{
                        Log.e("if","===");
                        new SubmitTask().execute();
                    }

                }else {
                    Log.e("if","===");
                    new SubmitTask().execute();

                }

            }
        });
        // Enables JavaScript and DOM storage, turns off the built-in zoom controls and sets the
        // background from the app's colour resource.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setBackgroundColor(getResources().getColor(R.color.backgroundColor));



    }
    /**
     * Builds a dialog from the custom layout that shows the server's message. Its OK area closes
     * the dialog and opens MainActivity, so a successful submission leaves the form that way.
     */
    private void showMessageDialog(String text)
    {
        Dialog dialog = new Dialog(FormActivity.this);
        dialog.setContentView(R.layout.custom_dailog);
        // The transparent window background lets the layout's own shape and colours show, in place
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The animation style is set on the window attributes before show, so it applies when the
        // dialog appears and closes.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TextView deleteText = dialog.findViewById(R.id.tv_delete);
        LinearLayout linearLayout = dialog.findViewById(R.id.ll_main);
        LinearLayout linearLayout2 = dialog.findViewById(R.id.lin_ok);
        TextView txtMessage=dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(text);
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent=new Intent(FormActivity.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Uses position to index countries directly, which holds because the adapter was built over
     * that same list. Child 0 of the spinner is the view shown in its closed state, and it is
     * restyled to dark blue at 16 on each selection; setTextSize with one argument uses scaled
     * pixel units.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.e("selected","item"+position+"\n"+countries.get(position).getCountry());
        selectedCountry=countries.get(position).getCountry();
        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.app_dark_blue));
        ((TextView) parent.getChildAt(0)).setTextSize(16);
    }

    /**
     * Leaves selectedCountry at its last value, so a later submission still sends the previously
     * chosen country.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
