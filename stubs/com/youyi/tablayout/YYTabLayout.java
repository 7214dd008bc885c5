/*
 * Tabs are TextViews in one row. Tapping a tab moves the pager, or calls selectAgain when that tab
 * is already current, and every page change recolours the tabs and calls select.
 */
package com.youyi.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's tab library: a scrolling row of tabs bound both ways to a ViewPager.
 */
public class YYTabLayout extends HorizontalScrollView {
    private final LinearLayout mRow;
    private ViewPager mViewPager;
    private OnSelectListener mListener;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mark(position);
            mListener.select(position);
        }
    };

    public interface OnSelectListener {
        void select(int position);

        void selectAgain(int position);
    }

    public YYTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        addView(mRow);
    }

    /**
     * May be called again with new titles: the tabs are rebuilt and the pager is listened to once.
     */
    public void setData(String[] titles, ViewPager viewPager, OnSelectListener listener) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mListener = listener;
        viewPager.addOnPageChangeListener(mPageListener);
        mRow.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 0, 30, 0);
            tab.setOnClickListener(v -> {
                if (viewPager.getCurrentItem() == position) {
                    listener.selectAgain(position);
                } else {
                    viewPager.setCurrentItem(position);
                }
            });
            mRow.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mark(viewPager.getCurrentItem());
    }

    private void mark(int position) {
        for (int i = 0; i < mRow.getChildCount(); i++) {
            ((TextView) mRow.getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }
}
