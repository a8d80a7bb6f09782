/*
 * Feeds an expandable list whose groups are either titled sections or ad slots. The group titles
 * also serve as keys into the child map. A group whose title contains "/ja" draws as a
 * medium-rectangle banner and reports no children, so it cannot expand. Each child string is split
 * into a title, a date, a venue and an optional link, and tapping the title opens the link in the
 * web page activity. Fonts for every text view come from helpers on the application object.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.activity.WebPageActivity;
import com.galneno.loop.common.AppController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import core.PrefsHelper;
import app.util.PreferenceHelper;

import java.util.HashMap;
import java.util.List;

public class ExpandableMenuAdapter extends BaseExpandableListAdapter {
    private Context context;
    private HashMap<String, List<String>> childItems;
	private List<String> groupNames;
	private List<String> sectionNames;

	/**
	 * Each group title is both the displayed text and the key into listChildData. Every non-ad
	 * title needs an entry in that map, or counting or reading its children throws a
	 * NullPointerException.
	 */
	public ExpandableMenuAdapter(Context context, List<String> laptops,
			HashMap<String, List<String>> listChildData, List<String> sectionNames) {
		this.context = context;
		this.groupNames = laptops;
		this.childItems = listChildData;
		this.sectionNames = sectionNames;
	}

	
	@Override
	public View getChildView(final int groupPosition,int childPosition,boolean isLastChild,View convertView,ViewGroup parent) {
		final String childText = (String) getChild(groupPosition, childPosition);
		// a child entry packs title, date, venue and link, joined by a marker
		final String[] parts = childText.split("janedoe");
		final String child = parts[0];
		// Worked example: title, marker, date gives two parts, so the venue falls back to empty
		// and there is no link to open. split also drops trailing empty fields, so an empty link
		// at the end counts as absent.
		final String date = (parts.length > 1) ? parts[1] : "";
		final String venue = (parts.length > 2) ? parts[2] : "";
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_childitem, null);
		}

		TextView item = (TextView) convertView.findViewById(R.id.expandedListItem);
		View tabview_head = convertView.findViewById(R.id.tabline);
		View tabview_bottom = convertView.findViewById(R.id.tabline1);  
		TextView txtdate = (TextView) convertView.findViewById(R.id.txtDate);  
		TextView txtvanue = (TextView) convertView.findViewById(R.id.txtvanue);  
		item.setText(child);
		txtdate.setText(date);
		txtvanue.setText(venue);
		tabview_bottom.setVisibility(View.VISIBLE);
		// The top divider appears only above a group's first child; the bottom divider is shown on
		// every child.
		if(childPosition==0)
		{
			tabview_head.setVisibility(View.VISIBLE);
		}
		else
		{
			tabview_head.setVisibility(View.GONE);
		}
		
		AppController applicationInstance = (AppController) context.getApplicationContext();
		applicationInstance.applyPoppinsRegular(txtvanue);
		applicationInstance.applyMerriweatherBold(txtdate);
		applicationInstance.applyMerriweatherBoldAlt(item);
		
		
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String getGroupHeaderTitle = (String) getGroup(groupPosition);
				// Children of an ad group never open a page. A child with fewer than four parts
				// has no link, so tapping it does nothing.
				if(!getGroupHeaderTitle.contains("/ja"))
				{
					if(parts.length>3)
					{
					String develop_url = parts[3];
					   Intent intent = new Intent(context, WebPageActivity.class);
					   // The web page activity receives a fixed "other" value under one key and
					   // the link itself under a second key.
					   intent.putExtra("Url", "other");
					   intent.putExtra("Other_Url", develop_url);
					   context.startActivity(intent);	
					}
					
				}
				
			}
		});
		
		

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		int childCount = 0;
		String getGroupHeaderTitle = groupNames.get(groupPosition);
		// Ad groups report zero children, so nothing is drawn under them, and getChild is never
		// asked for their entries.
		if(getGroupHeaderTitle.contains("/ja"))
		{
			childCount = 0;
		}
		else
		{
			childCount = this.childItems.get(this.groupNames.get(groupPosition)).size();
		}
		
		
		return childCount;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_group, null);
		}
		
		RelativeLayout relativegrp = (RelativeLayout) convertView.findViewById(R.id.relativegrp);
		FrameLayout detaimpu_layout = (FrameLayout) convertView.findViewById(R.id.detaimpu);
		
		String laptopName = (String) getGroup(groupPosition);
		
		// a title containing "/ja" marks an ad slot; without its last three characters it is the ad unit id
		if(laptopName.contains("/ja"))
		{
			relativegrp.setVisibility(View.GONE);
			detaimpu_layout.setVisibility(View.VISIBLE);
			TextView textadd = (TextView) convertView.findViewById(R.id.add);	 
			int width = (int) context.getResources().getDimension(R.dimen.mpu_width);
			int height = (int) context.getResources().getDimension(R.dimen.mpu_height);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
			layoutParams.setMargins(0, 20, 0, 20);
			// Worked example: a 12-character title keeps its first 9 characters as the unit id.
			String newdart = laptopName.substring(0, laptopName.length() - 3);
			// A recycled row keeps its AdView when it already serves this unit id; AdViews for
			// other unit ids are released and removed before a new one is added.
			AdView adView = null;
			// The scan runs from the last child backwards so that removeViewAt does not shift
			// indexes still to be visited. When a second AdView with the same unit id turns up, it
			// is destroyed too.
			for (int i = detaimpu_layout.getChildCount() - 1; i >= 0; i--) {
				View existing = detaimpu_layout.getChildAt(i);
				if (existing instanceof AdView) {
					if (adView == null && newdart.equals(((AdView) existing).getAdUnitId())) {
						adView = (AdView) existing;
					} else {
						((AdView) existing).destroy();
						detaimpu_layout.removeViewAt(i);
					}
				}
			}
			// Only a newly created AdView gets a request. A reused one keeps the ad it already
			// loaded, so scrolling back to the row does not request again.
			boolean isNewAd = adView == null;
			AdRequest adRequest = null;
			if (isNewAd) {
				adView = new AdView(context);
				adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
				adView.setAdUnitId(newdart);
				adRequest = new AdRequest.Builder().build();
				adView.setLayoutParams(layoutParams);
				detaimpu_layout.addView(adView);
			}
			// The label text changes for one market only; otherwise it keeps its current text,
			// including text left on a recycled row.
			if(PreferenceHelper.getMarket(PrefsHelper.getAppContext()).equals("loophaiti"))
			{
				textadd.setText("Publicités");
			}
			if (isNewAd) {
				adView.loadAd(adRequest);
			}
		}
		else
		{
			// Visibility of both containers is set in each branch because a convert view may last
			// have shown the other kind of group.
			relativegrp.setVisibility(View.VISIBLE);
			detaimpu_layout.setVisibility(View.GONE);
			TextView item = (TextView) convertView
					.findViewById(R.id.listTitle);
			ImageView imgexpand = (ImageView) convertView.findViewById(R.id.imgexpand);   
			item.setTypeface(null, Typeface.BOLD);
			item.setText(laptopName);
			AppController applicationInstance = (AppController) context.getApplicationContext();
			applicationInstance.applyPoppinsBoldItalic(item);
			// The arrow follows the expanded flag passed in on each call, so it is correct on
			// recycled views too.
			if(isExpanded)
			{
				imgexpand.setImageResource(R.drawable.arrow_up);
			}
			else
			{
				imgexpand.setImageResource(R.drawable.down_arrow);
			}
		}
		
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay attached to the same item when the data
		// changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; taps are handled by the child title's own click listener
		// instead.
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.childItems.get(this.groupNames.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupNames.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

}
