/*
 * Pages through a gallery in a ViewPager, with one inflated page per GellaryImageModel showing the
 * image, its alt text as caption and a position counter. instantiateItem builds and attaches a
 * page and returns the page view itself as the key object. isViewFromObject and destroyItem rely
 * on that key by casting it to LinearLayout. Taps on an image go through ImageClick to the
 * ImageClickListener supplied at construction.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.model.GellaryImageModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import listener.ImageClickListener;

public class ViewPagerAdapter extends PagerAdapter {

  String[] images;
  LayoutInflater inflater;
  private Context mContext;
  private ArrayList<GellaryImageModel> list;
  ImageClickListener imageClickListner;

  public ViewPagerAdapter(Context context, ArrayList<GellaryImageModel> arrImage, ImageClickListener imageClickListner) {
    this.mContext = context;
    this.list = arrImage;
    this.imageClickListner = imageClickListner;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Identity comparison works because instantiateItem returns the page view as its key; the cast
    // requires the layout's root to be a LinearLayout.
    return view == ((LinearLayout) object);
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {
    // The inflater is fetched again for each page, and the field only keeps the latest one.
    inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View itemView = inflater.inflate(R.layout.image_gellary_layout, container, false);

    final GellaryImageModel gellaryImageModel = list.get(position);

    final TextView titleCaption = (TextView) itemView.findViewById(R.id.titleCaption);
    ImageView imageCamera = (ImageView) itemView.findViewById(R.id.imagecamera);

    imageCamera.setColorFilter(Color.WHITE);
    ImageView imgflag = (ImageView) itemView.findViewById(R.id.view_image);
    TextView txtCount = (TextView) itemView.findViewById(R.id.txtCount);
    // Each page gets its own listener holding its position, so the callback reports the right
    // index even though pages are created out of order.
    imgflag.setOnClickListener(new ImageClick(position));
    // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so revisiting a
    // page avoids a new download.
    Glide.with(mContext).load(gellaryImageModel.getUri()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgflag);
    imgflag.setScaleType(ImageView.ScaleType.FIT_XY);

    titleCaption.setText(gellaryImageModel.getField_imagegallery_alt());
    // One-based counter: position 2 in a list of 5 shows "3/5".
    txtCount.setText((position + 1) + "/" + list.size());

    // Attach the page to the ViewPager
    ((ViewPager) container).addView(itemView);

    // The page view doubles as the key object that destroyItem later removes.
    return itemView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {

    ((ViewPager) container).removeView((LinearLayout) object);

  }

  public class ImageClick implements View.OnClickListener {

    int pos;

    public ImageClick(int pos) {
      this.pos = pos;
    }
    @Override
    public void onClick(View view) {
      // With a null listener, taps do nothing.
      if (imageClickListner != null) {
        imageClickListner.onGalleryImageClick(pos, 0); // one gallery per pager: id 0
      }

    }
  }

}
