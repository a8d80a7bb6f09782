package com.galneno.loop.common;

import android.app.Application;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: a handle on the running instance and the font helpers the screens apply to their texts.
 * The fonts are loaded once from assets.
 */
public class AppController extends Application {

    private static AppController instance;
    private final Map<String, Typeface> fonts = new HashMap<>();

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }

    private Typeface font(String asset) {
        Typeface typeface = fonts.get(asset);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), asset);
            fonts.put(asset, typeface);
        }
        return typeface;
    }

    private void apply(TextView view, String asset, int style) {
        if (view != null) {
            view.setTypeface(font(asset), style);
        }
    }

    public void applyPoppinsRegular(TextView view) { apply(view, "Poppins-Regular.ttf", Typeface.NORMAL); }

    public void applyPoppinsItalic(TextView view) { apply(view, "Poppins-Italic.ttf", Typeface.ITALIC); }

    public void applyPoppinsBoldItalic(TextView view) { apply(view, "Poppins-BoldItalic.ttf", Typeface.BOLD_ITALIC); }

    public void applyPoppinsSemiBold(TextView view) { apply(view, "Poppins-SemiBold.ttf", Typeface.NORMAL); }

    public void applyMerriweatherBold(TextView view) { apply(view, "Merriweather-Bold.ttf", Typeface.BOLD); }

    public void applyMerriweatherBoldAlt(TextView view) { apply(view, "Merriweather-Bold.ttf", Typeface.NORMAL); }

    public void applyHelveticaNeueByBold(TextView view) { apply(view, "HelveticaNeue.ttf", Typeface.BOLD); }

    public void applyTabFont(TextView view) { applyPoppinsSemiBold(view); }

    public void applyDateFont(TextView view) { applyPoppinsRegular(view); }

    public void applyTempFont(TextView view) { applyPoppinsSemiBold(view); }

    public void applyTitleFont(TextView view) { applyMerriweatherBold(view); }

    public void applyBodyFont(TextView view) { applyPoppinsRegular(view); }

    public void applyAdLabelStyle(TextView view) { applyPoppinsItalic(view); }

    public void setupTextView(TextView view) { applyPoppinsRegular(view); }

    public void setTypefaceHelvetica(TextView view) { apply(view, "HelveticaNeue.ttf", Typeface.NORMAL); }

    public void setTypefaceHelveticaBold(TextView view) { apply(view, "HelveticaNeue.ttf", Typeface.BOLD); }

    public void setTypefaceUbuntuFont(TextView view) { apply(view, "Ubuntu-Regular.ttf", Typeface.NORMAL); }
}
