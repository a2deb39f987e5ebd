// Replacement for ViewPagerIndicator (com.github.vivchar), which is not served here: see README.
// One mark a page of the pager it is set up with; the current page's mark is dark, the others light.
package com.github.vivchar.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewPagerIndicator extends LinearLayout {

    private final ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                ((TextView) getChildAt(i)).setTextColor(i == position ? 0xFF212121 : 0xFFBDBDBD);
            }
        }
    };

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView mark = new TextView(getContext());
            mark.setText("\u25CF");
            mark.setPadding(4, 0, 4, 0);
            addView(mark);
        }
        viewPager.removeOnPageChangeListener(listener);
        viewPager.addOnPageChangeListener(listener);
        listener.onPageSelected(viewPager.getCurrentItem());
    }
}
