/*
 * Runs a three-slide onboarding pager whose text depends on the stored market. It has a row of dot
 * indicators and a continue button that leads to sign-in. onCreate binds the views and logs a
 * "loop_page" analytics event for the onboarding screen. It then fills the slide list, attaches
 * the adapter and builds one dot per page. A page listener keeps exactly one dot highlighted.
 * Pressing continue records tutorial and category flags in PreferenceStore before starting
 * SigninActivity.
 */
package com.galneno.loop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.galneno.loop.R;
import com.galneno.loop.adapter.ImageSliderAdapter;
import com.galneno.loop.model.Slide;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class IntroducationSliderActivity extends AppCompatActivity {

    /**
     * One indicator per pager page, indexed by page position. It is sized from the adapter count
     * in onCreate.
     */
    private ImageView[] dots;
    Button continueButton;
    ViewPager viewPager;
    LinearLayout dotsLayout;
   PreferenceStore sessionManager;
    private int slideCount;
    FirebaseAnalytics analytics;


    /**
     * Slides in display order. loadSlides appends to this list, so it must run only once per
     * instance.
     */
    List<Integer> slideIcons = new ArrayList<>();

    List<Slide> slides = new ArrayList<>();

    private void loadSlides() {

        // The market value has equals called on it, so getMarket must return a non-null string
        // here. "loophaiti" selects the French titles and the Haiti description strings. Any other
        // value selects the English ones.
        if (PreferenceHelper.getMarket(IntroducationSliderActivity.this).equals("loophaiti")) {
            slides.add(new Slide(R.drawable.animationmylist, "Ma liste", getString(R.string.mylistdes_haiti)));
            slides.add(new Slide(R.drawable.animationmyreadinghistory, "Mon historique de lecture", getString(R.string.myreadingdes_haiti)));
            slides.add(new Slide(R.drawable.animationmyaccount, "Rester dans la boucle", getString(R.string.stayloopdes_haiti)));

        } else {
            slides.add(new Slide(R.drawable.animationmylist, "My List", getString(R.string.mylistdes)));
            slides.add(new Slide(R.drawable.animationmyreadinghistory, "My Reading History", getString(R.string.myreadingdes)));
            slides.add(new Slide(R.drawable.animationmyaccount, "Stay in the Loop", getString(R.string.stayloopdes)));
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introducation_slider);

        viewPager = findViewById(R.id.view_pager_slider);
        continueButton = findViewById(R.id.btncontinue);
        dotsLayout = findViewById(R.id.layoutDots);
        sessionManager = new PreferenceStore(this);
        analytics = FirebaseAnalytics.getInstance(IntroducationSliderActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", "");
        bundle.putString("category_name", "");
        // The "Market" key always holds "CB". The stored market value goes under "location"
        // instead.
        bundle.putString("Market", "CB");
        bundle.putString("location", PreferenceHelper.getMarket(IntroducationSliderActivity.this));
        bundle.putString("node_id", "");
        bundle.putString("node_type", "");
        bundle.putString("page_title", "");
        bundle.putString("page_name", "OnBoardingScreen");
        bundle.putString("search_key", "");
        analytics.logEvent("loop_page", bundle);
        // Slides are loaded before the adapter is created, because the adapter is built from this
        // list.
        loadSlides();

        ImageSliderAdapter adapter = new ImageSliderAdapter(slides, IntroducationSliderActivity.this);
        viewPager.setAdapter(adapter);
        // The dot count comes from the adapter, so the dots match the pages the pager actually
        // shows.
        slideCount = adapter.getCount();
        dots = new ImageView[slideCount];

        for (int i = 0; i < slideCount; i++) {
            dots[i] = new ImageView(IntroducationSliderActivity.this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle_no_active));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 18 px on each side, which leaves 36 px between neighbouring
            // dots.
            layoutParams.setMargins(18, 0, 18, 0);
            dotsLayout.addView(dots[i], layoutParams);
        }
        // The button is visible on every page here, not only the last one.
        continueButton.setVisibility(View.VISIBLE);
        // Only the Haiti market swaps in a different button label. Other markets keep the layout's
        // text.
        if (PreferenceHelper.getMarket(IntroducationSliderActivity.this).equals("loophaiti")) {
            continueButton.setText(getResources().getString(R.string.btn_continue_haiti));
        }
        // The listener is added after the adapter is attached, so no selection callback runs for
        // page 0. The first dot is therefore highlighted by hand, and this needs at least one
        // slide.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle_gray));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every dot is reset and then the selected one is lit. Moving to page 2 leaves
                // dots 0 and 1 inactive and dot 2 gray.
                for (int j = 0; j < slideCount; j++) {
                    dots[j].setImageResource(R.drawable.circle_no_active);
                }
                dots[i].setImageResource(R.drawable.circle_gray);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registration = new Intent(IntroducationSliderActivity.this, SigninActivity.class);
                registration.putExtra("ParentScreen", "Splash");
                // These preference flags are written before the next screen starts, so they are
                // already stored when SigninActivity runs. This activity is not finished, so it
                // stays on the back stack.
                sessionManager.setIsCategoryOpen("yes");
                sessionManager.setTutorialScreenOpen("open");
                sessionManager.setTutorial("Login");
                startActivity(registration);
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
