/*
 * Shows a contact screen with four tabbed forms, each posting a different kind of inquiry to its
 * own endpoint through the app's Retrofit service. onCreate inflates the layout and calls init,
 * which binds the views, picks French or English texts by market, fills three horizontal topic
 * lists and registers this activity as the one click listener. onClick either switches the visible
 * form or validates the tapped form's fields and, when the network is up and all checks pass,
 * calls the matching submit method. Every submit method shares the progressDialog field: the
 * dialog is shown before the request and dismissed and nulled in the response or failure path.
 */
package com.galneno.loop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;
import com.galneno.loop.adapter.CountryAdapter2;
import com.galneno.loop.adapter.CountryListAdapter;
import com.galneno.loop.adapter.CountryPickerAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callbacks.OnItemSelectListener;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiService;

/**
 * Acts as the click listener for the back arrow, the four tab headers and the four submit buttons,
 * and tells them apart by view id in onClick. Form 1 posts to contactEditorial, and forms 2 to 4
 * post to contactAdvertising, contactTechnicalSupport and contactMarketing.
 */
public class ContactUs_New extends AppCompatActivity implements View.OnClickListener {
    /**
     * These lists feed the topic of forms 2, 3 and 4 in that order; form 1 has no list, so its
     * request carries no topic.
     */
    RecyclerView optionList1, optionList2, optionList3;
    TextView form1Title, form1Description, form2Title, form2Description, form3Title,
            form3Description, form4Title, form4Description;
    LinearLayout tabButton1, tabButton2, tabButton3, tabButton4, form1Layout, form2Layout,
            form3Layout, form4Layout;
    /**
     * form1Title2 is the title input of form 1, while form1Title is the header text of tab 1; the
     * two are easy to confuse when editing.
     */
    EditText form1Message, form2Phone, form2Email, form2Subject, form2Message, form3Phone,
            form3Email, form3Subject, form3Message, form4Phone, form4Email, form4Subject,
            form4Message, form1Title2, form1Email;

    Button form1Button, form2Button, form3Button, form4Button;
    /**
     * Non-null while a request started here is awaiting its reply. The submit methods create it
     * only when it is null, and the callbacks set it back to null after dismissing it, so at most
     * one dialog is tracked at a time.
     */
    ProgressDialog progressDialog;
    Intent intent;
    PreferenceStore sessionHelper;
    AppUtils commonHelper;
    /**
     * The validation texts are assigned in init from the market branch, before any submit button
     * can be tapped. selectedTopic2 to selectedTopic4 hold the topic sent with forms 2 to 4; list
     * taps set them, and onClick overwrites them at submit time from the adapters' static
     * selectedPosition.
     */
    String introHtml, subjectEmptyMessage, messageEmptyMessage, phoneEmptyMessage,
            emailEmptyMessage, emailInvalidMessage, titleEmptyMessage, selectedTopic2, selectedTopic3,
            selectedTopic4;
    /**
     * All three adapters share this list and onClick reads it by index, so its order fixes what a
     * position means: 0 is Advertise with us, 1 Marketing, 2 Technical Support, 3 Editorial. The
     * texts stay English in every market.
     */
    ArrayList<String> topicList;
    ApiService apiService;
    FirebaseAnalytics analytics;
    ImageView backImage, appTitleImage;
    TextView titleText;
    WebView webView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us_new);
        init();
    }

    /**
     * Must run after setContentView, because every findViewById here looks up a view in the
     * inflated layout; an id the layout lacks would leave its field null and fail at the first
     * call made on it.
     */
    private void init() {
        commonHelper = new AppUtils(this);
        sessionHelper = new PreferenceStore(this);
        // The service is built once here and reused by all four submit methods; commonHelper
        // supplies the network check, the no-internet toast, the progress dialog and the
        // maintenance dialog used later.
        apiService = ApiClient.getClient(this).create(ApiService.class);
        intent = getIntent();

        analytics = FirebaseAnalytics.getInstance(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        commonHelper.setLightStatusBar(this);
        backImage = findViewById(R.id.img_back);
        titleText = findViewById(R.id.txt_title);
        appTitleImage = findViewById(R.id.img_app_title);
        // The logo image is hidden and a text title shown instead; the English title set here is
        // replaced by a French one further down when the market is loophaiti.
        appTitleImage.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("Contact Us");
        tabButton1 = findViewById(R.id.linearbtn1);
        tabButton2 = findViewById(R.id.linearbtn2);
        tabButton3 = findViewById(R.id.linearbtn3);
        tabButton4 = findViewById(R.id.linearbtn4);
        form1Layout = findViewById(R.id.linearform1);
        form2Layout = findViewById(R.id.linearform2);
        form3Layout = findViewById(R.id.linearform3);
        form4Layout = findViewById(R.id.linearform4);
        form1Title = findViewById(R.id.txttitle11);
        form1Description = findViewById(R.id.txttitle12);
        form2Title = findViewById(R.id.txttitle21);
        form2Description = findViewById(R.id.txttitle22);
        form3Title = findViewById(R.id.txttitle31);
        form3Description = findViewById(R.id.txttitle32);
        form4Title = findViewById(R.id.txttitle41);
        form4Description = findViewById(R.id.txttitle42);
        // Only the exact market string loophaiti selects French. In that branch the four tab
        // headers get French titles and descriptions; in the other branch the headers keep the
        // text the layout gives them, and only the validation messages are assigned.
        if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
            form1Title.setText("Contacter la rédaction");
            form1Description.setText("Si vous souhaitez entrer en contact avec notre équipe éditoriale ou si vous avez un problème avec le contenu d'un article ou d'une vidéo, veuillez utiliser cette option.");
            form2Title.setText("Contacter l'équipe Publicité");
            form2Description.setText("Si vous souhaitez faire de la publicité avec nous sur [sur le site Web de Coral Daily], veuillez utiliser cette option.");
            form3Title.setText("Contacter l'assistance technique");
            form3Description.setText("Si vous rencontrez un problème technique sur notre site Web ou nos applications, veuillez signaler le problème ici.");
            form4Title.setText("Contacter le service marketing");
            form4Description.setText("Si vous souhaitez vous associer à nous dans le cadre d'un partenariat, notre équipe marketing aimerait connaître vos idées ici.");
            emailEmptyMessage = "Veuillez saisir une adresse e-mail.";
            emailInvalidMessage = "Veuillez saisir une adresse e-mail valide.";
            titleEmptyMessage = "Veuillez entrer le titre";
            messageEmptyMessage= "Veuillez entrer un message";
            subjectEmptyMessage = "Veuillez entrer le sujet";
            phoneEmptyMessage = "Veuillez entrer le numéro de téléphone.";
            titleText.setText("Nous contacter");
        } else {
            emailEmptyMessage = "Please enter email address.";
            emailInvalidMessage = "Please enter valid email address.";
            titleEmptyMessage = "Please enter title.";
            messageEmptyMessage= "Please enter message.";
            subjectEmptyMessage = "Please enter subject.";
            phoneEmptyMessage = "Please enter phone number.";
        }

        form1Button = findViewById(R.id.btnnext);
        form2Button = findViewById(R.id.btnnext2);
        form3Button = findViewById(R.id.btnnext3);
        form4Button = findViewById(R.id.btnnext4);
        //form1
        form1Title2 = findViewById(R.id.edt_title);
        form1Email = findViewById(R.id.edt_email_id);
        form1Message = findViewById(R.id.edt_message);
        // Each message box scrolls inside itself: at most six lines are drawn, and the scroller,
        // scrollbar and ScrollingMovementMethod let the user move through longer text instead of
        // the box growing with it.
        form1Message.setScroller(new Scroller(this));
        form1Message.setMaxLines(6);
        form1Message.setVerticalScrollBarEnabled(true);
        form1Message.setMovementMethod(new ScrollingMovementMethod());

        form2Phone = findViewById(R.id.edt_phone_number);
        form2Email = findViewById(R.id.edt_email_id2);
        form2Subject = findViewById(R.id.edt_subject);
        form2Message = findViewById(R.id.edt_message2);
        form2Message.setScroller(new Scroller(this));
        form2Message.setMaxLines(6);
        form2Message.setVerticalScrollBarEnabled(true);
        form2Message.setMovementMethod(new ScrollingMovementMethod());

        form3Phone = findViewById(R.id.edt_phone_number3);
        form3Email = findViewById(R.id.edt_email_id3);
        form3Subject = findViewById(R.id.edt_subject3);
        form3Message = findViewById(R.id.edt_message3);
        form3Message.setScroller(new Scroller(this));
        form3Message.setMaxLines(6);
        form3Message.setVerticalScrollBarEnabled(true);
        form3Message.setMovementMethod(new ScrollingMovementMethod());

        form4Phone = findViewById(R.id.edt_phone_number4);
        form4Email = findViewById(R.id.edt_email_id4);
        form4Subject = findViewById(R.id.edt_subject4);
        form4Message = findViewById(R.id.edt_message4);
        form4Message.setScroller(new Scroller(this));
        form4Message.setMaxLines(6);
        form4Message.setVerticalScrollBarEnabled(true);
        form4Message.setMovementMethod(new ScrollingMovementMethod());

        optionList1 = findViewById(R.id.simpleGridView);
        optionList2 = findViewById(R.id.simpleGridView3);
        optionList3 = findViewById(R.id.simpleGridView4);

        topicList = new ArrayList<>();
        topicList.add("Advertise with us");
        topicList.add("Marketing");
        topicList.add("Technical Support");
        topicList.add("Editorial");
        // Each list shows its items left to right in a single row.
        optionList1.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        optionList2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        optionList3.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Each adapter class keeps its marked item in a static selectedPosition, set before the
        // adapter is built so the list opens with that item marked. Traced through topicList, form
        // 2 starts on index 0, Advertise with us; form 3 on 2, Technical Support; form 4 on 1,
        // Marketing. Because the field is static, one value is shared by every instance of that
        // adapter class, and it is set again here on each onCreate.
        CountryAdapter2.selectedPosition = 0;
        // The callback stores the tapped topic in selectedTopic2; when it fires is up to the
        // adapter.
        CountryAdapter2 adapter1 = new CountryAdapter2(topicList, this, new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                selectedTopic2 = topicList.get(position);

            }
        });
        CountryListAdapter.selectedPosition = 2;
        CountryListAdapter adapter2 = new CountryListAdapter(topicList, this, new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                selectedTopic3 = topicList.get(position);
            }
        });
        CountryPickerAdapter.selectedPosition = 1;
        CountryPickerAdapter adapter3 = new CountryPickerAdapter(topicList, this, new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                selectedTopic4 = topicList.get(position);
            }
        });

        optionList1.setAdapter(adapter1);
        optionList2.setAdapter(adapter2);
        optionList3.setAdapter(adapter3);

        // Every clickable view is routed to onClick below.
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        tabButton1.setOnClickListener(this);
        tabButton2.setOnClickListener(this);
        tabButton3.setOnClickListener(this);
        tabButton4.setOnClickListener(this);

        form1Button.setOnClickListener(this);
        form2Button.setOnClickListener(this);
        form3Button.setOnClickListener(this);
        form4Button.setOnClickListener(this);
        // The toolbar and back arrow are tinted from color resources rather than the theme.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.backgroundColor));
        backImage.setColorFilter(ContextCompat.getColor(this, R.color.app_dark_blue));

        webView = findViewById(R.id.web_view_contactus);
        webView.getSettings().setJavaScriptEnabled(true);

        // The intro paragraph follows the same market test as the headers above, French for
        // loophaiti and English otherwise.
        if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
            introHtml = "<html><body><p>Merci de votre intérêt pour Coral Daily. Notre équipe opère dans toute la Caraïbe et nous aimerions nous assurer d'acheminer votre requête à la bonne équipe. Veuillez sélectionner l'une des options ci-dessous, qui représente le mieux le service que vous essayez de joindre.</p></body></html>";
        } else {
            introHtml = "<html><body><p>Thank you for your interest in Coral Daily. Our team operates throughout the Caribbean and we'd like to ensure we get your request to the right place. Please select one of the options below, which best represents the department you are trying to get in touch.</p></body></html>";
        }
        // loadData renders the intro HTML with a UTF-8 charset so the French accented letters show
        // as written; long-press on the view is turned off after loading.
        webView.loadData(introHtml, "text/html; charset=utf-8", "utf-8");
        webView.setLongClickable(false);
    }

    @Override
    public void onClick(View v) {
        // The four tab cases run the same three steps for a different index: mark the tapped
        // header with bg_comment_new and the others with bg_contact_back, show only its form, and
        // colour its title and description white and the rest gray. A change to the tab look has
        // to be made in all four cases to keep them matching.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.linearbtn1:
                tabButton2.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton3.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton4.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton1.setBackground(getResources().getDrawable(R.drawable.bg_comment_new));

                form1Layout.setVisibility(View.VISIBLE);
                form2Layout.setVisibility(View.GONE);
                form3Layout.setVisibility(View.GONE);
                form4Layout.setVisibility(View.GONE);

                form1Title.setTextColor(getResources().getColor(R.color.white));
                form1Description.setTextColor(getResources().getColor(R.color.white));

                form2Title.setTextColor(getResources().getColor(R.color.gray));
                form2Description.setTextColor(getResources().getColor(R.color.gray));
                form3Title.setTextColor(getResources().getColor(R.color.gray));
                form3Description.setTextColor(getResources().getColor(R.color.gray));
                form4Title.setTextColor(getResources().getColor(R.color.gray));
                form4Description.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.linearbtn2:
                tabButton1.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton3.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton4.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton2.setBackground(getResources().getDrawable(R.drawable.bg_comment_new));

                form1Layout.setVisibility(View.GONE);
                form2Layout.setVisibility(View.VISIBLE);
                form3Layout.setVisibility(View.GONE);
                form4Layout.setVisibility(View.GONE);

                form1Title.setTextColor(getResources().getColor(R.color.gray));
                form1Description.setTextColor(getResources().getColor(R.color.gray));

                form2Title.setTextColor(getResources().getColor(R.color.white));
                form2Description.setTextColor(getResources().getColor(R.color.white));
                form3Title.setTextColor(getResources().getColor(R.color.gray));
                form3Description.setTextColor(getResources().getColor(R.color.gray));
                form4Title.setTextColor(getResources().getColor(R.color.gray));
                form4Description.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.linearbtn3:
                tabButton2.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton1.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton4.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton3.setBackground(getResources().getDrawable(R.drawable.bg_comment_new));

                form1Layout.setVisibility(View.GONE);
                form2Layout.setVisibility(View.GONE);
                form3Layout.setVisibility(View.VISIBLE);
                form4Layout.setVisibility(View.GONE);

                form1Title.setTextColor(getResources().getColor(R.color.gray));
                form1Description.setTextColor(getResources().getColor(R.color.gray));

                form2Title.setTextColor(getResources().getColor(R.color.gray));
                form2Description.setTextColor(getResources().getColor(R.color.gray));
                form3Title.setTextColor(getResources().getColor(R.color.white));
                form3Description.setTextColor(getResources().getColor(R.color.white));
                form4Title.setTextColor(getResources().getColor(R.color.gray));
                form4Description.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.linearbtn4:
                tabButton2.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton3.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton1.setBackground(getResources().getDrawable(R.drawable.bg_contact_back));
                tabButton4.setBackground(getResources().getDrawable(R.drawable.bg_comment_new));

                form1Layout.setVisibility(View.GONE);
                form2Layout.setVisibility(View.GONE);
                form3Layout.setVisibility(View.GONE);
                form4Layout.setVisibility(View.VISIBLE);

                form1Title.setTextColor(getResources().getColor(R.color.gray));
                form1Description.setTextColor(getResources().getColor(R.color.gray));

                form2Title.setTextColor(getResources().getColor(R.color.gray));
                form2Description.setTextColor(getResources().getColor(R.color.gray));
                form3Title.setTextColor(getResources().getColor(R.color.gray));
                form3Description.setTextColor(getResources().getColor(R.color.gray));
                form4Title.setTextColor(getResources().getColor(R.color.white));
                form4Description.setTextColor(getResources().getColor(R.color.white));
                break;
            // Each submit case checks the network first, so an offline tap shows the no-internet
            // toast and validates nothing. The checks then run in order, and the first failing one
            // shows its toast and stops; for example, an empty title with a bad email shows only
            // the title message. Emptiness is tested on the raw text, so spaces alone pass, and
            // the submit method then trims them to an empty string.
            case R.id.btnnext:
                if (commonHelper.isNetworkAvailable()) {
                    if (form1Title2.getText().toString().equals("")) {
                        Toast.makeText(this, titleEmptyMessage, Toast.LENGTH_LONG).show();
                    } else if (form1Email.getText().toString().equals("")) {
                        Toast.makeText(this, emailEmptyMessage, Toast.LENGTH_LONG).show();
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(form1Email.getText().toString()).matches()) {
                        Toast.makeText(this, emailInvalidMessage, Toast.LENGTH_LONG).show();
                    } else if (form1Message.getText().toString().equals("")) {
                        Toast.makeText(this, messageEmptyMessage, Toast.LENGTH_LONG).show();
                    } else {
                        submitForm1();
                    }
                } else {
                    commonHelper.showNoInternetToast(this);
                }
                break;
            // Forms 2 to 4 check phone, email, email format, subject and message in that order;
            // form 1 has no phone or subject and asks for a title instead. The phone is only
            // tested for emptiness, so any non-empty text is accepted.
            case R.id.btnnext2:
                if (commonHelper.isNetworkAvailable()) {
                    if (form2Phone.getText().toString().equals("")) {
                        Toast.makeText(this, phoneEmptyMessage, Toast.LENGTH_LONG).show();
                    } else if (form2Email.getText().toString().equals("")) {
                        Toast.makeText(this, emailEmptyMessage, Toast.LENGTH_LONG).show();
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(form2Email.getText().toString()).matches()) {
                        Toast.makeText(this, emailInvalidMessage, Toast.LENGTH_LONG).show();
                    } else if (form2Subject.getText().toString().equals("")) {
                        Toast.makeText(this, subjectEmptyMessage, Toast.LENGTH_LONG).show();
                    } else if (form2Message.getText().toString().equals("")) {
                        Toast.makeText(this, messageEmptyMessage, Toast.LENGTH_LONG).show();
                    } else {
                        // Sends the topic that this tab's list marks.
                        selectedTopic2 = topicList.get(CountryAdapter2.selectedPosition);
                        submitForm2();
                    }
                } else {
                    commonHelper.showNoInternetToast(this);
                }

                break;
            case R.id.btnnext3:
                if (commonHelper.isNetworkAvailable()) {
                    if (form3Phone.getText().toString().equals("")) {
                        Toast.makeText(this, phoneEmptyMessage, Toast.LENGTH_LONG).show();
                    } else if (form3Email.getText().toString().equals("")) {
                        Toast.makeText(this, emailEmptyMessage, Toast.LENGTH_LONG).show();
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(form3Email.getText().toString()).matches()) {
                        Toast.makeText(this, emailInvalidMessage, Toast.LENGTH_LONG).show();
                    } else if (form3Subject.getText().toString().equals("")) {
                        Toast.makeText(this, subjectEmptyMessage, Toast.LENGTH_LONG).show();
                    } else if (form3Message.getText().toString().equals("")) {
                        Toast.makeText(this, messageEmptyMessage, Toast.LENGTH_LONG).show();
                    } else {
                        // Sends the topic that this tab's list marks.
                        selectedTopic3 = topicList.get(CountryListAdapter.selectedPosition);
                        submitForm3();
                    }
                } else {
                    commonHelper.showNoInternetToast(this);
                }
                break;
            case R.id.btnnext4:
                if (commonHelper.isNetworkAvailable()) {
                    if (form4Phone.getText().toString().equals("")) {
                        Toast.makeText(this, phoneEmptyMessage, Toast.LENGTH_LONG).show();
                    } else if (form4Email.getText().toString().equals("")) {
                        Toast.makeText(this, emailEmptyMessage, Toast.LENGTH_LONG).show();
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(form4Email.getText().toString()).matches()) {
                        Toast.makeText(this, emailInvalidMessage, Toast.LENGTH_LONG).show();
                    } else if (form4Subject.getText().toString().equals("")) {
                        Toast.makeText(this, subjectEmptyMessage, Toast.LENGTH_LONG).show();
                    } else if (form4Message.getText().toString().equals("")) {
                        Toast.makeText(this, messageEmptyMessage, Toast.LENGTH_LONG).show();
                    } else {
                        // Sends the topic that this tab's list marks.
                        selectedTopic4 = topicList.get(CountryPickerAdapter.selectedPosition);
                        submitForm4();
                    }
                } else {
                    commonHelper.showNoInternetToast(this);
                }
                break;
        }
    }

    /**
     * Sends form 1 with enqueue, so this method returns before the reply arrives. The try covers
     * only building and queuing the call; exceptions thrown later inside the callbacks are not
     * caught here. The trimmed title, message and email go out with the market string and the
     * constant 1, and each form sends its own constant from 1 to 4.
     */
    private void submitForm1() {
        try {
            // A dialog is created only when none exists. A second tap while a request is pending
            // therefore shows no new dialog but still queues another request; the first reply
            // dismisses and nulls the dialog, and the later one finds it null and skips that step.
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(this);
                progressDialog.show();
            }
            apiService.contactEditorial(form1Title2.getText().toString().trim(),
                    form1Message.getText().toString().trim(), form1Email.getText().toString().trim(),
                    PreferenceHelper.getMarket(this), "1").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
                    // Retrofit on Android delivers this callback on the main thread, so views and
                    // toasts can be touched directly.
                    String message = null;
                    // The dialog is closed before any branch, so each HTTP outcome, success or
                    // error, ends the loading state.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Success needs a 2xx status, a body, and a success key in it; any value
                    // counts, even false, since only the key's presence is checked. The user sees
                    // the message under data, and the fields are cleared only after that toast, so
                    // a 2xx reply without the success key leaves the form filled and shows
                    // nothing.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JsonObject o = response.body();
                            if (o != null) {
                                if (o.get("success") != null) {
                                    Log.e("response", "=====" + o.toString());
                                    JsonObject result = response.body().getAsJsonObject("data");
                                    message = result.get("message").getAsString();
                                    Toast.makeText(ContactUs_New.this, message, Toast.LENGTH_LONG).show();
                                    form1Message.setText("");
                                    form1Email.setText("");
                                    form1Title2.setText("");
                                }
                            }

                        }
                    } else if (response.code() == 401) {
                        // On 401 the error body is read as text and parsed; message1 is a second
                        // parse of the first object's text and holds the same content. Under
                        // error, username and varifymail are each shown as their own toast when
                        // present, so both may appear one after the other. A missing error object
                        // or an unreadable body throws and lands in the catch, so nothing is
                        // shown.
                        JSONObject message1 = null;
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response.errorBody().string());
                            message1 = new JSONObject(String.valueOf(jsonObject1));
                            JSONObject error = message1.getJSONObject("error");
                            if (error.has("username")) {
                                if (error.getString("username") != null) {
                                    String username = error.getString("username");
                                    Toast.makeText(getApplicationContext(), username, Toast.LENGTH_LONG).show();
                                }
                            }

                            if (error.has("varifymail")) {
                                if (error.getString("varifymail") != null) {
                                    String email = error.getString("varifymail");
                                    Toast.makeText(getApplicationContext(), email, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // unreadable error body: nothing is shown
                        }

                    } else if (response.code() == 429) {
                        // On 429 only error.message is shown, parsed the same way as in the 401
                        // case.
                        JSONObject message1 = null;
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response.errorBody().string());
                            message1 = new JSONObject(String.valueOf(jsonObject1));
                            JSONObject error = message1.getJSONObject("error");
                            if (error.has("message")) {
                                if (error.getString("message") != null) {
                                    String username = error.getString("message");
                                    Toast.makeText(getApplicationContext(), username, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // unreadable error body: nothing is shown
                        }
                    } else if (response.code() == 503) {
                        // A 503 status opens the maintenance dialog with the loop_maintenance text
                        // instead of showing a toast.
                        commonHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance),ContactUs_New.this);
                    } else {
                        // Any other status gets the generic error, taken from a string resource
                        // for loophaiti and written as fixed English text otherwise;
                        // handleSubmitFailure makes the same choice.
                        if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> apiCall, Throwable throwable) {
                    // Runs when no HTTP reply is delivered, for example on a network error or when
                    // the body cannot be converted.
                    handleSubmitFailure();
                }
            });
        } catch (Exception e) {
            // Reached only if building or queuing the call throws; the dialog opened above is
            // closed because no callback would be left to close it.
            Log.d("==", "Exception=" + e);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Follows the same flow as submitForm1 but posts to contactAdvertising with the constant 2.
     * The status branches match those of form 1, and on success all four form 2 fields are
     * cleared.
     */
    private void submitForm2() {
        // Writes the device id to the debug log before sending; the id is not part of the request.
        Log.d("CallApiForSignin=%s", commonHelper.getDeviceId());
        try {
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(this);
                progressDialog.show();
            }
            // The argument order is set by ApiService: phone, message, email, topic, subject,
            // market, then the form constant. Swapping two String arguments would still compile
            // but send the values under the wrong names.
            apiService.contactAdvertising(form2Phone.getText().toString().trim(),
                    form2Message.getText().toString().trim(), form2Email.getText().toString().trim(), selectedTopic2,
                    form2Subject.getText().toString().trim(),
                    PreferenceHelper.getMarket(this), "2").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
                    String message = null;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JsonObject o = response.body();
                            if (o != null) {
                                if (o.get("success") != null) {
                                    Log.e("response", "=====" + o.toString());
                                    JsonObject result = response.body().getAsJsonObject("data");
                                    message = result.get("message").getAsString();
                                    Toast.makeText(ContactUs_New.this, message, Toast.LENGTH_LONG).show();
                                    form2Phone.setText("");
                                    form2Email.setText("");
                                    form2Subject.setText("");
                                    form2Message.setText("");
                                }
                            }

                        }
                    } else if (response.code() == 401) {
                        JSONObject message1 = null;
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response.errorBody().string());
                            message1 = new JSONObject(String.valueOf(jsonObject1));
                            JSONObject error = message1.getJSONObject("error");
                            if (error.has("username")) {
                                if (error.getString("username") != null) {
                                    String username = error.getString("username");
                                    Toast.makeText(getApplicationContext(), username, Toast.LENGTH_LONG).show();
                                }
                            }

                            if (error.has("varifymail")) {
                                if (error.getString("varifymail") != null) {
                                    String email = error.getString("varifymail");
                                    Toast.makeText(getApplicationContext(), email, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // unreadable error body: nothing is shown
                        }

                    } else if (response.code() == 429) {
                        JSONObject message1 = null;
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response.errorBody().string());
                            message1 = new JSONObject(String.valueOf(jsonObject1));
                            JSONObject error = message1.getJSONObject("error");
                            if (error.has("message")) {
                                if (error.getString("message") != null) {
                                    String username = error.getString("message");
                                    Toast.makeText(getApplicationContext(), username, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // unreadable error body: nothing is shown
                        }
                    } else if (response.code() == 503) {
                        commonHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance),ContactUs_New.this);
                    } else {
                        if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> apiCall, Throwable throwable) {
                    handleSubmitFailure();
                }
            });
        } catch (Exception e) {
            Log.d("==", "Exception=" + e);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Follows the same flow to contactTechnicalSupport with the constant 3. Unlike the other
     * forms, it logs the raw body before closing the dialog, and its 401 branch reads no error
     * body.
     */
    private void submitForm3() {
        Log.d("CallApiForSignin=%s", commonHelper.getDeviceId());
        try {
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(this);
                progressDialog.show();
            }
            apiService.contactTechnicalSupport(form3Phone.getText().toString().trim(),
                    form3Message.getText().toString().trim(), form3Email.getText().toString().trim(), selectedTopic3,
                    form3Subject.getText().toString().trim(),
                    PreferenceHelper.getMarket(this), "3").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
                    String message = null;
                    Log.e("response", "=====" + response.body());
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JsonObject o = response.body();
                            if (o != null) {
                                if (o.get("success") != null) {
                                    Log.e("response", "=====" + o.toString());
                                    JsonObject result = response.body().getAsJsonObject("data");
                                    message = result.get("message").getAsString();
                                    Toast.makeText(ContactUs_New.this, message, Toast.LENGTH_LONG).show();
                                    form3Phone.setText("");
                                    form3Email.setText("");
                                    form3Subject.setText("");
                                    form3Message.setText("");

                                }
                            }

                        }
                    } else if (response.code() == 401) {
                        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 429) {
                        JSONObject message1 = null;
                        JSONObject jsonObject1 = null;
                        try {
                            // Same parsing as the 429 case of submitForm1: only error.message
                            // reaches the user.
                            jsonObject1 = new JSONObject(response.errorBody().string());
                            message1 = new JSONObject(String.valueOf(jsonObject1));
                            JSONObject error = message1.getJSONObject("error");
                            if (error.has("message")) {
                                if (error.getString("message") != null) {
                                    String username = error.getString("message");
                                    Toast.makeText(getApplicationContext(), username, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // unreadable error body: nothing is shown
                        }
                    } else if (response.code() == 503) {
                        commonHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance),ContactUs_New.this);
                    } else {
                        if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> apiCall, Throwable throwable) {
                    handleSubmitFailure();
                }
            });
        } catch (Exception e) {
            Log.d("==", "Exception=" + e);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Follows the same flow to contactMarketing with the constant 4. Its status handling matches
     * submitForm1 and submitForm2, including the username and varifymail toasts on 401.
     */
    private void submitForm4() {
        Log.d("CallApiForSignin=%s", commonHelper.getDeviceId());
        try {
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(this);
                progressDialog.show();
            }
            // selectedTopic4 was set in onClick just before this call from
            // CountryPickerAdapter.selectedPosition, so it reflects the item marked in the third
            // list at the moment of the tap.
            apiService.contactMarketing(form4Phone.getText().toString().trim(),
                    form4Message.getText().toString().trim(), form4Email.getText().toString().trim(), selectedTopic4,
                    form4Subject.getText().toString().trim(),
                    PreferenceHelper.getMarket(this), "4").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
                    String message = null;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JsonObject o = response.body();
                            if (o != null) {
                                if (o.get("success") != null) {
                                    Log.e("response", "=====" + o.toString());
                                    JsonObject result = response.body().getAsJsonObject("data");
                                    message = result.get("message").getAsString();
                                    Toast.makeText(ContactUs_New.this, message, Toast.LENGTH_LONG).show();
                                    // The four form 4 inputs are cleared only on the success path;
                                    // every error branch leaves the user's text in place so it can
                                    // be sent again.
                                    form4Phone.setText("");
                                    form4Email.setText("");
                                    form4Subject.setText("");
                                    form4Message.setText("");

                                }
                            }

                        }
                    } else if (response.code() == 401) {
                        // The 401 body is parsed exactly as in submitForm1, and a body without an
                        // error object shows nothing.
                        JSONObject message1 = null;
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response.errorBody().string());
                            message1 = new JSONObject(String.valueOf(jsonObject1));
                            JSONObject error = message1.getJSONObject("error");
                            if (error.has("username")) {
                                if (error.getString("username") != null) {
                                    String username = error.getString("username");
                                    Toast.makeText(getApplicationContext(), username, Toast.LENGTH_LONG).show();
                                }
                            }

                            if (error.has("varifymail")) {
                                if (error.getString("varifymail") != null) {
                                    String email = error.getString("varifymail");
                                    Toast.makeText(getApplicationContext(), email, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // unreadable error body: nothing is shown
                        }

                    } else if (response.code() == 429) {
                        JSONObject message1 = null;
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response.errorBody().string());
                            message1 = new JSONObject(String.valueOf(jsonObject1));
                            JSONObject error = message1.getJSONObject("error");
                            if (error.has("message")) {
                                if (error.getString("message") != null) {
                                    String username = error.getString("message");
                                    Toast.makeText(getApplicationContext(), username, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // unreadable error body: nothing is shown
                        }
                    } else if (response.code() == 503) {
                        commonHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance),ContactUs_New.this);
                    } else {
                        if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> apiCall, Throwable throwable) {
                    handleSubmitFailure();
                }
            });
        } catch (Exception e) {
            Log.d("==", "Exception=" + e);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Shared failure path for all four submit methods. It nulls progressDialog even when the
     * dialog was not showing, unlike the response paths, which null it only after dismissing a
     * visible one; after a failure the next submit therefore always builds a new dialog.
     */
    private void handleSubmitFailure() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // The message is chosen by market in the same way as the final else branch of each
        // onResponse, so a failure with no reply and an unexpected status look the same to the
        // user.
        if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }
}
