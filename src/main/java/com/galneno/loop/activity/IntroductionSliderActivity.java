/*
 * Shows a single-slide "My Feed" introduction, localized by the stored market, with a continue
 * button that opens MenuCategoryActivity. onCreate logs the same "loop_page" onboarding analytics
 * event and loads the one slide. It relabels the button for the Haiti market and attaches the
 * pager adapter. The page listener shows the continue button only on the last slide. Pressing the
 * button writes two tutorial flags to PreferenceStore and then starts the category menu.
 */
package com.galneno.loop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.galneno.loop.R;
import com.galneno.loop.adapter.ImageSliderAdapter;
import com.galneno.loop.model.Slide;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class IntroductionSliderActivity extends AppCompatActivity {
    Button continueButton;
    LinearLayout dotsLayout;
    ViewPager viewPager;
    PreferenceStore sessionManager;
    private int slideCount;
    FirebaseAnalytics analytics;


    List<Integer> slideIcons = new ArrayList<>();

    /**
     * Holds the slides in order. onPageSelected compares positions against its size to find the
     * last page.
     */
    List<Slide> slides = new ArrayList<>();

    private void loadSlides() {

        // getMarket's result has equals called on it, so it must not be null. "loophaiti" selects
        // the French title and the Haiti description.
        if (PreferenceHelper.getMarket(IntroductionSliderActivity.this).equals("loophaiti")) {
            slides.add(new Slide(R.drawable.myfeedtopicmain,  "Pr\u00e9sentation de mon flux", getString(R.string.myfeeddes_haiti)));

        } else {
            slides.add(new Slide(R.drawable.myfeedtopicmain, "Introducing My Feed", getString(R.string.myfeeddes)));

        }




    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_slider);

        viewPager = findViewById(R.id.view_pager_slider);
        continueButton = findViewById(R.id.btncontinue);
        dotsLayout = findViewById(R.id.layoutDots);
        sessionManager = new PreferenceStore(this);
        analytics = FirebaseAnalytics.getInstance(IntroductionSliderActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", "");
        bundle.putString("category_name", "");
        // As in the other onboarding screen, "Market" is always "CB" and the stored market goes
        // under "location".
        bundle.putString("Market", "CB");
        bundle.putString("location", PreferenceHelper.getMarket(IntroductionSliderActivity.this));
        bundle.putString("node_id", "");
        bundle.putString("node_type", "");
        bundle.putString("page_title", "");
        bundle.putString("page_name", "OnBoardingScreen");
        bundle.putString("search_key", "");
        analytics.logEvent("loop_page", bundle);
        loadSlides();
        // Only the label changes here; the button's visibility is left to the layout and the page
        // listener.
        if (PreferenceHelper.getMarket(IntroductionSliderActivity.this).equals("loophaiti")) {
            continueButton.setText(getResources().getString(R.string.btn_continue_haiti));
        }
        // The adapter is built after loadSlides, so it sees the filled list.
        ImageSliderAdapter adapter = new ImageSliderAdapter(slides, IntroductionSliderActivity.this);
        viewPager.setAdapter(adapter);
        slideCount = adapter.getCount();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // With one slide, position 0 is also the last page. The selection callback does
                // not fire for the initial page, though, so until a page is selected the button
                // keeps the visibility set in the layout.
                if (i == slides.size() - 1)
                    continueButton.setVisibility(View.VISIBLE);
                else
                    continueButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the three-slide onboarding, this path does not set the category-open
                // flag, and it goes straight to the category menu instead of sign-in.
                Intent registration = new Intent(IntroductionSliderActivity.this, MenuCategoryActivity.class);
                registration.putExtra("ParentScreen", "Splash");
                // The flags are stored before the next activity starts. This screen is not
                // finished, so Back returns to it.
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
