/*
 * Hosts the question and doctor child screens of one sub-office inside a single frame, using the
 * ActivityGroup local activity manager, and switches them from a bottom radio bar. onCreate reads
 * the office id and name from the launching intent and shows the question tab first. onClick and
 * showTab then share checkedTabId and the tabViews cache, either to swap the visible child or, on
 * a repeated tap, to ask the current child to refresh. Every child intent carries officeId and the
 * current title text under "title_name".
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;

/**
 * 子科室点击激活界面
 *
 */
public class SonOfficeActivity extends ActivityGroup implements View.OnClickListener {

	private RadioButton questionRadio;// 问答
	private RadioButton doctorRadio;// 医生
	private String officeId;
	private String titleName;// 子科室名字
	private FrameLayout tabContent;
	/**
	 * Seeded in onCreate from the layout's checked button, not from the tab showTab opens first; a
	 * tab tap is judged a repeat against this value.
	 */
	private int checkedTabId;// 底部导航条当前被点击的tab id
	/**
	 * Raw list of child decor views already added to tabContent; showTab keeps only the current
	 * one visible.
	 */
	private ArrayList tabViews;// tabs缓存视图
	private TextView titleView;
	private RelativeLayout topLayout;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.office_layout);
		Intent intent = getIntent();
		officeId = intent.getStringExtra("officeId");// 科室id
		titleName = intent.getStringExtra("titlename");// 科室name
		findViewById(R.id.office_title);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_bottom);
		checkedTabId = radioGroup.getCheckedRadioButtonId();
		ImageView leftView = (ImageView) findViewById(R.id.title_back);
		titleView = (TextView) findViewById(R.id.title_name);// 标题
		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		titleView.setOnClickListener(this);
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(this);

		tabViews = new ArrayList();
		tabContent = (FrameLayout) findViewById(R.id.tabcontent);

		questionRadio = (RadioButton) findViewById(R.id.radio_question);
		questionRadio.setOnClickListener(this);
		questionRadio.setTextColor(Color.parseColor("#2a97f4"));
		doctorRadio = (RadioButton) findViewById(R.id.radio_doctor);
		doctorRadio.setOnClickListener(this);
		// A missing or empty name keeps the layout's default title, and that default is then what
		// children receive as title_name.
		if(titleName != null && !"".equals(titleName))
			titleView.setText(titleName);
		Intent questionIntent = new Intent(SonOfficeActivity.this,
				QuestionActivity.class);// 实例化获取问答的Intent对象
		questionIntent.putExtra("officeId", officeId);
		// Reads the title after it may have been set above, so the child sees the office name when
		// one was passed.
		questionIntent.putExtra("title_name", titleView.getText());
		showTab(R.id.radio_question, questionIntent);
		BaseApplication.registerActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 处理tab切换
	 * 
	 * @param id
	 * @param intent
	 */
	private void showTab(int id, Intent intent) {
		// 用一个id和一个Intent去得到一个Window，并将它所对应的View转换成一个decorView
		View newView = getLocalActivityManager()
				.startActivity(id + "", intent).getDecorView();
		// has records whether the returned view is already cached; every other cached view is
		// hidden on the way, so after the loop only the match can be visible.
		boolean has = false;
		int size = tabViews.size();
		for (int j = 0; j < size; j++) {
			View tempView = (View) tabViews.get(j);
			if (tempView != null) {
				if (tempView.equals(newView)) {
					tempView.setVisibility(View.VISIBLE);
					has = true;
				} else {
					tempView.setVisibility(View.GONE);
				}
			}
		}
		// A view not seen before is added to fill the frame (-1 is MATCH_PARENT for width and
		// height) and cached, so later switches show it instead of adding it twice.
		if (!has) {
			tabContent.addView(newView, -1, -1);
			tabViews.add(newView);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_back:// 标题back
			SonOfficeActivity.this.finish();
			break;
		// Opens MenuActivity with the same office id and title that the tabs receive.
		case R.id.title_menu:
			Intent menu = new Intent(SonOfficeActivity.this,
					MenuActivity.class);
			menu.putExtra("officeId", officeId);
			menu.putExtra("title_name", titleView.getText());
			startActivity(menu);
			break;
		case R.id.radio_question:// 问答TAB
		case R.id.radio_doctor:// 医生TAB
			// Compared before checkedTabId is overwritten; tapping the tab already recorded
			// refreshes the hosted child instead of showing it again.
			boolean checkTabRepeat = id == checkedTabId;// 是否重复点击TAB
			checkedTabId = id;
			Intent intent = null;
			if(checkTabRepeat) {//重复点击TAB
				((BaseListActivity)this.getCurrentActivity()).refresh();
				return;
			}
			switch (id) {
			case R.id.radio_question:// 问答TAB
				// Highlights the chosen tab's text and resets the other, then shows the child
				// keyed by the button id in the activity manager.
				questionRadio.setTextColor(SonOfficeActivity.this.getResources().getColor(R.color.title_txt_bule));
				doctorRadio.setTextColor(SonOfficeActivity.this.getResources().getColor(R.color.title_txt_color));
				intent = new Intent(SonOfficeActivity.this,
						QuestionActivity.class);// 实例化获取问答的Intent对象
				intent.putExtra("officeId", officeId);
				intent.putExtra("title_name", titleView.getText());
				showTab(id, intent);
				break;
			case R.id.radio_doctor:// 医生TAB
				questionRadio.setTextColor(SonOfficeActivity.this.getResources().getColor(R.color.title_txt_color));
				doctorRadio.setTextColor(SonOfficeActivity.this.getResources().getColor(R.color.title_txt_bule));
				intent = new Intent(SonOfficeActivity.this,
						DoctorActivity.class);// 实例化获取医生的Intent对象
				intent.putExtra("officeId", officeId);
				intent.putExtra("title_name", titleView.getText());
				showTab(id, intent);
				break;
			default:
				break;
			}
			break;
		}
	}

}
