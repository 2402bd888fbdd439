/*
 * Draws one dot per page in a row centred in the view, white for the current index and gray for
 * the rest. onMeasure asks for four radii per dot, capped at the pager width when one is set, and
 * onDraw shrinks spacing and radius when the actual width is smaller.
 */
package com.weltelix.library.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页指示点: one dot per page, the current page's dot highlighted.
 */
public class PagerIndicatorView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count;
	private int index;
	private int viewPagerWidth;

	public PagerIndicatorView(Context context) {
		this(context, null);
	}

	public PagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	/** 页数; 0 draws nothing */
	public void setCount(int count) {
		this.count = count;
		// Keeps the highlight in range when the page count shrinks; setIndex does no such check,
		// so an out-of-range index there simply highlights no dot.
		if (index >= count) {
			index = 0;
		}
		requestLayout();
		invalidate();
	}

	/** 当前页 */
	public void setIndex(int index) {
		this.index = index;
		invalidate();
	}

	/** The dots never grow wider than the pager. */
	public void setViewPagerWidth(int width) {
		this.viewPagerWidth = width;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (count * radius * 4);
		if (viewPagerWidth > 0 && width > viewPagerWidth) {
			width = viewPagerWidth;
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize((int) (radius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (count <= 0) {
			return;
		}
		// Example: radius 8 px, count 5, width 100 px give step = min(32, 20) = 20, start = (100 -
		// 100) / 2 + 10 = 10 and r = min(8, 6.67) = 6.67.
		float step = Math.min(radius * 4, (float) getWidth() / count);
		float start = (getWidth() - step * count) / 2 + step / 2;
		float r = Math.min(radius, step / 3);
		for (int i = 0; i < count; i++) {
			paint.setColor(i == index ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(start + i * step, getHeight() / 2f, r, paint);
		}
	}
}
