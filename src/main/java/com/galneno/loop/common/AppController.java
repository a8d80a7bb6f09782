/*
 * Stores itself in a static field on start and initializes Firebase. It lazily makes one Volley
 * queue. It caches each font asset after its first load. Every apply helper goes through apply(),
 * which looks up the cached typeface and sets it with a style. The named helpers are fixed
 * pairings of a font file and a style.
 */
package com.galneno.loop.common;

import android.app.Application;
import android.graphics.Typeface;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: a handle on the running instance, the app-wide Volley queue and the font helpers the
 * screens apply to their texts. The fonts are loaded once from assets.
 */
public class AppController extends Application {

    private static AppController instance;
    private final Map<String, Typeface> fonts = new HashMap<>();
    private RequestQueue requestQueue;

    /**
     * Null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before Firebase starts, so anything reached from here can already call getInstance.
        instance = this;
        FirebaseApp.initializeApp(this);
    }

    /** One Volley queue for the whole app, made on first use and kept for later calls. */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Cache keyed by asset file name, so each font file is read from assets at most once and later
     * views share the Typeface.
     */
    private Typeface font(String asset) {
        Typeface typeface = fonts.get(asset);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), asset);
            fonts.put(asset, typeface);
        }
        return typeface;
    }

    private void apply(TextView view, String asset, int style) {
        // A null view is ignored, so screens can pass views their layout may lack.
        if (view != null) {
            view.setTypeface(font(asset), style);
        }
    }

    public void applyPoppinsRegular(TextView view) { apply(view, "Poppins-Regular.ttf", Typeface.NORMAL); }

    public void applyPoppinsItalic(TextView view) { apply(view, "Poppins-Italic.ttf", Typeface.ITALIC); }

    public void applyPoppinsBoldItalic(TextView view) { apply(view, "Poppins-BoldItalic.ttf", Typeface.BOLD_ITALIC); }

    public void applyPoppinsSemiBold(TextView view) { apply(view, "Poppins-SemiBold.ttf", Typeface.NORMAL); }

    public void applyMerriweatherBold(TextView view) { apply(view, "Merriweather-Bold.ttf", Typeface.BOLD); }

    /**
     * Same file as applyMerriweatherBold but with the normal style, so the bold comes only from
     * the font file.
     */
    public void applyMerriweatherBoldAlt(TextView view) { apply(view, "Merriweather-Bold.ttf", Typeface.NORMAL); }

    /**
     * The regular Helvetica file with the bold style, so the bold is drawn over the regular font.
     */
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
