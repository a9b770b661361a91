/*
 * Shows an icon with a count of new items, inflating one of two layouts chosen by the iconViewType
 * attribute, whose default is the sliding-menu layout. The attributes set the first icon and count
 * through the same public setters callers use later.
 */
package com.jaltato.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltato.pr.R;

public class IconWithNewItemsView extends LinearLayout {

	private static final int SLIDING_MENU = 1;
	private static final int ACTION_BAR = 2;

	private View view;
	private ImageView icon;
	private TextView newItemsCount;

	public IconWithNewItemsView(Context context) {
		this(context, null);
	}

	public IconWithNewItemsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.IconWithNewItemsView);
		// Defaults are the sliding-menu layout, a count of 0 and icon 0, which setIcon ignores so
		// the layout's own image stays.
		int type = a.getInt(R.styleable.IconWithNewItemsView_iconViewType, SLIDING_MENU);
		int itemsCount = a.getInt(R.styleable.IconWithNewItemsView_newItemsCount, 0);
		int iconResId = a.getResourceId(R.styleable.IconWithNewItemsView_iconSrc, 0);
		// Recycled only after all three values are read, since the TypedArray may not be used
		// afterwards.
		a.recycle();

		if (type == SLIDING_MENU) {
			view = LayoutInflater.from(context).inflate(
					R.layout.view_sliding_menu_icon_with_item, this);
		} else if (type == ACTION_BAR) {
			view = LayoutInflater.from(context).inflate(
					R.layout.view_action_bar_icon_with_item, this);
		}

		icon = (ImageView) view.findViewById(R.id.image);
		newItemsCount = (TextView) view.findViewById(R.id.newItemsCount);

		setIcon(iconResId);
		setItemsCount(itemsCount);
	}

	public void setIcon(int iconResId) {
		if (iconResId != 0)
			icon.setImageResource(iconResId);
	}

	public void setItemsCount(int itemsCount) {
		setItemsCount(itemsCount, false);
	}

	/**
	 * A positive count shows the number; zero or less hides it, as GONE when wrapIcon is true so
	 * the view shrinks to the icon, else INVISIBLE so its space is kept.
	 */
	public void setItemsCount(int itemsCount, boolean wrapIcon) {
		if (itemsCount > 0) {
			newItemsCount.setVisibility(View.VISIBLE);
			newItemsCount.setText(String.valueOf(itemsCount));
		} else if (wrapIcon)
			newItemsCount.setVisibility(View.GONE);
		else
			newItemsCount.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Passed to both children so their enabled-state look follows this view.
		icon.setEnabled(enabled);
		newItemsCount.setEnabled(enabled);
	}
}
