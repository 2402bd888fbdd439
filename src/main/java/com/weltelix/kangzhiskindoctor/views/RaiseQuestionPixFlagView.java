/*
 * Draws a flag bitmap with a filled circle badge at its top-right corner that shows a count.
 * initView loads the bitmap and sizes the view 20px larger than the bitmap on each axis. setCount
 * stores the number and redraws, and onDraw places the digits centred on the circle's x.
 */
package com.weltelix.kangzhiskindoctor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.kangzhikj.kangzhiskindoctor.R;

public class RaiseQuestionPixFlagView extends View {
	private Paint circlePaint;
	private Paint textPaint;
	/**
	 * The text's line height plus 2px. onDraw subtracts 3 from it to get the baseline of the
	 * count.
	 */
	private float textBaseline;
	
	private int count;
	private int pixWidth;
	private int pixHeight;
	
	private Bitmap flagBitmap;
	
	public RaiseQuestionPixFlagView(Context context) {
		super(context);
		initView();
	}
	
	public RaiseQuestionPixFlagView(Context context,AttributeSet set) {
		super(context,set);
		initView();
	}
	
	private void initView() {
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Style.FILL);
		circlePaint.setColor(Color.parseColor("#FF3F3E"));
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Style.STROKE);
		textPaint.setColor(Color.parseColor("#FFFFFF"));
		textPaint.setTextSize(25);
		
		FontMetrics fontMetrics = textPaint.getFontMetrics();
		textBaseline = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2;
		
		flagBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.raise_question_pxi_flag)).getBitmap();
		// The extra 20px on each axis makes room for the 20px-radius badge. The bitmap is drawn
		// 20px down, and the circle is centred 20px from the right edge and 20px from the top.
		pixHeight = flagBitmap.getHeight()+20;
		pixWidth = flagBitmap.getWidth()+20;
	}
	
	public int getCount() {
		return count;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Holds half of the text width plus 0.5, used to centre the digits on the circle's x.
		float textWidth = (textPaint.measureText(count+"")+0.5f)/2f;
		canvas.drawBitmap(flagBitmap,0,20,null);
		canvas.drawCircle(pixWidth-20, 20, 20f, circlePaint);
		canvas.drawText(count+"", pixWidth-20-textWidth, textBaseline-3, textPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes only from the bitmap; the parent's measure specs are not used.
		setMeasuredDimension(pixWidth, pixHeight);
	}
	
	public void setCount(int count) {
		this.count = count;
		invalidate();
	}
}
