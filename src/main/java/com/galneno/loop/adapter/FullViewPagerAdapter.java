/*
 * Pages through an array of image addresses in a ViewPager, with one zoomable image per page
 * loaded by Glide using full disk caching. The array is supplied through addItem, which must run
 * before the pager first calls getCount, because the array field is null until then. Each page
 * gets a click listener that remembers its position and reports it to the ImageClickListener.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.galneno.loop.R;
import com.galneno.loop.common.ZoomableImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import listener.ImageClickListener;

public class FullViewPagerAdapter extends PagerAdapter {


    private Context context;
    private LayoutInflater inflater;
    String[] mDetailsImageList;
    ImageClickListener imageClickListner;
    private ProgressBar mProgressBar;


    public FullViewPagerAdapter(Context context, ImageClickListener ics) {
        this.context = context;
        this.imageClickListner = ics;
    }

    @Override
    public int getCount() {
        return mDetailsImageList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the inflated root itself. The imageviewer
        // layout root therefore has to be a FrameLayout for this cast, and the one in destroyItem,
        // to succeed.
        return view == ((FrameLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.imageviewer, container,
                false);
        // Every page created overwrites this field, so it always refers to the progress bar of the
        // most recently instantiated page.
        mProgressBar = (ProgressBar)viewLayout.findViewById(R.id.progressBar);

        // MULTIPLY with white leaves every channel of the spinner drawable unchanged.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);

        final ZoomableImageView imgDisplay = (ZoomableImageView) viewLayout.findViewById(R.id.imgDisplay);
        // The listener captures this page's position at creation, so a click reports the page it
        // was built for.
        imgDisplay.setOnClickListener(new ImageClick(position));

        Glide.with(context)
                .load(mDetailsImageList[position])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgDisplay);


        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((FrameLayout) object);
    }

    public void addItem(String[] deatilsImageList) {
        mDetailsImageList = deatilsImageList;
        // notifyDataSetChanged makes the pager call getCount again and read the new array's
        // length.
        this.notifyDataSetChanged();
    }


    public class ImageClick implements View.OnClickListener {
        int pos;

        public ImageClick(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View arg0) {
            if (imageClickListner != null)
                imageClickListner.onGalleryImageClick(pos, 0); // one gallery per pager: id 0
        }
    }

}
