/*
 * Lets the reader choose one of three text zoom levels, 70, 100 or 120 percent, and previews the
 * choice on a sample paragraph in a WebView. init reads the launch extras, restores the saved zoom
 * from preferences as a string, marks the matching tick and loads the sample HTML. onClick then
 * stores a new choice and applies it to the preview at once. onBackPressed uses the name extra to
 * decide whether to close or to reopen the article given by NodeId.
 */
package com.galneno.loop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galneno.loop.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

public class FontSizeActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton,smallTick,mediumTick,largeTick;
    TextView largeText,previewText,titleText,smallText, mediumText,previewLabel;
    PreferenceStore preferences;
    /**
     * fontZoom holds the zoom as text, the same string form that is kept in preferences.
     */
    String fontZoom,fontSettingOpen,name,nodeId;
    AppUtils appUtils;
    AppSession dataHelper;

    Intent intent;
    FirebaseAnalytics analytics;
    LinearLayout smallLayout,mediumLayout,largeLayout;
    WebView previewView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);

        appUtils = new AppUtils(this);
        appUtils.setLightStatusBar(this);
        dataHelper = new AppSession(this);
        preferences = new PreferenceStore(this);

        init();
    }



    private void init() {
        intent = getIntent();
        if(intent !=null)
        {
            name=intent.getStringExtra("name");

            // The FontSettingOpen and NodeId extras are read only when FontSettingOpen is present,
            // so nodeId stays null otherwise; the value "Open" is also saved to preferences.
            if(intent.getStringExtra("FontSettingOpen")!=null)
            {
                fontSettingOpen=intent.getStringExtra("FontSettingOpen");
                nodeId=intent.getStringExtra("NodeId");
                if (fontSettingOpen.equals("Open")) {
                    preferences.setFontSettingOpen("Open");
                }
            }

        }
        titleText = (TextView) findViewById(R.id.txt_title);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        smallText = (TextView) findViewById(R.id.txt_font_small);
        mediumText = (TextView) findViewById(R.id.txt_medium_font);
        largeText = (TextView) findViewById(R.id.txt_large_font);
        previewLabel = (TextView) findViewById(R.id.txt_preview);
        smallLayout=(LinearLayout)findViewById(R.id.linearSmall);
        mediumLayout=(LinearLayout)findViewById(R.id.linearMedium);
        largeLayout=(LinearLayout)findViewById(R.id.linearLarge);
        smallTick=(ImageView)findViewById(R.id.imgSmallTick);
        mediumTick=(ImageView)findViewById(R.id.imgMediumTick);
        largeTick=(ImageView)findViewById(R.id.imgLargeTick);
        previewText=(TextView)findViewById(R.id.txtpreviewtext);
        previewView=(WebView)findViewById(R.id.web_view_priview);

        previewView.getSettings().setJavaScriptEnabled(true);



        // A non-empty stored size is parsed and applied as the WebView text zoom, so "120" gives
        // 120 percent and shows only the large tick. A numeric value other than 70, 100 or 120
        // sets the zoom but marks no tick, and non-numeric text makes parseInt throw
        // NumberFormatException.
        if(preferences.getSelectedFontSize()!=null&&!preferences.getSelectedFontSize().equals(""))
        {
            fontZoom=preferences.getSelectedFontSize();
            previewView.getSettings().setTextZoom(Integer.parseInt(fontZoom));
           if(fontZoom.equals("70"))
           {
               smallTick.setVisibility(View.VISIBLE);
           }
           if(fontZoom.equals("100"))
           {
               mediumTick.setVisibility(View.VISIBLE);
           }
            if(fontZoom.equals("120"))
            {
                largeTick.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // With nothing stored, 100 is saved first, so later reads return the same default that
            // is applied here.
            preferences.setSelectedFontSize("100");
            previewView.getSettings().setTextZoom(Integer.parseInt(preferences.getSelectedFontSize()));
            mediumTick.setVisibility(View.VISIBLE);
        }


        previewView.setBackgroundColor(Color.WHITE);

        // This local string shadows the previewText TextView field, so the field is left untouched
        // here.
        String previewText="";
        if (preferences.getMarket().equals("loophaiti")) {
            // loophaiti gets a French sample paragraph written with Unicode escapes for its
            // accented letters; other markets use the preview_text string resource.
            previewText="A l\u2019\u00E9chelle des Cara\u00EFbes, Loop est la source #1 pour votre contenu local, r\u00E9gional et mondial. Nous offrons la meilleure couverture sur ce qui se passe dans les domaines du sport, du divertissement, du style de vie, des affaires, entre autres. Avec notre \u00E9quipe de journalistes professionnels et passion\u00E9s travaillant dans chaque march\u00E9 local, nous prenons plaisir \u00E0 \u00EAtre votre lieu de pr\u00E9dilection pour un contenu inspirant, \u00E9difiant, innovant et fiable, mettant en lumi\u00E8re Ha\u00EFti, la Cara\u00EFbe et le monde en g\u00E9n\u00E9ral.";
        }
        else
        {
            previewText=getResources().getString(R.string.preview_text);
        }

        // The sample is wrapped in HTML whose style loads Poppins-Regular from the app assets and
        // sets a 28px line height, so the preview looks like article text at the chosen zoom.
        String htmlText="<html><head><font color='#979797'><style type=text/css>.first-letter {\n" +
                "color:#B5072F; float:left;font-size:48px;line-height:45px;}a:link, a:visited {\n" +
                " color:#B5072F;\n" +
                "  text-align: center;\n" +
                "  text-decoration: underline;\n" +
                "}@font-face {font-family: Poppins-Regular;src: url(file:///android_asset/Poppins-Regular.ttf)}body {font-family: Poppins-Regular; line-height: 28px}" +
                ",a{color:#c2272d;}" +
                "</font></style></head><body>" + previewText
                + "</body></html>";

        // With a null base URL the page comes straight from the string, and the text zoom set
        // above applies to it as it renders.
        previewView.loadDataWithBaseURL(null,htmlText, "text/html", "utf-8", null);

        if (preferences.getMarket().equals("loophaiti")) {
            titleText.setText("Taille de police");
            smallText.setText("Petite");
            mediumText.setText("Moyenne");
            largeText.setText("Grande");
            previewLabel.setText("Aper\u00E7u du texte");
        }
        else
        {
        // Only the title is set here; outside loophaiti the three size labels and the preview
        // label keep their layout text.
        titleText.setText(R.string.font);
        }

        // One handler, onClick, serves the back arrow and all three size rows by switching on the
        // view id.
        backButton.setOnClickListener(this);
        smallLayout.setOnClickListener(this);
        mediumLayout.setOnClickListener(this);
        largeLayout.setOnClickListener(this);
        analytics = FirebaseAnalytics.getInstance(this);

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so a non-empty name other than settings makes the
        // back press do nothing.
        if(name!=null&&!name.equals(""))
        {
            Log.e("acac",name);
            if(name.equals("settings")) {
                finish();
            }
        }
        else
        {
            // With an empty or missing name, the page name is saved and ArticleDetailActivity is
            // started with nodeId, which may be null. This screen then closes.
            PreferenceHelper.savePage(this, "FontSizeScreen");
            Intent intent = new Intent(this, ArticleDetailActivity.class);
            intent.putExtra("NodeId", nodeId);
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each size row shows its own tick, hides the other two, saves the zoom as text and sets
        // it on the WebView, so the preview changes without reloading; the small row, for example,
        // stores "70" and sets 70.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.linearSmall:
                smallTick.setVisibility(View.VISIBLE);
                mediumTick.setVisibility(View.GONE);
                largeTick.setVisibility(View.GONE);
                preferences.setSelectedFontSize("70");
                previewView.getSettings().setTextZoom(70);
                break;
            case R.id.linearMedium:
                smallTick.setVisibility(View.GONE);
                mediumTick.setVisibility(View.VISIBLE);
                largeTick.setVisibility(View.GONE);
                preferences.setSelectedFontSize("100");
                previewView.getSettings().setTextZoom(100);
                break;
            case R.id.linearLarge:
                smallTick.setVisibility(View.GONE);
                mediumTick.setVisibility(View.GONE);
                largeTick.setVisibility(View.VISIBLE);
                preferences.setSelectedFontSize("120");
                previewView.getSettings().setTextZoom(120);
                break;

        }
    }
}
