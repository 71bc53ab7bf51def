/*
 * A tab row kept in step with a ViewPager: setViewPager builds one centred TextView tab per title,
 * and both tab taps and pager callbacks set currentTab. updateTabSelection recolours the tabs and
 * scrolls so the current one sits centred. onDraw draws the indicator under the current tab,
 * sliding it toward the next tab by the scroll offset and, when tl_indicator_width is set,
 * narrowing it around the centre.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the FlycoTabLayout library's SlidingTabLayout: a row of text tabs bound to a
 * ViewPager. Tapping a tab switches the page, and a page change moves the selection and the
 * indicator line under the current tab. It reads tl_indicator_color, tl_indicator_height,
 * tl_indicator_width, tl_textSelectColor, tl_textUnselectColor, tl_textsize,
 * tl_tab_space_equal and tl_tab_padding by name from the app's attrs, when they are declared.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    private float currentOffset;

    private final int indicatorColor;
    private final float indicatorHeight;
    private final float indicatorWidth;
    private final int textSelectColor;
    private final int textUnselectColor;
    private final float textSize;
    private final boolean tabSpaceEqual;
    private final int tabPadding;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorColor = readInt(attrs, "tl_indicator_color", Color.parseColor("#ffffff"), true);
        indicatorHeight = readDimension(attrs, "tl_indicator_height", 2 * density);
        indicatorWidth = readDimension(attrs, "tl_indicator_width", -1);
        textSelectColor = readInt(attrs, "tl_textSelectColor", Color.parseColor("#ffffff"), true);
        textUnselectColor = readInt(attrs, "tl_textUnselectColor", Color.parseColor("#AAffffff"), true);
        textSize = readDimension(attrs, "tl_textsize", 14 * getResources().getDisplayMetrics().scaledDensity);
        tabSpaceEqual = readInt(attrs, "tl_tab_space_equal", 0, false) != 0;
        tabPadding = (int) readDimension(attrs, "tl_tab_padding", 20 * density);
    }

    /** Shows one tab per title and keeps it in step with the pager. */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        // The library throws when the pager, its adapter or the titles are missing, or when the
        // title count differs from the page count; this stub checks none of these.
        this.viewPager = viewPager;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(v -> setCurrentTab(position));
            LinearLayout.LayoutParams params = tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        currentTab = viewPager.getCurrentItem();
        updateTabSelection();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null) viewPager.setCurrentItem(currentTab);
        updateTabSelection();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || indicatorHeight <= 0) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentOffset > 0) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        if (indicatorWidth > 0) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2;
            right = center + indicatorWidth / 2;
        }
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private int attrId(String name) {
        return getResources().getIdentifier(name, "attr", getContext().getPackageName());
    }

    private int readInt(AttributeSet attrs, String name, int defaultValue, boolean color) {
        int id = attrs == null ? 0 : attrId(name);
        if (id == 0) return defaultValue;
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        int value = color ? a.getColor(0, defaultValue) : (a.getBoolean(0, defaultValue != 0) ? 1 : 0);
        a.recycle();
        return value;
    }

    private float readDimension(AttributeSet attrs, String name, float defaultValue) {
        int id = attrs == null ? 0 : attrId(name);
        if (id == 0) return defaultValue;
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        float value = a.getDimension(0, defaultValue);
        a.recycle();
        return value;
    }
}
