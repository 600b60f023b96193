/*
 * Contract for a tab strip bound to a ViewPager: bind tabs through an adapter, optionally at a
 * start page, forward page events, select a tab.
 */
package com.bj.syy.indicator;

import android.support.v4.view.ViewPager;

public interface Indicator {

	public void setAdapter(ViewPager viewPager, IndicatorAdapter<?> adapter);

	public void setAdapter(ViewPager viewPager, IndicatorAdapter<?> adapter,
			int initPosition);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	public void setCurrentItem(int index);

}
