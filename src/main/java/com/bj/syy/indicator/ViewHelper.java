/*
 * Builds and moves the indicator's views: a RelativeLayout holding a lazily created LinearLayout
 * row of tabs and, once a tab width is known, one indicator view pinned to the bottom. The
 * indicator moves by rewriting its left margin. During a swipe the margin is set directly from the
 * page position. After a click it is set on each frame of a 200 ms animation. setTabWidth must run
 * before setIndicatorView, and both before scrollIndicator has any effect.
 */
package com.bj.syy.indicator;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ViewHelper {

	// 父容器
	private RelativeLayout mContainer;
	private LinearLayout mTabContainer;
	private Context mContext;
	private int mTabWidth = 0;
	/**
	 * Indicator offset without mInitLeftMargin, kept so an animation can start from wherever the
	 * last swipe left it.
	 */
	private float mLeftMargin;
	private int mInitLeftMargin = 0;
	private View mIndicatorView;
	// 属性动画的目标
	private View mAnimatorView;

	public ViewHelper(Context context) {
		this.mContext = context;
		mContainer = new RelativeLayout(context);
		// Never attached to a window; it only gives the ObjectAnimator a target, and the real
		// movement happens in the update listener.
		mAnimatorView = new View(mContext);
	}

	public RelativeLayout getContainer() {
		return mContainer;
	}

	public void removeAllViews() {
		// Clears only the tabs; an indicator already added stays, and setIndicatorView will not
		// replace it.
		if (mTabContainer != null) {
			mTabContainer.removeAllViews();
		}
	}

	public void addTabView(View itemTv) {
		if (mTabContainer == null) {
			initTabContainer();
		}
		mTabContainer.addView(itemTv);
	}

	private void initTabContainer() {
		mTabContainer = new LinearLayout(mContext);
		mContainer.addView(mTabContainer);
	}

	public View getTabView(int index) {
		// Needs at least one addTabView call first; an index past the last tab gives null.
		return mTabContainer.getChildAt(index);
	}

	public void scrollIndicator(int position, float offset) {
		if (mTabWidth != 0 && mIndicatorView != null) {
			// Example: position 2, offset 0.5, tab width 360 gives margin 900, plus the centering
			// margin.
			setLeftMargin((position + offset) * mTabWidth);
		}
	}

	private void setLeftMargin(float leftMargin) {
		mLeftMargin = leftMargin;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIndicatorView
				.getLayoutParams();
		params.leftMargin = (int) mLeftMargin + mInitLeftMargin;
		mIndicatorView.setLayoutParams(params);
	}

	public void scrollIndicator(int position) {
		if (mTabWidth != 0 && mIndicatorView != null) {
			float finalLeftMargin = mTabWidth * position;
			ObjectAnimator animator = ObjectAnimator.ofFloat(mAnimatorView,
					"translationX", mLeftMargin, finalLeftMargin);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setLeftMargin((Float) animation.getAnimatedValue());
				}
			});
			animator.setDuration(200);
			animator.start();
		}
	}

	public void setIndicatorView(View indicatorView) {
		// Takes effect only once; later calls, and calls before setTabWidth, are ignored. The view
		// must already carry layout params.
		if (indicatorView != null && mTabWidth != 0 && mIndicatorView == null) {
			this.mIndicatorView = indicatorView;
			int indicatorHeight = mIndicatorView.getLayoutParams().height;
			int width = mIndicatorView.getLayoutParams().width;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mIndicatorView.getLayoutParams().width,
					indicatorHeight);
			if (width < mTabWidth) {
				// Centers a narrower indicator under its tab: width 100 in a 360 tab gives 130.
				mInitLeftMargin = params.leftMargin = (mTabWidth - width) / 2;
			}
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mIndicatorView.setLayoutParams(params);
			// Detaching first keeps the view from being added to this container twice.
			mContainer.removeView(mIndicatorView);
			mContainer.addView(mIndicatorView);

		}
	}

	public void setTabWidth(int tabWidth) {
		this.mTabWidth = tabWidth;

	}

}
