/*
 * Pages through a list of GalleryImage items in a ViewPager and builds one page per position from
 * image_gellary_layout, with the image, its caption and a counter such as "3/10". Taps on an image
 * go to the optional ImageClickListener through the inner GalleryClickListener, which passes the
 * page position and the categoryId given to the constructor. The pager keys each page by the root
 * view that instantiateItem returns, and both isViewFromObject and destroyItem cast that key to
 * LinearLayout, so the layout's root must be a LinearLayout.
 */
package com.galneno.loop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.GalleryImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import listener.ImageClickListener;

import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<GalleryImage> images;
    /**
     * May be null; taps are then ignored by GalleryClickListener.
     */
    ImageClickListener listener;
    /**
     * Sent unchanged as the second argument of every click callback.
     */
    int categoryId;

    public GalleryPagerAdapter(Context context, ArrayList<GalleryImage> images, ImageClickListener listener, int categoryId) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        this.categoryId = categoryId;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the root view itself, so an identity comparison is enough; the cast
        // throws if a key is not a LinearLayout.
        return view == ((LinearLayout) object);
    }

    LayoutInflater inflater;
    @Override
    public Object instantiateItem(ViewGroup container, @SuppressLint("RecyclerView") int position) {

         // Fetched again on every page build; the field keeps only the latest one.
         inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.image_gellary_layout, container, false);

        GalleryImage item = images.get(position);

        ImageView img_back = itemView.findViewById(R.id.imagecamera);
        img_back.setColorFilter(Color.WHITE);
        ImageView imageView = itemView.findViewById(R.id.view_image);
        TextView textView = itemView.findViewById(R.id.txtCount);

        // Each page gets its own listener instance, which fixes the page's position when the page
        // is built.
        imageView.setOnClickListener(new GalleryClickListener(position,categoryId));

        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
        // so paging back to an image avoids another download.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context.getApplicationContext())
                .load(item.getImageUrl())
                .apply(requestOptions)
              .placeholder(R.drawable.img_placeholder)
                .into(imageView);
        TextView textView1 = itemView.findViewById(R.id.titleCaption);
        // FIT_XY stretches the image to fill the view in both directions, without keeping its
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        textView1.setText(item.getCaption());
        AppController appController = (AppController) context.getApplicationContext();
        appController.applyMerriweatherBoldAlt(textView1);
        // The counter is 1-based: position 2 in a list of 5 images shows "3/5".
        textView.setText((position +1) + "/" + images.size());
        ((ViewPager) container).addView(itemView);

        // The returned view is the key that the pager later passes to isViewFromObject and
        // destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    /**
     * Non-static, so onClick reads the adapter's listener field when the tap happens.
     */
    public class GalleryClickListener implements View.OnClickListener{
        int position;
        int imageId;
        public GalleryClickListener(int position,int imageId) {
            this.position = position;
            this.imageId = imageId;
        }
        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onGalleryImageClick(position,imageId);
            }
        }
    }
}
