/*
 * Builds one equal-width title per page of the given ViewPager, whose adapter must implement
 * TitleProvider, and keeps the current page's title selected and colored. setViewPager must be
 * called after the pager has its adapter, and it makes this view the pager's page-change listener.
 * Tapping a title moves the pager to that page.
 */
package com.jaltato.pageindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltato.pr.R;

/**
 * A row of the pager's page titles (from its TitleProvider adapter); the current page's title is
 * marked, and tapping a title shows that page.
 */
public class TitlePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager pager;

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Clears the titles of a previously set pager, so calling setViewPager again does not add
        // duplicates.
        removeAllViews();
        // Throws ClassCastException when the adapter is not a TitleProvider; a null adapter passes
        // the cast and then fails at getCount.
        TitleProvider titles = (TitleProvider) pager.getAdapter();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setText(titles.getTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 24);
            final int position = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TitlePageIndicator.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly: with three pages, each title gets a
            // third.
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.setOnPageChangeListener(this);
        // Marks the starting page, because no page-change event fires for it.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View title = getChildAt(i);
            // The child index equals the page position, because the titles were added in page
            // order and nothing else is added.
            title.setSelected(i == position);
            ((TextView) title).setTextColor(getResources().getColor(
                    i == position ? R.color.indicator_selected : R.color.indicator_default));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
