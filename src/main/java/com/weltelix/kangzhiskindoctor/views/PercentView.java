/*
 * Draws a fixed 80dp square gauge: a thin outer circle, a grey ring, and a coloured arc on that
 * ring whose length and colour follow a percentage string, with the string drawn near the centre.
 * setPercent turns the text into a sweep angle and a text width, then invalidates. onDraw reads
 * those fields and the size set in onMeasure, so drawing relies on measurement having run first.
 */
package com.weltelix.kangzhiskindoctor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.weltelix.library.base.util.ResponseParser;

public class PercentView extends View {
    /**
     * Side length in pixels, set in onMeasure; onDraw uses size/2 as the centre of both circles
     * and of the text.
     */
    int size;

    public PercentView(Context context) {
        super(context);
        initPaints();
    }
    
    public PercentView(Context context,AttributeSet set) {
        super(context,set);
        initPaints();
    }
    
    private Paint backgroundPaint;
    private Paint ringPaint;
    private Paint progressPaint;
    private String percentText;
    private float textWidth;
    private float textHeight;
    private float sweepAngle;
    
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#F1F1F1"));
        backgroundPaint.setStyle(Style.STROKE);
        backgroundPaint.setStrokeWidth(2f);
        
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.parseColor("#DCDDDD"));
        ringPaint.setStyle(Style.STROKE);
        ringPaint.setStrokeWidth(8);
        
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        
        progressPaint.setStyle(Style.STROKE);
        progressPaint.setStrokeWidth(8);
        progressPaint.setTextSize(24);
        
        percentText = "0%";
        textWidth = progressPaint.measureText(percentText);
        FontMetrics fontMetrics = progressPaint.getFontMetrics();
        textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(size/2, size/2, ResponseParser.dpToPx(40f,getContext()), backgroundPaint);
        canvas.drawCircle(size/2, size/2, ResponseParser.dpToPx(22f,getContext()), ringPaint);
        // Bounds from 18dp to 62dp give a 44dp square, so the arc follows a circle of radius 22dp
        // centred at 40dp, matching the grey ring when size is 80dp.
        RectF oval=new RectF(ResponseParser.dpToPx(18f,getContext()),ResponseParser.dpToPx(18f,getContext()),ResponseParser.dpToPx(62f,getContext()),ResponseParser.dpToPx(62f,getContext()));
        // Thresholds are in degrees: 108° is 30% and 180° is 50%, so the arc takes one colour
        // below 30%, a second from 30% to under 50%, and a third from 50% up.
        if (sweepAngle < 108f) {
            progressPaint.setColor(Color.parseColor("#E8403D"));
        } else if (sweepAngle < 180f) {
            progressPaint.setColor(Color.parseColor("#F2B716"));
        } else {
            progressPaint.setColor(Color.parseColor("#5BB640"));
        }
        progressPaint.setStrokeWidth(8);
        // Starts at 0°, the 3 o'clock position, and a positive sweepAngle runs clockwise.
        canvas.drawArc(oval, 0, sweepAngle, false, progressPaint);
        // The paint stays in stroke style, so width 0 draws the text glyphs as hairline outlines.
        progressPaint.setStrokeWidth(0);
        // textWidth centres the text horizontally. The baseline sits 12px below the centre.
        canvas.drawText(percentText, size/2-textWidth/2, size/2+12, progressPaint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {    
        // The parent's measure specs are ignored, so the view is always 80dp square.
        size = ResponseParser.dpToPx(80f,getContext());
        setMeasuredDimension(size, size);
    }
    
    public void setPercent(String percent) {
        this.percentText = percent;
        // The text size is reset before measuring so that textWidth matches the size used when
        // drawing.
        progressPaint.setTextSize(24);
        this.textWidth = progressPaint.measureText(percent);
        // Expects an integer followed by "%". "75%" gives 75 × 3.6 = 270°. Text that is not an
        // integer once "%" is removed throws NumberFormatException.
        sweepAngle = (float) (Integer.parseInt(percent.replace("%", "")) * 3.6);
        invalidate();
    }
}
