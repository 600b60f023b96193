/*
 * Draws two circles of equal radius side by side in one outline color, filling the left circle
 * when select is true and the right one otherwise. Measurement fits both circles plus the gap
 * unless the parent gives an exact size, and setSelect swaps which circle is filled and redraws.
 */
package com.bj.syy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class View_TabCard extends View
{

	private int strokeWidth = 1;	//边框宽度
	
	private int mWidth;
	private int mHeight;
	
	/**
	 * Circle radius in raw pixels, used both for measuring and for drawing.
	 */
	private int mR = 8;
	
	private int distance = 10;
	
	private boolean select = true;

	public View_TabCard(Context context)
	{
		this(context, null);
	}

	public View_TabCard(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public View_TabCard(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public void setSelect(boolean select)
	{
		this.select = select;
		
		// Requests a redraw so onDraw picks up the new selection.
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		
		int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		//宽度设置为两个圆的宽+距离的宽
		if(mWidthMode == MeasureSpec.EXACTLY)
		{
			mWidth = mWidthSize;
		}else
		{
			// With the defaults this gives (8 + 1) * 4 + 10 = 46 px wide.
			mWidth = (mR + strokeWidth) * 4 + distance;
		}
		//高度设置为一个圆的高
		if(mHeightMode == MeasureSpec.EXACTLY)
		{
			mHeight = mHeightSize;
		}else
		{
			// With the defaults this gives (8 + 1) * 2 = 18 px high.
			mHeight = (mR + strokeWidth) * 2;
		}
		
		setMeasuredDimension(mWidth, mHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		Paint paint = new Paint();
		
		paint.setColor(Color.parseColor("#00d2ff"));
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		
		//画两个圆，如果选中左边的，就为实线填充
		if(select)
		{
			//左边的实线圆
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawCircle(strokeWidth + mR, strokeWidth + mR, mR, paint);
			
			paint.setStyle(Paint.Style.STROKE);
			// Right circle center x with the defaults is 1 + 24 + 10 + 1.5 = 36.5, so both circles
			// sit inside the 46 px measured width.
			canvas.drawCircle(strokeWidth + mR * 3 + distance + strokeWidth * 1.5f, strokeWidth + mR, mR, paint);
		}else 
		{
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(strokeWidth + mR, strokeWidth + mR, mR, paint);
			
			//右边的实线圆
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawCircle(strokeWidth + mR * 3 + distance + strokeWidth * 1.5f, strokeWidth + mR, mR, paint);
		}
	}
}
