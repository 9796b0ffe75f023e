/*
 * Builds one clickable text tab per page of a ViewPager and keeps the selected tab coloured.
 * setViewPager rebuilds the row from the adapter's titles and subscribes to page changes. Each tap
 * or swipe ends in markSelected, which recolours every tab. Set the options before setViewPager,
 * because the tabs read them when they are built.
 */
package com.taltadex.downloader;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page title of a ViewPager: a tap selects that page, and the selected tab
 * is filled with the indicator colour as the pager moves.
 */
public class SlidingTabLayout extends LinearLayout {

    private boolean distributeEvenly;
    /**
     * Colours cycle by tab index, so the array needs at least one entry: markSelected takes the
     * index modulo its length.
     */
    private int[] indicatorColors = {Color.BLACK};

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
    }

    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 24, 24, 24);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row; otherwise each
            // tab is as wide as its title plus padding.
            addView(tab, distributeEvenly ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        // Marks the pager's current page at once, before any page change has fired.
        markSelected(viewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            // With colours {red, blue} and tab 3 selected, 3 % 2 = 1 picks blue; unselected tabs
            // turn transparent with black text.
            tab.setBackgroundColor(selected ? indicatorColors[i % indicatorColors.length] : Color.TRANSPARENT);
            tab.setTextColor(selected ? Color.WHITE : Color.BLACK);
        }
    }
}
