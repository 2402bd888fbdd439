/*
 * Builds a department list screen entirely in code. A grey vertical container holds an inflated
 * title bar, which stays hidden, and a ListView. The list's header row shows "全部科室" with an anchor
 * icon at its right end. Rows come from OfficeCategory2Adapter, and taps go to
 * OfficeCategory2ItemClickListener, which is handed the ListView itself.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

public class OfficeCategory2Activity extends BaseListActivity implements OnClickListener {
	OfficeCategory2Adapter adapter;

	/**
	 * Finishes only for the title_back id; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout containView = new LinearLayout(this);
		containView.setBackgroundColor(Color.parseColor("#F1F1F1"));
		containView.setOrientation(LinearLayout.VERTICAL);
		View titleView = View.inflate(this,R.layout.title_base_1_layout, null);
		// The bar is still added at index 0 below, but GONE takes no space, so the list gets the
		// full height.
		titleView.setVisibility(View.GONE);
		
		ListView listView = new ListView(this);
		// A transparent cache hint stops rows from flashing an opaque colour over the grey
		// background while the list scrolls.
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		listView.setDivider(new ColorDrawable(Color.parseColor("#E5E5E5")));
		// Divider height is in raw pixels, not dp.
		listView.setDividerHeight(2);
		listView.setVerticalScrollBarEnabled(false);
		LinearLayout topLl = new LinearLayout(this);
		topLl.setBackgroundResource(R.drawable.tile_bg);
		topLl.setOrientation(LinearLayout.HORIZONTAL);
		topLl.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView topTv = new TextView(this);
		topTv.setText("全部科室");
		topTv.setTextColor(Color.parseColor("#a565ba"));
		topTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

		LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvParam.leftMargin = ResponseParser.dpToPx(22, this);
		tvParam.topMargin = ResponseParser.dpToPx(16, this);
		tvParam.bottomMargin = ResponseParser.dpToPx(16, this);
		tvParam.gravity = Gravity.CENTER_VERTICAL;
		topLl.addView(topTv,tvParam );

		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.extend_anchor);
		iv.setScaleType(ScaleType.FIT_END);
		// MATCH_PARENT width makes the image fill whatever the text leaves, and FIT_END draws the
		// icon against the row's right end, 16 dp in.
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ivParams.rightMargin = ResponseParser.dpToPx(16, this);
		ivParams.gravity = Gravity.CENTER_VERTICAL;
		topLl.addView(iv,ivParams);

		// Added before setAdapter, as older ListView versions require. The header takes position
		// 0, so adapter rows start at position 1 in click callbacks.
		listView.addHeaderView(topLl);
		
		listView.setAdapter(adapter = new OfficeCategory2Adapter(this));

		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams listviewParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		listviewParam.leftMargin = ResponseParser.dpToPx(10, this);
		listviewParam.rightMargin = ResponseParser.dpToPx(11, this);
		listviewParam.topMargin = ResponseParser.dpToPx(13, this);
		listviewParam.bottomMargin = ResponseParser.dpToPx(13, this);

		containView.addView(titleView,0,titleParam);
		// The explicit indexes fix the order as title first, then list.
		containView.addView(listView,1,listviewParam);
		
		setContentView(containView);
		
		listView.setOnItemClickListener(new OfficeCategory2ItemClickListener(this, listView));
	}
}
