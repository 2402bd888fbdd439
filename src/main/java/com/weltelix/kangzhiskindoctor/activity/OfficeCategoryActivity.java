/*
 * Builds a list screen of departments entirely in code, with a header row reading "全部科室" and rows
 * from OfficeCategoryAdapter. The OfficeCategoryActivity_type extra decides the title bar: for "1"
 * the bar is hidden, for anything else it shows "皮肤问题" and a back arrow that leads to onClick.
 * Taps on list items go to OfficeCategoryItemClickListener, which receives the ListView.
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

public class OfficeCategoryActivity extends BaseListActivity implements OnClickListener {
	OfficeCategoryAdapter adapter;
	private String categoryType;//为"1"时隐藏标题栏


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

		// Read once here; a missing extra leaves null, and the check below treats that like any
		// value other than "1".
		this.categoryType=getIntent().getStringExtra("OfficeCategoryActivity_type");
		LinearLayout containView = new LinearLayout(this);
		containView.setBackgroundColor(Color.parseColor("#F1F1F1"));
		containView.setOrientation(LinearLayout.VERTICAL);
		View titleView = View.inflate(this,R.layout.title_base_1_layout, null);
		// For these values the arrow is wired to this activity's onClick, whose title_back case
		// finishes the screen.
		if(categoryType==null||!"1".equals(categoryType)){//非"1"的情况下显示返回按钮和标题
			View v = titleView.findViewById(R.id.title_back);
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(this);
			TextView tv = (TextView)titleView.findViewById(R.id.title_name);
			tv.setText("皮肤问题");
		}else{//为"1"的情况下，隐藏头部视图
			// GONE takes no space, so the list fills the container even though the bar is still
			// added at index 0.
			titleView.setVisibility(View.GONE);
		}

		
		ListView listView = new ListView(this);
		// A transparent cache hint keeps rows from flashing an opaque colour over the grey
		// background while scrolling.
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
		// MATCH_PARENT width makes the image fill the space after the text, and FIT_END then
		// places the icon at the row's right end.
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ivParams.rightMargin = ResponseParser.dpToPx(16, this);
		ivParams.gravity = Gravity.CENTER_VERTICAL;
		topLl.addView(iv,ivParams);

		// Added before setAdapter, as older ListView versions require. Because of the header,
		// adapter rows start at position 1 in item-click positions.
		listView.addHeaderView(topLl);
		
		listView.setAdapter(adapter = new OfficeCategoryAdapter(this));
		
		
		
		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams listviewParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		listviewParam.leftMargin = ResponseParser.dpToPx(10, this);
		listviewParam.rightMargin = ResponseParser.dpToPx(11, this);
		listviewParam.topMargin = ResponseParser.dpToPx(13, this);
		listviewParam.bottomMargin = ResponseParser.dpToPx(13, this);

		// The indexes fix the order as title then list.
		containView.addView(titleView,0,titleParam);
		containView.addView(listView,1,listviewParam);
		
		setContentView(containView);
		
		// The listener receives the ListView, presumably for mapping click positions past the
		// header row.
		listView.setOnItemClickListener(new OfficeCategoryItemClickListener(this, listView));
	}
}
