/*
 * A FrameLayout holding one TextView that gets the same XML attributes, so text styling given to
 * the button applies to its label. The frame reads android:enabled and android:gravity itself,
 * placing the label by that gravity and applying the enabled state to itself.
 */
package com.jaltato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NavigationButton extends FrameLayout {

	private TextView textView;

	private boolean enabled = true;
	private int gravity;

	public final static String NAMESPACE = "http://schemas.android.com/apk/res/android";

	public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textView = new TextView(context, attrs);
		readAttrs(attrs);
		init();
	}

	public NavigationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context, attrs);
		readAttrs(attrs);
		init();
	}

	public NavigationButton(Context context) {
		super(context);
		// Without attributes, enabled keeps its default true, as the attribute's, and gravity
		// stays 0.
		textView = new TextView(context);
		init();
	}

	private void readAttrs(AttributeSet attrs) {
		enabled = attrs
				.getAttributeBooleanValue(NAMESPACE, "enabled", true);
		if (!isInEditMode())
			gravity = attrs.getAttributeIntValue(NAMESPACE, "gravity", -1);
	}

	private void init() {
		// The label takes its drawable state from the frame, isn't clickable so touches reach the
		// frame, and drops any background it got from the shared attributes.
		textView.setDuplicateParentStateEnabled(true);
		textView.setBackgroundResource(0);
		textView.setClickable(false);
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = gravity;
		addView(textView, layoutParams);
		
		setEnabled(enabled);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}
}
