/*
 * A key/value list row whose text, arrow, enabled look, dividers and left padding come from XML
 * attributes and can later be changed through setters. The row starts hidden and only becomes
 * visible when setData has some text to show. setData picks one-row or two-row height depending on
 * which texts are empty, and ties clickability to the arrow.
 */
package com.jaltato.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltato.pr.R;
import com.jaltato.utils.UIUtils;

public class CustomContentItemView extends LinearLayout {

	private LayoutInflater	layoutInflater;
	private LinearLayout	container;
	private TextView		key;
	private TextView		value;
	private ImageView		arrow;
	private View			dividerTop;
	private View			dividerBottom;
	private View			view;

	public CustomContentItemView(Context context) {
		this(context, null);
	}

	public CustomContentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		setValuesFromAttrs(context, attrs);
	}

	private void init() {
		layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.custom_content_item_layout, this);
		// inflate with this as root returns this view, so the whole row is hidden until setData
		// shows it.
		view.setVisibility(View.GONE);

		container = (LinearLayout) view.findViewById(R.id.container);
		value = (TextView) view.findViewById(R.id.value);
		key = (TextView) view.findViewById(R.id.key);
		arrow = (ImageView) view.findViewById(R.id.arrow);
		dividerTop = view.findViewById(R.id.dividerTop);
		dividerBottom = view.findViewById(R.id.dividerBottom);
	}

	private void setValuesFromAttrs(Context context, AttributeSet attrs) {
		TypedArray custom = context.obtainStyledAttributes(attrs, R.styleable.CustomContentItemView, 0, 0);

		String valueText = null;
		// A resource id of 0 means the attribute is absent, which leaves the text null and counts
		// as empty in setData.
		int valueTextRes = custom.getResourceId(R.styleable.CustomContentItemView_valueText, 0);
		if (valueTextRes != 0) {
			valueText = getResources().getString(valueTextRes);
		}

		String keyText = null;
		int keyTextRes = custom.getResourceId(R.styleable.CustomContentItemView_keyText, 0);
		if (keyTextRes != 0) {
			keyText = getResources().getString(keyTextRes);
		}
		
		boolean hideIfEmptyValue = custom.getBoolean(R.styleable.CustomContentItemView_hideIfEmptyValue, false);
		
		boolean clickable = custom.getBoolean(R.styleable.CustomContentItemView_itemClickable, false);

		// setData runs first because it sets the arrow from clickable. The showArrow attribute,
		// which defaults to clickable, then decides the arrow's final state.
		setData(keyText, valueText, hideIfEmptyValue, clickable);

		boolean showArrow = custom.getBoolean(R.styleable.CustomContentItemView_showArrow, clickable);
		if (showArrow) {
			showArrow();
		} else {
			hideArrow();
		}

		boolean enabled = custom.getBoolean(R.styleable.CustomContentItemView_itemEnabled, true);
		if (enabled) {
			unSetAlpha();
		} else {
			setAlpha();
		}

		boolean dividerTopVisible = custom.getBoolean(R.styleable.CustomContentItemView_showDividerTop, false);
		dividerTop.setVisibility(dividerTopVisible ? View.VISIBLE : View.GONE);

		boolean dividerBottomVisible = custom.getBoolean(R.styleable.CustomContentItemView_showDividerBottom, false);
		dividerBottom.setVisibility(dividerBottomVisible ? View.VISIBLE : View.GONE);

		int dividerTopRes = custom.getResourceId(R.styleable.CustomContentItemView_dividerTopDrawable, 0);
		if (dividerTopRes != 0) {
			dividerTop.setBackgroundResource(dividerTopRes);
		}

		int dividerBottomRes = custom.getResourceId(R.styleable.CustomContentItemView_dividerBottomDrawable, 0);
		if (dividerBottomRes != 0) {
			dividerBottom.setBackgroundResource(dividerBottomRes);
		}
		
		// The left padding falls back to list_item_content_padding when the attribute is not
		// given. The other sides are set to 0.
		int leftPadding = custom.getDimensionPixelOffset(R.styleable.CustomContentItemView_contentPaddingLeft, getResources().getDimensionPixelSize(R.dimen.list_item_content_padding));
		container.setPadding(leftPadding, 0, 0, 0);

		// The TypedArray is recycled only after every attribute has been read.
		custom.recycle();
	}

	/**
	 * With both texts empty the row is hidden. With one empty it uses the one-row height and shows
	 * whichever text exists in the value field. With both present it uses two rows. For example,
	 * key "Email" with value "" and hideIfEmptyValue false shows "Email" as the only line.
	 */
	public void setData(String keyText, String valueText, boolean hideIfEmptyValue, boolean clickable) {
		if (TextUtils.isEmpty(valueText) && TextUtils.isEmpty(keyText)) {
			view.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(valueText)) {
			if(hideIfEmptyValue){
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
				container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.list_item_1_row_height)));
				key.setVisibility(View.GONE);
				value.setText(keyText);
			}
		} else if (TextUtils.isEmpty(keyText)) {
			view.setVisibility(View.VISIBLE);
			container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.list_item_1_row_height)));
			key.setVisibility(View.GONE);
			value.setText(valueText);
		} else {
			view.setVisibility(View.VISIBLE);
			container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.list_item_2_row_height)));
			key.setVisibility(View.VISIBLE);
			value.setText(valueText);
			key.setText(keyText);
		}
		// Clickable also sets enabled and the arrow, so a later setData call overrides any earlier
		// showArrow or hideArrow.
		container.setClickable(clickable);
		container.setEnabled(clickable);
		arrow.setVisibility(clickable ? View.VISIBLE : View.GONE);
	}

	public void showArrow() {
		arrow.setVisibility(View.VISIBLE);
	}

	public void hideArrow() {
		arrow.setVisibility(View.GONE);
	}

	/**
	 * A resId of 0 keeps the current background and only makes the divider visible.
	 */
	public void showDividerTop(int resId) {
		if (resId != 0) {
			dividerTop.setBackgroundResource(resId);
		}
		dividerTop.setVisibility(View.VISIBLE);
	}

	public void showDividerBottom(int resId) {
		if (resId != 0) {
			dividerBottom.setBackgroundResource(resId);
		}
		dividerBottom.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Dims the container to half opacity through UIUtils to mark the item as disabled; unSetAlpha
	 * restores it.
	 */
	public void setAlpha() {
		UIUtils.setFakeAlpha(container, 0.5f);
	}
	
	public void unSetAlpha() {
		UIUtils.unSetFakeAlpha(container);
	}
	
	/**
	 * Changes only the text, not visibility or row height, unlike setData.
	 */
	public void setValue(CharSequence value) {
		this.value.setText(value);
	}
	
	public void setKey(CharSequence key) {
		this.key.setText(key);
	}
}
