/*
 * Backs a list that mixes guides and ad banners. Row types and views come from a GuidesViewBuilder
 * chosen in the constructor. When onNewItemsAdded reports appended items, random banners from the
 * list given to setAds are spliced into mItems at fixed intervals. Banners are added only for
 * items that arrive after a non-empty ad list has been set.
 */
package com.brilalor.gameguide.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brilalor.gameguide.model.ContentBanner;
import com.brilalor.gameguide.model.Guide;
import com.brilalor.gameguide.model.IGuide;
import com.brilalor.gameguide.ui.adapter.builder.GuidesViewBuilder;

import java.util.ArrayList;
import java.util.Random;

public class IGuidesAdapter extends BaseListAdapter<IGuide> {

	/**
	 * Picks the row layout for each item and tells ad rows from guide rows; setAds turns ad
	 * display on or off here.
	 */
	private GuidesViewBuilder mViewsBuilder;
	private ArrayList<ContentBanner> mAds;
	private Random mRand = new  Random();

	private static final int AD_BETWEEN_ROW_COUNT = 10;

	public IGuidesAdapter(Context context, IGuide.Type type, Guide.GuideType guidesType) {
		super(context, null);
		mViewsBuilder = GuidesViewBuilder.createViewBuilder(context, type, guidesType);
	}

	/**
	 * A null list makes the builder hide ad rows. An empty list still counts as showing ads but
	 * adds none, because onNewItemsAdded returns early.
	 */
	public void setAds(ArrayList<ContentBanner> ads) {
		mAds = ads;
		mViewsBuilder.setShowsAds(mAds != null);
	}

	public boolean isAd(IGuide item) {
		return GuidesViewBuilder.TYPE_AD == mViewsBuilder.getItemType(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Returns 0 or 1, which stays inside the count of two from getViewTypeCount, so the list only
	 * recycles ad views for ad rows.
	 */
	@Override
	public int getItemViewType(int position) {
		return mViewsBuilder.getItemType(getItem(position));
	}

	@Override
	public int getViewTypeCount() {
		return mViewsBuilder.getItemTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mViewsBuilder.getView(getItem(position), convertView, parent);
	}

	@Override
	protected void onNewItemsAdded(int newItemsCount)
	{
		if(null == mAds || mAds.size() == 0)
			return;
		addAdsToList(newItemsCount, false);
	}

	// inserts a random banner every AD_BETWEEN_ROW_COUNT rows within the newly added range
	private void addAdsToList(int newItemsCount, boolean copyItems) {
		if(mItems.size() < AD_BETWEEN_ROW_COUNT)
			return;
		
		// Example: with 25 items before and 10 added, itemsCount is 35 and i starts at (10 - 5) +
		// 25 = 30, so one banner goes in at index 30. With 20 before, i starts at 30, not 20, so
		// no banner lands right at the old end.
		int itemsCount = mItems.size();
		int itemsCountBeforeAdd = itemsCount - newItemsCount;
		for(int i = (AD_BETWEEN_ROW_COUNT-(itemsCountBeforeAdd%AD_BETWEEN_ROW_COUNT)) + itemsCountBeforeAdd;
				i <= itemsCount;//we allow to put ad to the end of the list
				i+= AD_BETWEEN_ROW_COUNT)
		{
			ContentBanner ad = getRandomBanner();
			if(null != ad)
				mItems.add(i, ad);
		}
	}

	private ContentBanner getRandomBanner() {
		// mAds must not be empty here, since nextInt rejects a bound of zero; onNewItemsAdded
		// checks this before any call.
		return mAds.get(mRand.nextInt(mAds.size()));
	}
	
	//clear items
	public void clear() {
		if (mItems != null) {
			mItems.clear();
			notifyDataSetChanged();
		}
	}

}
