/*
 * A local subclass of the com.astuetz tab strip that adds no behaviour. Its three constructors
 * cover creation from code, XML inflation, and inflation with a default style.
 */
package com.bj.syy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签栏：每页一个标题，点击切换ViewPager页面（com.astuetz.PagerSlidingTabStrip）
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
