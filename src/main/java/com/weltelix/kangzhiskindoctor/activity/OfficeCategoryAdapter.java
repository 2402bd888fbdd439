/*
 * Supplies OfficeCategoryActivity with the same 20 categories, as rows built in code. Each title
 * in titles pairs with the id at the same index in ids. Recycled rows keep their views, and
 * getView only resets the text. OfficeCategoryItemClickListener turns a tapped row into its id
 * through getItem.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.util.SkinConstants;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

final class OfficeCategoryAdapter extends BaseAdapter
{
  /**
   * Must stay the same length and order as titles, because entry i is the id that getItem returns
   * for the row showing titles[i].
   */
  String[] ids = {"20", SkinConstants.category21,SkinConstants. category22, SkinConstants.category23, SkinConstants.category24, SkinConstants.category25,
		  SkinConstants.category26, SkinConstants.category27, SkinConstants.category28, SkinConstants.category29,
		  SkinConstants.category30, SkinConstants.category31, SkinConstants.category32, SkinConstants.category33,
		  SkinConstants.category34,SkinConstants. category35,SkinConstants. category36, SkinConstants.category37,
		  SkinConstants.category38, "39" };

  final OfficeCategoryActivity activity;
  String[] titles = {SkinConstants.label01, SkinConstants.label02, SkinConstants.label03, SkinConstants.label04, SkinConstants.label05, SkinConstants.label06, SkinConstants.label07, SkinConstants.label08, SkinConstants.label09, SkinConstants.label10,
		  SkinConstants.label11, SkinConstants.label12, SkinConstants.label13, SkinConstants.label14, SkinConstants.label15,
		  SkinConstants.label16, SkinConstants.label17, SkinConstants.label18, SkinConstants.label19, SkinConstants.label20  };

  OfficeCategoryAdapter(OfficeCategoryActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The row count comes from titles, so every title needs a matching id or getItem fails for the
   * extra rows.
   */
  public final int getCount()
  {
    return this.titles.length;
  }

  public final Object getItem(int position)
  {
    // Position 0 yields "20" and the last position, 19, yields "39".
    return this.ids[position];
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // The row is built only when there is no view to recycle. A recycled view already holds the
    // title and anchor views, so skipping this block is safe.
    if (convertView == null)
    {
      LinearLayout  row = new LinearLayout(this.activity);
      
      row.setOrientation(LinearLayout.HORIZONTAL);
      convertView = row;
      StateListDrawable background = new StateListDrawable();
      ColorDrawable pressedColor = new ColorDrawable(this.activity.getResources().getColor(R.color.gray_white_2));
      ColorDrawable normalColor = new ColorDrawable(Color.parseColor("#FFFFFF"));
      // Entries are matched in the order added. The catch-all empty state set comes second so that
      // the pressed color can still be chosen.
      background.addState(new int[] { 16842919 }, pressedColor);
      background.addState(new int[0], normalColor);
      row.setBackgroundDrawable(background);
      row.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
      TextView titleView = new TextView(this.activity);
      // The title gets id 1 so that the findViewById(1) call after this block can reach it on any
      // row.
      titleView.setId(1);
      titleView.setTextColor(Color.parseColor("#212121"));
      titleView.setTextSize(2, 17.0F);
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
      titleParams.leftMargin = ResponseParser.dpToPx(26.0F, this.activity);
      titleParams.topMargin = ResponseParser.dpToPx(16.0F, this.activity);
      titleParams.bottomMargin = ResponseParser.dpToPx(16.0F, this.activity);
      titleParams.gravity = 16;
      row.addView(titleView, titleParams);
      ImageView anchorView = new ImageView(this.activity);
      anchorView.setImageResource(R.drawable.extend_anchor);
      // The anchor fills the remaining width and scales to its end, so the arrow is drawn at the
      // row's right side.
      anchorView.setScaleType(ImageView.ScaleType.FIT_END);
      LinearLayout.LayoutParams anchorParams = new LinearLayout.LayoutParams(-1, -2);
      anchorParams.rightMargin = ResponseParser.dpToPx(16.0F, this.activity);
      anchorParams.gravity = 16;
      row.addView(anchorView, anchorParams);
    }
    ((TextView)convertView.findViewById(1)).setText(this.titles[position]);
    return convertView;
  }
}
