/*
 * Feeds the sliding menu list from a list of SlidingMenuItem. A row with a non-empty name shows
 * its text, an optional icon with a new-items count and a grey divider. A row with an empty name
 * hides its content and shows only a blue divider, acting as a separator. setData swaps the whole
 * list on the UI thread.
 */
package com.jaltato.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltato.model.SlidingMenuItem;
import com.jaltato.pr.R;
import com.jaltato.view.IconWithNewItemsView;

import java.util.ArrayList;

public class SlidingMenuAdapter extends BaseAdapter {
	
	private ArrayList<SlidingMenuItem> menuItems;
	private LayoutInflater inflater;
	private Activity activity;
	private boolean isEditMode = false;
	
	public SlidingMenuAdapter(Activity activity, ArrayList<SlidingMenuItem> menuItems){
		this.activity = activity;
		this.menuItems = menuItems;
		inflater = LayoutInflater.from(activity);
	}
	@Override
	public int getCount() {
		return menuItems.size();
	}
	@Override
	public SlidingMenuItem getItem(int position) {
		return menuItems.get(position);
	}
	
	/**
	 * Linear search by item id; returns the first match, or null when no item has that id.
	 */
	public SlidingMenuItem getItemById(int id) {
		for (SlidingMenuItem item : menuItems) {
			if (item.getItemId() == id) {
				return item;
			}
		}
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The swap and notify are posted to the UI thread, so this can be called from a background
	 * thread without touching the list while it is being drawn.
	 */
	public void setData(final ArrayList<SlidingMenuItem> menuItems) {
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SlidingMenuAdapter.this.menuItems = menuItems;
				notifyDataSetChanged();
			}
		});
	}
	
	public boolean isEditMode() {
		return isEditMode;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_item_row, parent, false);
			holder = new ViewHolder();
			holder.icon = (IconWithNewItemsView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		SlidingMenuItem item = menuItems.get(position);
		
		//set content
		if (!TextUtils.isEmpty(item.getName())) {
			// Named rows show their content and grey divider; all of these views are set again
			// because recycled rows may come from a separator.
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.name.setText(item.getName());
			holder.divider.setBackgroundResource(R.drawable.divider_grey);
				// An image resource of 0 means the item has no icon, so the icon view is hidden
				// and no count is set.
				if (item.getImageResId() != 0) {
					holder.icon.setVisibility(View.VISIBLE);
					 holder.icon.setIcon(item.getImageResId());
					 holder.icon.setItemsCount(item.getNewItemsCount());
				} else {
					holder.icon.setVisibility(View.GONE);
				}

		} else {
			// Rows with a null or empty name become separators: content hidden and blue divider.
			holder.contentLayout.setVisibility(View.GONE);
			holder.divider.setBackgroundResource(R.drawable.divider_blue);
		}
		
		return convertView;
	}
	
	public static class ViewHolder {
        IconWithNewItemsView icon;
        TextView name;
        TextView newItemsCount;
        View divider;
        LinearLayout contentLayout;
	}

}
