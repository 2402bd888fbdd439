/*
 * A GridView whose onMeasure always offers the widest possible AT_MOST height, so it takes the
 * full height of all its rows and does not clip them to a bounded parent height.
 */
package com.weltelix.kangzhiskindoctor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Description:高度按全部内容测量的GridView
 */
public class MineGridView extends GridView {

    public MineGridView(Context context) {
        super(context);
    }

    public MineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 fits in the size bits a MeasureSpec keeps beside its two mode
        // bits. AT_MOST with that bound lets GridView measure every row and report their summed
        // height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
