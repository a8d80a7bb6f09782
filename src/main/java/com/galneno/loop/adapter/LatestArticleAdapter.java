/*
 * Builds list rows for articles in three shapes chosen by each article's view type: 2 is an ad row
 * with a medium-rectangle banner, 0 is a sponsored article, and any other value is a regular
 * article shown in a large or small layout. Every call inflates a fresh row from the matching
 * layout and fills it from the article. Video articles get a play badge; tapping it records the
 * latest screen as the current page and opens the article detail screen with the article's node
 * id.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.activity.ArticleDetailActivity;
import com.galneno.loop.common.AppController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import config.AdConfig;
import app.util.PreferenceHelper;

import java.util.ArrayList;

public class LatestArticleAdapter extends BaseAdapter {
	ArrayList<com.galneno.loop.model.Article2> articles;
	Context context;

	/**
	 * The list is held by reference, so later edits to it appear once the owner calls
	 * notifyDataSetChanged.
	 */
	public LatestArticleAdapter(Context context,
			ArrayList<com.galneno.loop.model.Article2> latest_list) {
		this.articles = latest_list;
		this.context = context;
	}

	public int getCount() {
		return articles.size();
	}

	public Object getItem(int position) {
		return articles.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The value comes straight from the article, so it must be 0, 1 or 2. The adapter contract
		// requires view types from 0 to getViewTypeCount() minus one.
		com.galneno.loop.model.Article2 article = articles.get(position);
		return article.getViewType();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		com.galneno.loop.model.Article2 article = articles.get(position);
		int listViewItemType = getItemViewType(position);
		// A new row is inflated on every call and convertView is ignored. Because of this, each ad
		// row builds and loads a new AdView whenever it scrolls into view.
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(listViewItemType==2) {
		convertView = mInflater.inflate(R.layout.ad_layout, parent,
					false);
		}
		else if (listViewItemType == 0) {
			convertView = mInflater.inflate(R.layout.sponsored_layout_latest, parent,
						false);
		}
		else
		{
		convertView = mInflater.inflate(R.layout.layout_for_large_data_latest,
						parent, false);
		}

		// This test reads the article again instead of using the local type, but both values come
		// from getViewType, so they agree.
		if(article.getViewType() == 2)
		{
			FrameLayout containerLayout = (FrameLayout) convertView.findViewById(R.id.container);
			TextView textadd = (TextView) convertView.findViewById(R.id.add);
			AppController applicationInstance = (AppController) context.getApplicationContext();
			applicationInstance.applyAdLabelStyle(textadd);
			containerLayout.setVisibility(View.VISIBLE);
			// The ad label is replaced for one market only; every other market keeps the layout's
			// own text.
			if(PreferenceHelper.getMarket(context).equals("loophaiti"))
			{
				textadd.setText("Publicités");
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 20, 0, 20);
			// The AdView is built on the application context and given a full-width, content-high
			// slot with 20-pixel margins above and below.
			AdView adView = new AdView(context.getApplicationContext());
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);		
			// Every ad row in this list uses the single unit id held by the shared ad
			// configuration.
			adView.setAdUnitId(AdConfig.getInstance().getAdUnitId());
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.setLayoutParams(layoutParams);
			containerLayout.addView(adView);
			adView.loadAd(adRequest);
		}
		else if(listViewItemType==0)
		{
			LinearLayout linear_sponored = (LinearLayout) convertView
					.findViewById(R.id.linear_sponsoerd_latest);
			ImageView imgsponcered = (ImageView) convertView
					.findViewById(R.id.imgsponsered_latest);
			TextView sponcered_title = (TextView) convertView
					.findViewById(R.id.txttitle_sponsored_latest);
			TextView sponcered_cat = (TextView) convertView
					.findViewById(R.id.txtcat_sponsored_latest);
			ImageView imgsponsered_bages = (ImageView) convertView
					.findViewById(R.id.imgsponsordbages_latest);
			
			  RequestBuilder<Drawable> requestBuilder = Glide.with(context.getApplicationContext())
	  			    .load(article.getImageUrl())
	  			    .placeholder(R.drawable.img_placeholder);
			  requestBuilder.into(imgsponcered);
			
			// The sponsored label depends on the stored market: French for one value, Dutch for
			// another, and English for any other value, including an unrecognized market.
			if(PreferenceHelper.getMarket(context).equals("loophaiti"))
			{
				sponcered_cat.setText("Sponsorisé");
			}
			else if(PreferenceHelper.getMarket(context).equals("loopsuriname"))
			{
				sponcered_cat.setText("Gesponserd");
			}
			else
			{
				sponcered_cat.setText("Sponsored");	
			}
			
			
			// The sponsored branch checks the article type for null explicitly; the normal branches
			// compare it in a null-safe way.
			if(article.getType()!=null)
			{
				if (article.getType().equals("video_article"))
				{
					imgsponsered_bages
					.setImageResource(R.drawable.circle_playnew);
						imgsponsered_bages
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										PreferenceHelper.savePage(context, "LatestScreen");
										Intent intent = new Intent(context,
												ArticleDetailActivity.class);
										// The article is looked up again at click time using the
										// position captured in this call.
										intent.putExtra("NodeId",
												articles.get(position).getNodeId());
										context.startActivity(intent);
									}
								});
				}
			}
			
			sponcered_title.setText(article.getTitle());
			AppController applicationInstance = (AppController) context.getApplicationContext();
			applicationInstance.applyMerriweatherBoldAlt(sponcered_title);
			applicationInstance.applyPoppinsBoldItalic(sponcered_cat);
		} else {
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.img_large_latest);

			ImageView icon1 = (ImageView) convertView
					.findViewById(R.id.img_small_latest);
			ImageView img_large_postbage = (ImageView) convertView
					.findViewById(R.id.img_large_postbage);
			ImageView img_small_badg = (ImageView) convertView
					.findViewById(R.id.smallpostbage);

			ImageView img_large_bookmark = (ImageView) convertView
					.findViewById(R.id.img_large_bookmark);
			TextView txt_large_latest_title = (TextView) convertView
					.findViewById(R.id.txt_large_latest_title);
			TextView txt_large_latest_description = (TextView) convertView
					.findViewById(R.id.txt_large_latest_description);
			TextView txt_large_latest_type = (TextView) convertView
					.findViewById(R.id.txt_large_latest_type);

			TextView txt_small_latest_title = (TextView) convertView
					.findViewById(R.id.txt_small_latest_title);
			TextView txt_small_latest_type = (TextView) convertView
					.findViewById(R.id.txt_small_latest_type);
			TextView txt_article_date = (TextView) convertView
					.findViewById(R.id.txt_article_date);
			TextView txt_article_date_latest = (TextView) convertView
					.findViewById(R.id.txt_article_date_latest);

			LinearLayout linear_small = (LinearLayout) convertView
					.findViewById(R.id.linear_small_latest);
			LinearLayout linear_large = (LinearLayout) convertView
					.findViewById(R.id.linear_large_latest);
			// A layout type of "1" selects the large card and any other value selects the small
			// one. A null layout type throws here, and a null description throws in the large
			// branch below.
			if (article.getLayoutType().equals("1")) {
				linear_large.setVisibility(View.VISIBLE);
				linear_small.setVisibility(View.GONE);

				RequestBuilder<Drawable> requestBuilder = Glide.with(context.getApplicationContext())
		  			    .load(article.getImageUrl())
		  			    .placeholder(R.drawable.img_placeholder);
				requestBuilder.into(icon);

				txt_large_latest_title.setText(article.getTitle());
				txt_large_latest_type.setText(article.getCategory());
				txt_article_date_latest.setText(article.getDate());
				// Both date views receive the same date in the large layout; the small branch sets
				// only txt_article_date.
				txt_article_date.setText(article.getDate());

				if (!article.getDescription().isEmpty())// for large view
				{
					txt_large_latest_description.setVisibility(View.VISIBLE);
					// Worked example: a description of "Storm update" shows as "Storm update...",
					// while an empty description hides the view entirely.
					txt_large_latest_description.setText(article.getDescription() + "...");

				} else {
					txt_large_latest_description.setVisibility(View.GONE);
				}
				
				if("video_article".equals(article.getType()))
				{
				img_large_postbage
						.setImageResource(R.drawable.circle_playnew);
					img_large_postbage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PreferenceHelper.savePage(context, "LatestScreen");
								Intent intent = new Intent(context,
										ArticleDetailActivity.class);
								intent.putExtra("NodeId",
										articles.get(position).getNodeId());
								context.startActivity(intent);
							}
						});
				
				}
				AppController applicationInstance = (AppController) context.getApplicationContext();
				applicationInstance.applyMerriweatherBold(txt_large_latest_title);
				applicationInstance.applyPoppinsRegular(txt_large_latest_description);
				applicationInstance.applyPoppinsBoldItalic(txt_large_latest_type);
				applicationInstance.applyHelveticaNeueByBold(txt_article_date_latest);
				applicationInstance.applyHelveticaNeueByBold(txt_article_date);

			}

			else {
				linear_large.setVisibility(View.GONE);
				linear_small.setVisibility(View.VISIBLE);
				
				// The small badge is made visible only for videos and hidden for everything else,
				// so its state never depends on the layout default.
				if("video_article".equals(article.getType()))
				{
					img_small_badg.setVisibility(View.VISIBLE);
					img_small_badg
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									PreferenceHelper.savePage(context, "LatestScreen");
									Intent intent = new Intent(context,
											ArticleDetailActivity.class);
									intent.putExtra("NodeId",
											articles.get(position).getNodeId());
									context.startActivity(intent);
								}
							});
				}
				else
				{
					img_small_badg.setVisibility(View.GONE);
				}

				RequestBuilder<Drawable> requestBuilder = Glide.with(context.getApplicationContext())
		  			    .load(article.getImageUrl())
		  			    .placeholder(R.drawable.img_placeholder);
				// The image loads asynchronously, and the placeholder shows until Glide delivers
				// the picture.
				requestBuilder.into(icon1);				
				txt_small_latest_title.setText(article.getTitle());
				txt_small_latest_type.setText(article.getCategory());
				txt_article_date.setText(article.getDate());
				
				AppController applicationInstance = (AppController) context.getApplicationContext();
				applicationInstance.applyHelveticaNeueByBold(txt_article_date);
				applicationInstance.applyMerriweatherBold(txt_small_latest_title);
				applicationInstance.applyPoppinsBoldItalic(txt_small_latest_type);
			}
		}

		return convertView;
	}
}
