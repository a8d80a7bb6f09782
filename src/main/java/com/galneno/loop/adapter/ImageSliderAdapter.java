package com.galneno.loop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galneno.loop.R;
import com.galneno.loop.model.Slide;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pager of full-screen slides; the back button on every page finishes the host Activity, so the
 * context must be an Activity.
 */
public class ImageSliderAdapter extends PagerAdapter
{

    Context context;
    LayoutInflater inflater;
    List<Slide> slides;
    Boolean autoPlay = false;
    int lastPosition = 0;


    public ImageSliderAdapter(List<Slide> slides, Context context) {
        this.slides = slides;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Valid because instantiateItem returns the page view itself as the key.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.list_image_slider,container,false);
        ImageView slideImageView= view.findViewById(R.id.imageview);
        ImageView img_back = view.findViewById(R.id.img_back);
        TextView description = view.findViewById(R.id.txtDes);
        TextView name = view.findViewById(R.id.txtName);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
        Glide.with(context)
                .q(slides.get(position).getImageUrl())
                .into(slideImageView);
        description.setText(slides.get(position).getDescription());
        name.setText(slides.get(position).getName());

        // The page is added to the container by hand, and destroyItem removes the same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }
}
