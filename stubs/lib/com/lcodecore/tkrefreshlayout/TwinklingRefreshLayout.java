// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry here
// serves. A FrameLayout around one list, grid or scroll child: a downward drag while the child is at
// its top calls onRefresh(this) and shows the header until finishRefreshing(); with load-more enabled
// and auto load-more on, reaching the end of an AbsListView child calls onLoadMore(this) once, with
// the footer shown, until finishLoadmore().
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private View mChildView, mHeaderView, mBottomView;
    private RefreshListenerAdapter mListener;
    private boolean mEnableLoadmore = true, mAutoLoadMore = false;
    private boolean mRefreshing, mLoadingMore, mDragging;
    private float mDownY;
    private int mTouchSlop;
    private float mPullDistance;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = 40 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChildView = getChildAt(0);
        if (mChildView instanceof AbsListView) {
            ((AbsListView) mChildView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (total > 0 && first + visible >= total) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setHeaderView(View headerView) {
        removeView(mHeaderView);
        mHeaderView = headerView;
        addEdgeView(headerView, Gravity.TOP);
    }

    public void setBottomView(View bottomView) {
        removeView(mBottomView);
        mBottomView = bottomView;
        addEdgeView(bottomView, Gravity.BOTTOM);
    }

    private void addEdgeView(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void finishRefreshing() {
        mRefreshing = false;
        showEdge(mHeaderView, false);
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        showEdge(mBottomView, false);
    }

    private void showEdge(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Load-more starts only when the list reaches its end with auto load-more on; unlike the
     * library, a pull-up drag never starts it here.
     */
    private void startLoadMore() {
        if (mEnableLoadmore && mAutoLoadMore && !mLoadingMore && !mRefreshing && mListener != null) {
            mLoadingMore = true;
            showEdge(mBottomView, true);
            mListener.onLoadMore(this);
        }
    }

    private boolean isPullingDown(MotionEvent ev) {
        return ev.getY() - mDownY > mTouchSlop && !mRefreshing
                && (mChildView == null || !mChildView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isPullingDown(ev)) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging |= isPullingDown(ev);
                break;
            case MotionEvent.ACTION_UP:
                // Only the release point, at least 40 dp below the down point, decides whether to
                // refresh. The header then shows at once instead of following the finger as it
                // does in the library.
                if (mDragging && ev.getY() - mDownY >= mPullDistance && !mRefreshing && mListener != null) {
                    mRefreshing = true;
                    showEdge(mHeaderView, true);
                    mListener.onRefresh(this);
                }
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return true;
    }
}
