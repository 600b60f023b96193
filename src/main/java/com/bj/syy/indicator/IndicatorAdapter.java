/*
 * Supplies one tab view per page, optional hooks to style the selected and deselected tab, and an
 * optional indicator view; returning null from getIndexView means no indicator is added.
 */
package com.bj.syy.indicator;

import android.view.View;

public abstract class IndicatorAdapter<T extends View> {

	/**
	 * 获取tab 布局
	 */
	public abstract T getTabView(int index);

	/**
	 * 高亮选中的条目
	 */
	public void highLightTabView(T view) {
	}

	/**
	 * 恢复默认
	 */
	public void restoreTabView(T view) {

	}

	/**
	 * 分割线布局
	 */
	public View getIndexView() {
		return null;
	}

}
