/*
 * Shows a swipeable gallery of images, starting at a chosen page, with a "current/total" counter
 * above it. onCreate reads a serialized list of GalleryImage objects and two positions from the
 * intent, then copies each image URL into imageUrls in list order. That keeps array indexes equal
 * to pager positions. The views are bound before the counter text and page listener are set up.
 * The adapter is created last, and populateViewPager hands it the URL array and selects the
 * starting page.
 */
package com.galneno.loop.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.galneno.loop.R;
import com.galneno.loop.adapter.ImagePagerAdapter;
import com.galneno.loop.common.ZoomableImageView;
import com.galneno.loop.model.GalleryImage;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.AppSession;

import java.util.ArrayList;

/**
 *		ImageViewer class used to show images in a pager view.
 *
 */

public class ImageViewer extends AppCompatActivity implements View.OnClickListener {

	private ImagePagerAdapter adapter;
	TextView countText;
	String[] imageUrls;
	ViewPager viewPager;
	ZoomableImageView touchImage;
	int imagesPosition;
	ProgressBar progressBar;
	AppSession helper;
	int galleryPosition;
	FirebaseAnalytics analytics;

	private void bindViews() {
		viewPager = findViewById(R.id.fullpager);
		touchImage = findViewById(R.id.imgDisplay);
		progressBar = findViewById(R.id.progressBar);
		countText = findViewById(R.id.txtCount);
	}

	private void populateViewPager() {
		// The URLs must be given to the adapter before it is attached. setCurrentItem comes after
		// setAdapter so the pager has pages to jump to.
		adapter.setImageUrls(imageUrls);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(imagesPosition);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_viewer);
        // Lets the layout draw under the status bar while keeping its insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        int android_os_version = Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (android_os_version>=23) {
            // This call replaces the whole visibility value instead of adding to it. On API 23 and
            // later, only the light-status-bar flag (dark icons, available from API 23) remains,
            // and the bar then turns white.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.white));
        }


		helper = new AppSession(this);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Unchecked cast: the "Images" extra has to be a serializable ArrayList of
			// GalleryImage.
			ArrayList<GalleryImage> listImages = (ArrayList<GalleryImage>) getIntent().getSerializableExtra("Images");
			imagesPosition = b.getInt("ImagesPos");
			galleryPosition = b.getInt("Gellary_Position");
			// The array has one slot per list entry, so an empty list gives a zero-length array
			// and a "1/0" counter.
			imageUrls = new String[listImages.size()];
			if (listImages.size() > 0) {
				for (int i = 0; i < listImages.size(); i++) {
					imageUrls[i] = listImages.get(i).getImageUrl();
				}
			}
		}
		bindViews();
		// The counter always starts as "1/N", for example "1/5" for five images, whatever the
		// starting position.
		countText.setText(String.valueOf(1) + "/" + imageUrls.length);
		setPageListener();
		adapter = new ImagePagerAdapter(this, null);
		populateViewPager();
		analytics = FirebaseAnalytics.getInstance(this);

	}

	private void setPageListener() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Pager positions start at zero, so position 2 of 5 shows "3/5".
				countText.setText(String.valueOf(position + 1) + "/" + imageUrls.length);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
