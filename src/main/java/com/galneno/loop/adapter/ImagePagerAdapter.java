/*
 * Pages through an array of image URLs, inflating one viewer page per position and loading that
 * page's image with Glide into a zoomable view. setImageUrls must be called before the pager asks
 * for its count, because getCount reads the array directly. The pager keys each page by the view
 * returned from instantiateItem, and destroyItem removes that same view.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galneno.loop.R;
import com.galneno.loop.common.ZoomableImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImagePagerAdapter extends PagerAdapter {
	String[] imageUrls;
	private Context context;
	listener.ImageClickListener listener;
	private LayoutInflater inflater;
	/**
	 * Holds the spinner of the most recently instantiated page only; each new page overwrites it.
	 */
	private ProgressBar progressBar;
	public ImagePagerAdapter(Context context, listener.ImageClickListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	public void setImageUrls(String[] imageUrls) {
		this.imageUrls = imageUrls;
		// Notifies the pager so that it reads getCount again for the new array.
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast requires the root of the page layout to be a FrameLayout, since that root view
		// is the object the pager tracks.
		return view == ((FrameLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.imageviewer, container,
				false);
		
		progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar); 
	    // Multiplying the indeterminate drawable's color with white tints the spinner white.
	    progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
		ZoomableImageView imageView = (ZoomableImageView) itemView.findViewById(R.id.imgDisplay);
		ZoomableImageView photoView = (ZoomableImageView) itemView.findViewById(R.id.imageviewfull);
		// Only the second zoomable view receives the image; the first one is hidden.
		imageView.setVisibility(View.GONE);
		// Caches both the original data and the decoded result on disk, so a page revisited later
		// can load from disk.
		RequestOptions options = new RequestOptions()
		.diskCacheStrategy(DiskCacheStrategy.ALL);
		RequestBuilder<Drawable> requestBuilder = Glide.with(context.getApplicationContext())
			    .load(imageUrls[position])
			    .apply(options)
			    .placeholder(R.drawable.img_placeholder);
		
		requestBuilder.into(photoView);

		((ViewPager) container).addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((FrameLayout) object);
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}
}
