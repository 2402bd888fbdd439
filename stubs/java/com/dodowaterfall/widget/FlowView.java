/*
 * Stand-in (stubs/) for the outside waterfall image view com.dodowaterfall.widget.FlowView, which no
 * registry serves: an ImageView that keeps the bitmap it was given in field a and then tells its
 * image listener.
 */
package com.dodowaterfall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FlowView extends ImageView {
	/** The loaded bitmap; null while none is shown. */
	public Bitmap a;
	private com.dodowaterfall.widget.a listener;

	public FlowView(Context context) {
		super(context);
	}

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageListener(com.dodowaterfall.widget.a l) {
		listener = l;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		a = bm;
		if (bm != null && listener != null) listener.a();
	}
}
