/*
 * Shows a swipeable pager of images passed in the launching intent, with a "current/total" counter
 * above it. onCreate reads a serializable list of gallery models and a start index from the
 * extras, and copies each model's URI into a string array. It then binds the views and installs a
 * page-change listener that rewrites the counter. Finally it hands the array to the pager adapter
 * and jumps to the start index.
 */
package com.galneno.loop.master;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.adapter.FullViewPagerAdapter;
import com.galneno.loop.interfaces.TouchImage;
import com.galneno.loop.model.GellaryImageModel;

import java.util.ArrayList;

public class ImageViewer extends AppCompatActivity implements View.OnClickListener
{
    TouchImage mimgView;
    ProgressBar mProgress;
    private FullViewPagerAdapter mViewAdapter;
    ViewPager mViewPager;
    int pos;
    String [] mImageList;
    TextView mtxtCount;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        Bundle extra = getIntent().getExtras();

        if(extra !=null)
        {
            ArrayList<GellaryImageModel>ag = (ArrayList<GellaryImageModel>) getIntent().getSerializableExtra("Images");
            pos=extra.getInt("ImagesPos");
            // The array has one slot per model, in list order, so pager index i shows the URI of
            // model i.
            mImageList=new String[ag.size()];
            if(ag.size()>0)
            {
                for (int i=0;i<ag.size();i++)
                {
                    mImageList[i]=ag.get(i).getUri();
                }
            }
        }
        // Must run before the counter and listener lines, which dereference the views it looks up.
        getRefrences();
        // The counter is 1-based and starts at "1/N"; with 5 images it reads "1/5" until a
        // page-selected event rewrites it.
        mtxtCount.setText(String.valueOf(1)+"/"+mImageList.length);
        setClicklistners();
        mViewAdapter = new FullViewPagerAdapter(this,null);
        setData();

    }
    private void setData() {
        // The URIs go to the adapter before it is attached, so the pager can build pages when
        // setAdapter runs.
        mViewAdapter.addItem(mImageList);
        mViewPager.setAdapter(mViewAdapter);
        Log.e("=====", "====="+pos);
        // The start index is applied only after the adapter is set, so pos refers to a page that
        // exists.
        mViewPager.setCurrentItem(pos);
    }

    private void setClicklistners() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                Log.e("****", "****"+arg0);
                // arg0 is the zero-based page index, so selecting index 2 of 5 shows "3/5".
                mtxtCount.setText(String.valueOf(arg0 + 1) + "/" + mImageList.length);
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
    });
    }

    private void getRefrences()
    {
        mViewPager = (ViewPager)findViewById(R.id.fullpager);
        mimgView = (TouchImage) findViewById(R.id.imgDisplay);
        mProgress= (ProgressBar) findViewById(R.id.progressBar);
        mtxtCount = (TextView) findViewById(R.id.txtCount);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        }
    }
}
