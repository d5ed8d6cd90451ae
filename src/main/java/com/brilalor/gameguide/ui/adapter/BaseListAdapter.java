package com.brilalor.gameguide.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * An adapter over a list of items, which subclasses hear of as they are added.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected ArrayList<T> mItems;

	public BaseListAdapter(Context context, ArrayList<T> items) {
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	// replaces the items
	public void setData(ArrayList<T> items) {
		mItems = items;
		onNewItemsAdded(items.size());
		notifyDataSetChanged();
	}

	// appends to the items set before
	public void addItems(ArrayList<T> items) {
		mItems.addAll(items);
		onNewItemsAdded(items.size());
		notifyDataSetChanged();
	}

	protected abstract void onNewItemsAdded(int newItemsCount);
}
