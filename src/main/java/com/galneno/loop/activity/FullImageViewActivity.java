/*
 * Shows one image from a URL passed in the launching intent, filling the screen, and closes itself
 * when the user drags it away. onCreate sets up the window first: it keeps the screen on, paints
 * the status bar black and switches its icons to the light style. It then calls init, which looks
 * up the views, reads the URL, starts an asynchronous Glide load into the image view and turns on
 * drag-to-dismiss on the surrounding HaulerView.
 */
package com.galneno.loop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.futured.hauler.HaulerView;

import com.galneno.loop.R;
import com.galneno.loop.common.ZoomableImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import e.b_2;
import e.d_2;

/**
 *
 * This class shows a single image full screen; dragging the view dismisses it.
 *
 */
public class FullImageViewActivity extends AppCompatActivity {
    String imageUrl;
    ZoomableImageView zoomImageView;
    Intent intent;
    ZoomableImageView imageDisplay;
    HaulerView haulerView;

    private void init() {
        haulerView = findViewById(R.id.haulerView);
        imageDisplay = findViewById(R.id.imgDisplay);
        intent = getIntent();
        zoomImageView = findViewById(R.id.IMAGEID);
        if (null != intent) { //Null Checking
            // Reads the "ImageUrl" extra only when an intent exists, so imageUrl stays null
            // otherwise.
            imageUrl = intent.getStringExtra("ImageUrl");
        }
        
        // Request options that cache the image on disk; applied to the load below.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Glide loads on its own threads and shows the placeholder drawable until the image is
        // ready. With DiskCacheStrategy.ALL, both the downloaded source and the resized result are
        // kept on disk, so reopening the same URL can skip the network.
        Glide.with(this)
                .load(imageUrl)
                .apply(requestOptions)
                .placeholder(R.drawable.img_placeholder)
                .into(imageDisplay);

        haulerView.setDragEnabled(true);
        // The callback ignores the drag direction: a dismiss in any direction just finishes the
        // activity.
        haulerView.setOnDragDismissedListener(new d_2() {
            @Override
            public void a(@NonNull b_2 dragDirection) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewer_new);
        // Screen should not go off while activity is on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        // Reads the current flags and clears only the light-status-bar bit, so other visibility
        // flags are kept. Without this the icons would stay dark on the black bar.
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        // Runs after setContentView, because init's findViewById calls need the inflated layout.
        init();
    }
}
