/*
 * A horizontal scroll view holding one TabStrip row. setViewPager rebuilds the strip with one
 * TextView per adapter page and registers a page listener. Scroll events set TabStrip's position
 * and offset, and its onDraw turns them into an indicator that slides between two tabs. Meanwhile
 * the scroll view keeps the current tab about a third of the way in from the left.
 * setDistributeEvenly works only if it is called before setViewPager.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tab titles bound to a ViewPager: the titles come from the pager's adapter, a tap
 * selects that page and the indicator under the titles follows the pager as it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour of each tab position.
     */
    public interface TabColorizer {
        /**
         * Called on every strip draw with the selected position; the result is used as an ARGB
         * colour.
         */
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to full width when the tabs are narrower than the view, which the
        // equal weights need in order to share that width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clears any old tabs, so a second call does not add duplicates.
        tabStrip.removeAllViews();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onScrolled(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // Keeps the current tab, shifted by the swipe fraction, a third of the view's
                    // width from the left. For example, tab left 400, width 200, offset 0.5 and
                    // view width 600 give scrollTo(300).
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // A zero offset snaps the indicator fully under the selected tab, for example
                // after a tab is tapped.
                tabStrip.onScrolled(position, 0);
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            // Padding is 12 by 14 dp, which is 24 by 28 px at density 2.
            tab.setPadding((int) (12 * density), (int) (14 * density), (int) (12 * density), (int) (14 * density));
            // Copied into a final local, so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            if (distributeEvenly) {
                // Width 0 with weight 1 splits the strip's width equally among the tabs.
                tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            } else {
                tabStrip.addView(tab);
            }
        }
        // Places the indicator under the pager's current page before any scroll event arrives.
        tabStrip.onScrolled(pager.getCurrentItem(), 0);
    }

    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int thickness;
        TabColorizer colorizer;
        private int selectedPosition;
        /**
         * The fraction, from 0 to 1, of the way from the selected tab to the next one.
         */
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this turns it back on so the indicator gets
            // painted.
            setWillNotDraw(false);
            thickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void onScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View selected = getChildAt(selectedPosition);
            // When there is no tab at that index, for example before any tabs exist, nothing is
            // drawn.
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            if (next != null && selectionOffset > 0) {
                // Interpolates both edges: from left 0 toward a next left of 200, an offset of
                // 0.25 gives 50.
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            paint.setColor(colorizer != null ? colorizer.getIndicatorColor(selectedPosition) : Color.WHITE);
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}
