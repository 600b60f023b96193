/*
 * Horizontally scrolling tab strip kept in step with a ViewPager. setAdapter builds one tab per
 * pager page through ViewHelper, sizes tabs from the screen width and the visible tab count, and
 * registers itself as the pager's page listener. Swipe callbacks scroll the strip so the current
 * tab sits centered and slide the indicator with the finger. A tab click smooth-scrolls and
 * animates instead, and mIsClick blocks the swipe path until the pager goes idle. Page events are
 * then passed on to an optional outside listener.
 */
package com.bj.syy.indicator;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bj.syy.R;

public class ViewPagerIndicator extends HorizontalScrollView implements
        ViewPager.OnPageChangeListener, Indicator {

    private ViewPager mViewPager;
    private IndicatorAdapter mAdapter;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Read from the first styleable attribute; 0 means tabs keep their own widths and no indicator
     * is added.
     */
    private int mVisibleTabCount;
    private ViewHelper mContainerGroup;
    // 默认开始位置
    private int mCurrentItem = 0;
    private Runnable mRunnable;
    private Context mContext;
    /**
     * True from a click on a different tab until the pager reaches SCROLL_STATE_IDLE; while set,
     * onPageScrolled does not move the strip.
     */
    private boolean mIsClick = false;

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
        initAttribute(attrs);
    }

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttribute(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.ViewPagerIndicator);
        // With null attrs, as from the one-argument constructor, this yields the default 0.
        mVisibleTabCount = typedArray.getInt(0, 0);
        if (mVisibleTabCount < 0) {
            mVisibleTabCount = 0;
        }
        typedArray.recycle();
    }

    private void initView() {
        mContainerGroup = new ViewHelper(mContext);
        addView(mContainerGroup.getContainer());
    }

    /**
     * 设置adapter
     */
    @Override
    public void setAdapter(ViewPager viewPager, IndicatorAdapter<?> adapter) {
        if (viewPager == null) {
            throw new NullPointerException("viewPager is null...");
        }
        if (adapter == null) {
            throw new NullPointerException("adapter is null...");
        }
        this.mViewPager = viewPager;
        this.mAdapter = adapter;
        // 获取条目数目
        int count = mViewPager.getAdapter().getCount();
        // 清空容器
        mContainerGroup.removeAllViews();

        // The pager's own adapter must already be set; its count, not the IndicatorAdapter,
        // decides how many tabs exist.
        for (int i = 0; i < count; i++) {
            // 获取itemview
            final View itemTv = mAdapter.getTabView(i);
            mContainerGroup.addTabView(itemTv);
            setItemClickEvent(itemTv, i);
        }
        setItemParams();
        // 高亮默认条目
        mAdapter.highLightTabView(mContainerGroup.getTabView(mCurrentItem));
        // Replaces any listener set directly on the pager, so outside code should use this class's
        // setOnPageChangeListener, which receives forwarded events.
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * 设置条目参数
     */
    private void setItemParams() {
        if (mVisibleTabCount != 0) {
            // 获取总条目数
            int childCount = mViewPager.getAdapter().getCount();
            // 屏幕宽度平分给可见条目
            int tabWidth = getScreenWidthHeight(mContext).x
                    / mVisibleTabCount;
            // Example: a 1080 px screen and 3 visible tabs give 360 px per tab; each tab already
            // has LinearLayout params from being added to the row.
            for (int index = 0; index < childCount; index++) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainerGroup
                        .getTabView(index).getLayoutParams();
                layoutParams.width = tabWidth;
            }
            mContainerGroup.setTabWidth(tabWidth);
            mRunnable = new Runnable() {

                @Override
                public void run() {
                    // 加入分割线布局
                    mContainerGroup.setIndicatorView(mAdapter.getIndexView());
                    // 父类没有布局重新设置高度
                    mContainerGroup.getContainer().getLayoutParams().height = getHeight();
                    mRunnable = null;
                }
            };
            // Posted so it runs after layout, when getHeight is known; the container gets the
            // strip's height so the bottom-aligned indicator sits at its lower edge.
            post(mRunnable);
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public static Point getScreenWidthHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new Point(width, height);
    }

    public int getVisibleTabCount() {
        return mVisibleTabCount;
    }

    /**
     * Only read inside setAdapter, so a change applies from the next binding on.
     */
    public void setVisibleTabCount(int visibleTabCount) {
        this.mVisibleTabCount = visibleTabCount;
    }

    /**
     * viewpager 滑动状态变化
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle ends a click-driven page change, handing scrolling back to swipes.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mIsClick = false;
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        scroll(position, positionOffset);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    /**
     * 页面选中回调
     */
    @Override
    public void onPageSelected(int position) {
        // 去除老的高亮
        mAdapter.restoreTabView(mContainerGroup.getTabView(mCurrentItem));
        // 重置当前条目
        this.mCurrentItem = position;
        // 哪个条目设置高亮
        mAdapter.highLightTabView(mContainerGroup.getTabView(position));
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mPageChangeListener = listener;

    }

    public void scroll(int position, float offset) {
        // Takes the first tab's measured width, so tabs are treated as equal and must already be
        // laid out.
        int tabWidth = mContainerGroup.getTabView(0).getWidth();
        // 滚动区域
        int scrollWidth = (int) (tabWidth * (position + offset));
        // Margin that centers a tab in this view. Example: tab 360, view 1080, position 2, offset
        // 0 gives 720 - 360 = 360.
        int left = (getWidth() - tabWidth) / 2;
        int scrollX = scrollWidth - left;
        if (!mIsClick) {
            // 滚动
            scrollTo(scrollX, 0);
            mContainerGroup.scrollIndicator(position, offset);
        }
    }

    /**
     * 设置条目点击事件
     */
    private void setItemClickEvent(View itemView, final int position) {
        itemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured per tab when it is bound, so tab order follows page order.
                setCurrentItem(position);
            }
        });
    }

    /**
     * 点击的时候滚动到指定位置
     */
    private void scrollToPosition(int position) {
        // Same centering as scroll but for a whole position, with a smooth scroll and an animated
        // indicator instead of direct jumps.
        int tabWidth = mContainerGroup.getTabView(0).getWidth();
        int scrollWidth = tabWidth * position;
        int left = (getWidth() - tabWidth) / 2;
        int scrollX = scrollWidth - left;
        smoothScrollTo(scrollX, 0);
        mContainerGroup.scrollIndicator(position);
    }

    @Override
    public void setAdapter(ViewPager viewPager, IndicatorAdapter<?> adapter,
            int initPosition) {
        // Set before binding so the first highlight lands on initPosition; moving the pager
        // afterwards fires onPageSelected when the page actually changes.
        this.mCurrentItem = initPosition;
        setAdapter(viewPager, adapter);
        mViewPager.setCurrentItem(initPosition);
    }

    @Override
    public void setCurrentItem(int index) {
        // The shown page scrolls nowhere, so its tab must not block the next swipe's scrolling.
        this.mIsClick = index != mViewPager.getCurrentItem();
        // mIsClick is already set here because the pager's setCurrentItem starts scroll callbacks
        // that would otherwise fight this smooth scroll.
        scrollToPosition(index);
        mViewPager.setCurrentItem(index);
    }

}
