/*
 * Builds a popup of text options and wires their click handlers. buildPopupWindow inflates the
 * layout and caches its eight text views in fields; setPopupListeners then attaches handlers to
 * those cached views, so it must be called after a build and applies to the latest window built.
 */
package com.weltelix.kangzhiskindoctor.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;

public final class PopupHelper
{

    public PopupHelper(Context context1)
    {
        context = context1;
    }

    /**
     * Each flag makes one option visible: flag for xiangji, flag1 for xiangce, flag2 for store,
     * flag3 for zhuanjia and flag4 for yuyue; a false flag leaves the option as the layout
     * declares it, and weibo, weixin and cancel have no flag.
     */
    public final PopupWindow buildPopupWindow(boolean flag, boolean flag1, boolean flag2, boolean flag3, boolean flag4)
    {
        View view = View.inflate(context, R.layout.popup_layout_below, null);
        xiangjiText = (TextView)view.findViewById(R.id.popup_xiangji_textview);
        xiangceText = (TextView)view.findViewById(R.id.popup_xiangce_textview);
        weiboText = (TextView)view.findViewById(R.id.popup_weibo_textview);
        weixinText = (TextView)view.findViewById(R.id.popup_weixin_textview);
        storeText = (TextView)view.findViewById(R.id.popup_store_textview);
        zhuanjiaText = (TextView)view.findViewById(R.id.popup_zhuanjia_textview);
        yuyueText = (TextView)view.findViewById(R.id.popup_yuyue_textview);
        cancelText = (TextView)view.findViewById(R.id.popup_cancel_textview);
        if(flag)
            xiangjiText.setVisibility(View.VISIBLE);
        if(flag1)
            xiangceText.setVisibility(View.VISIBLE);
        if(flag2)
            storeText.setVisibility(View.VISIBLE);
        if(flag3)
            zhuanjiaText.setVisibility(View.VISIBLE);
        if(flag4)
            yuyueText.setVisibility(View.VISIBLE);
        // Full width, content height, and focusable so it takes key and touch input.
        PopupWindow popupwindow = new PopupWindow(view, -1, -2, true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        return popupwindow;
    }

    /**
     * Calling this before buildPopupWindow throws NullPointerException because the fields are
     * still null. Handlers go in the order xiangji, xiangce, store, zhuanjia, yuyue, cancel; weibo
     * and weixin get none.
     */
    public final void setPopupListeners(android.view.View.OnClickListener onclicklistener, android.view.View.OnClickListener onclicklistener1, android.view.View.OnClickListener onclicklistener2, android.view.View.OnClickListener onclicklistener3, android.view.View.OnClickListener onclicklistener4, android.view.View.OnClickListener onclicklistener5)
    {
        xiangjiText.setOnClickListener(onclicklistener);
        xiangceText.setOnClickListener(onclicklistener1);
        weiboText.setOnClickListener(null);
        weixinText.setOnClickListener(null);
        storeText.setOnClickListener(onclicklistener2);
        zhuanjiaText.setOnClickListener(onclicklistener3);
        yuyueText.setOnClickListener(onclicklistener4);
        cancelText.setOnClickListener(onclicklistener5);
    }

    private TextView cancelText;
    private Context context;
    private TextView storeText;
    private TextView weiboText;
    private TextView weixinText;
    private TextView xiangceText;
    private TextView xiangjiText;
    private TextView yuyueText;
    private TextView zhuanjiaText;
}
