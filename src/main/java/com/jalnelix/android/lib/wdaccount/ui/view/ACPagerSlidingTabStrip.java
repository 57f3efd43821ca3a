/*
 * Builds one child view per adapter page inside a horizontal LinearLayout, which is the single
 * child of this scroll view. setViewPager stores the pager, registers a page listener and then
 * builds the tabs. notifyDataSetChanged reads mPager, so setViewPager must come first. While the
 * pager is dragged, onPageScrolled stores position and offset, which onDraw uses to slide the
 * indicator between two tabs. onPageSelected marks the chosen tab selected and scrolls it toward
 * the centre. Colours, sizes and the expand flag come from XML attributes read once in the
 * constructor and are applied as tabs are built.
 */
package com.jalnelix.android.lib.wdaccount.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnelix.android.lib.wdaccount.ui.R;

/**
 * Tab strip for a ViewPager: one tab per page (an icon when the adapter is an IconTabProvider,
 * else the page title), the current tab selected, an indicator line under it and an underline
 * along the strip. Tapping a tab shows its page.
 */
public class ACPagerSlidingTabStrip extends HorizontalScrollView {

    /** Adapters that show an icon per tab instead of a title. */
    public interface IconTabProvider {
        /**
         * Called once per page index from 0 to count - 1; the result is passed to
         * setImageResource.
         */
        int getPageIconResId(int position);
    }

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    /**
     * Page count at the last rebuild; onDraw draws nothing while it is zero.
     */
    private int mTabCount;
    private int mCurrentPosition;
    /**
     * Fraction from 0 to 1 of the way from mCurrentPosition toward the next page during a drag.
     */
    private float mCurrentOffset;

    private int mIndicatorColor = 0xFF666666;
    /**
     * Height 0 by default, so the indicator and underline are drawn only when their height
     * attributes are set.
     */
    private int mIndicatorHeight;
    private int mUnderlineColor = 0x1A000000;
    private int mUnderlineHeight;
    private int mTabPadding;
    /**
     * Resource id of the tab background; 0 leaves each tab's own background.
     */
    private int mTabBackground;
    private int mTabTextColor = 0xFF666666;
    private int mTabTextSize;
    /**
     * When true, tabs get weight 1 and width 0, so they share the strip width equally.
     */
    private boolean mShouldExpand;

    public ACPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public ACPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ACPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to the strip width when the tabs are narrower, which the
        // equal-weight layout needs.
        setFillViewport(true);
        // Scroll views are ViewGroups, which skip onDraw by default; the underline and indicator
        // are drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mIndicatorHeight = dp(0);
        mUnderlineHeight = dp(0);
        mTabPadding = dp(4);
        mTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ACPagerSlidingTabStrip);
            mIndicatorColor = a.getColor(R.styleable.ACPagerSlidingTabStrip_acpstsIndicatorColor, mIndicatorColor);
            mIndicatorHeight = a.getDimensionPixelSize(R.styleable.ACPagerSlidingTabStrip_acpstsIndicatorHeight, mIndicatorHeight);
            mUnderlineColor = a.getColor(R.styleable.ACPagerSlidingTabStrip_acpstsUnderlineColor, mUnderlineColor);
            mUnderlineHeight = a.getDimensionPixelSize(R.styleable.ACPagerSlidingTabStrip_acpstsUnderlineHeight, mUnderlineHeight);
            mTabPadding = a.getDimensionPixelSize(R.styleable.ACPagerSlidingTabStrip_acpstsTabPaddingLeftRight, mTabPadding);
            mTabBackground = a.getResourceId(R.styleable.ACPagerSlidingTabStrip_acpstsTabBackground, 0);
            mTabTextColor = a.getColor(R.styleable.ACPagerSlidingTabStrip_acpstsTabTextColor, mTabTextColor);
            mTabTextSize = a.getDimensionPixelSize(R.styleable.ACPagerSlidingTabStrip_acpstsTabTextSize, mTabTextSize);
            mShouldExpand = a.getBoolean(R.styleable.ACPagerSlidingTabStrip_acpstsShouldExpand, false);
            a.recycle();
        }
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setGravity(Gravity.CENTER);
        // HorizontalScrollView accepts only one direct child, so every tab goes into this
        // container.
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // The adapter must already be set on the pager; otherwise this throws before any listener
        // is added.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // onPageScrolled only records state for drawing; onPageSelected commits the selection and
        // scroll.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so this must be called again after the adapter's count,
        // titles or icons change.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            View tab;
            if (adapter instanceof IconTabProvider) {
                ImageButton button = new ImageButton(getContext());
                button.setImageResource(((IconTabProvider) adapter).getPageIconResId(i));
                // A transparent background shows only the icon, unless addTab then applies
                // mTabBackground.
                button.setBackgroundColor(0);
                tab = button;
            } else {
                TextView text = new TextView(getContext());
                CharSequence title = adapter.getPageTitle(i);
                // A null title becomes an empty tab rather than passing null to setText.
                text.setText(title == null ? "" : title);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(mTabTextColor);
                // mTabTextSize is already in pixels, so the PX unit keeps it from being scaled a
                // second time.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
                tab = text;
            }
            addTab(i, tab);
        }
        // Marks and scrolls to the pager's current page, so the strip matches the pager right
        // after a rebuild.
        updateSelection(mPager.getCurrentItem());
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        if (mTabBackground != 0) {
            tab.setBackgroundResource(mTabBackground);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener keeps its own final position; switching pages fires
                // onPageSelected, which updates the strip.
                mPager.setCurrentItem(position);
            }
        });
        LinearLayout.LayoutParams lp = mShouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Inserting at the page index keeps tab order equal to page order.
        mTabsContainer.addView(tab, position, lp);
    }

    private void updateSelection(int position) {
        mCurrentPosition = position;
        // Resetting the offset snaps the indicator fully onto the selected tab.
        mCurrentOffset = 0;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's centre sits mid-strip; e.g. left 600, width 100, strip 400
            // gives 600 - 200 + 50 = 450. Math.max stops negative values for tabs near the start.
            smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing in the layout editor preview and when there are no tabs.
        if (isInEditMode() || mTabCount == 0) {
            return;
        }
        int height = getHeight();
        if (mUnderlineHeight > 0) {
            mPaint.setColor(mUnderlineColor);
            // The underline spans the full container width, which can be wider than the visible
            // strip, along the bottom edge.
            canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (mIndicatorHeight > 0 && current != null) {
            float left = current.getLeft();
            float right = current.getRight();
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Interpolates only during a drag with a tab to the right; on the last tab the
            // indicator stays put.
            if (mCurrentOffset > 0f && next != null) {
                // Linear blend of the two tabs' edges; e.g. offset 0.25, current 0–100, next
                // 100–260 gives left 25 and right 140.
                left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
                right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
            }
            mPaint.setColor(mIndicatorColor);
            canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
        }
    }
}
