/*
 * Builds a single intro page: it inflates the layout, gives its text a font loaded from assets and
 * fixed copy, and styles the button with a rounded solid background built in code. Tapping the
 * button starts CountrySelectionActivity in a new task.
 */
package com.galneno.loop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.activity.CountrySelectionActivity;

public class IntroFragment_1 extends Fragment {


    int drawble;
    TextView textViewtext;
    Button btndone;

    /**
     * The context argument is not read, and no arguments bundle is attached, so every instance is
     * identical.
     */
    public static Fragment newInstance(Context context) {
        IntroFragment_1 f = new IntroFragment_1();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.intro_fragment_layout_2, null);
        btndone = (Button) root.findViewById(R.id.btndone);
        textViewtext = (TextView) root.findViewById(R.id.splash_second);
        textViewtext.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue.ttf"));

        textViewtext.setText("Create Your own Personal News Feed, By\nselecting setting in the menu and picking \nthe type of news you want to see.");

        // Padding and stroke are both 0, so no border is drawn, and all four corners get a radius
        // of 20 pixels.
        btndone.setBackground(setbackground(getActivity().getResources().getColor(R.color.sliderred), 0, 0, 20, 20, 20, 20));
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CountrySelectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        return root;
    }

    /**
     * GradientDrawable.setStroke takes the width first and the colour second, so brdcolor becomes
     * the stroke width and brdstroke its colour. setCornerRadii reads x/y pairs in the order
     * top-left, top-right, bottom-right, bottom-left. That means the third pair (leftbottomredius)
     * rounds the bottom-right corner and the fourth rounds the bottom-left.
     */
    public GradientDrawable setbackground(int bgcolor, int brdcolor, int brdstroke, float lefttoprediuse, float righttopredious, float leftbottomredius, float rigthtbottomredius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgcolor);
        gradientDrawable.setStroke(brdcolor, brdstroke);
        gradientDrawable.setCornerRadii(new float[]{lefttoprediuse, lefttoprediuse, righttopredious, righttopredious, leftbottomredius, leftbottomredius,
                rigthtbottomredius, rigthtbottomredius});
        return gradientDrawable;
    }
}
