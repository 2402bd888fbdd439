/*
 * Hosts three embedded DoctorMeetingActivity lists in one frame, switched by three radio buttons
 * that pass tType "1", "2" and "0". showTab starts the child activity for a button's id, or gets
 * it back, and shows its window while hiding the others. checkedId remembers the selected button,
 * so tapping that button again refreshes the current list instead of switching. onCreate opens the
 * first tab before any click.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;

public class ExpertActivity extends ActivityGroup implements
		View.OnClickListener {

	private RadioButton todayButton, tomorrowButton, allButton;

	/**
	 * Decor views of the child activities already added to tabContent, in the order they were
	 * first shown.
	 */
	private ArrayList tabViews;

	private FrameLayout tabContent;

	private String title;

	private String officeId;

	private TextView titleView;

	/**
	 * Id of the selected tab button, starting from the radio group's checked button; onClick
	 * compares against it to detect a repeat tap.
	 */
	private int checkedId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.office2_layout);
		title = getIntent().getStringExtra("title");
		RadioGroup group = (RadioGroup) this.findViewById(R.id.rg_bottom);
		checkedId = group.getCheckedRadioButtonId();
		View back = findViewById(R.id.title_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		titleView = ((TextView) (findViewById(R.id.title_name)));
		titleView.setText(title);
		titleView.setOnClickListener(this);

		tabViews = new ArrayList();

		

		findViewById(R.id.title_menu).setVisibility(View.GONE);
		tabContent = (FrameLayout) this.findViewById(R.id.tabcontent);

		todayButton = (RadioButton) this.findViewById(R.id.today_doctor);
		// Only the first tab gets the highlight color at start; onClick later recolors all three
		// buttons from resources.
		todayButton.setTextColor(Color.parseColor("#a962b8"));
   
		todayButton.setOnClickListener(this);
		tomorrowButton = (RadioButton) this.findViewById(R.id.tomorrow_hospital);
		tomorrowButton.setOnClickListener(this);
		allButton = (RadioButton) this.findViewById(R.id.all_hospital);
		allButton.setOnClickListener(this);

		Intent intent = new Intent(ExpertActivity.this,
				DoctorMeetingActivity.class);

		intent.putExtra("tType", "1");
		showTab(R.id.today_doctor, intent);

		BaseApplication.registerActivity(this);
	}

	// 启动对应标签页的Activity，只显示它的视图，首次显示时加入容器
	private void showTab(int id, Intent intent) {
		


		int count = tabViews.size();
		// Each tab always uses its button id and the same activity class here, so a later visit
		// gets back that child's existing window rather than a new one.
		View view = getLocalActivityManager().startActivity(id + "", intent)
				.getDecorView();

		boolean flag = false;
		// Matching is by view equality, so a window already in tabViews is shown and every other
		// one is hidden.
		for (int i = 0; i < count; i++) {
			View v = (View) tabViews.get(i);
			if (v != null) {
				if (v.equals(view)) {
					v.setVisibility(View.VISIBLE);
					flag = true;
				} else {
					v.setVisibility(View.GONE);

				}
			}
		}

		if (!flag) {
			tabContent.addView(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			tabViews.add(view);
		}
	}

	public void onClick(View v) {
		int checkId = v.getId();
		switch (checkId) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_menu:
			Intent intent1 = new Intent(ExpertActivity.this,
					MenuActivity.class);
			intent1.putExtra("officeId", officeId);
			intent1.putExtra("title_name", titleView.getText());
			startActivity(intent1);
			break;
		case R.id.today_doctor:
		case R.id.tomorrow_hospital:
		case R.id.all_hospital:
			// A tap on the selected tab calls refresh on the current child, which must be a
			// BaseListActivity; every tab here launches DoctorMeetingActivity.
			if (checkId == checkedId) {
				((BaseListActivity) getCurrentActivity()).refresh();
				break;
			}
			switch (checkId) {
			case R.id.today_doctor:
				todayButton.setTextColor(getResources().getColor(
						R.color.zise_title));
				tomorrowButton.setTextColor(getResources().getColor(
						R.color.title_txt_color));
				allButton.setTextColor(getResources().getColor(
						R.color.title_txt_color));

				Intent intent = new Intent(ExpertActivity.this,
						DoctorMeetingActivity.class);

				intent.putExtra("tType", "1");
				showTab(R.id.today_doctor, intent);
				break;
			case R.id.tomorrow_hospital:
				todayButton.setTextColor(getResources().getColor(
						R.color.title_txt_color));
				allButton.setTextColor(getResources().getColor(
						R.color.title_txt_color));
				tomorrowButton.setTextColor(getResources().getColor(
						R.color.zise_title));
				Intent intent2 = new Intent(ExpertActivity.this,
						DoctorMeetingActivity.class);

				intent2.putExtra("tType", "2");
				showTab(R.id.tomorrow_hospital, intent2);
				break;
			case R.id.all_hospital:

				allButton.setTextColor(getResources().getColor(
						R.color.zise_title));
				todayButton.setTextColor(getResources().getColor(
						R.color.title_txt_color));
				tomorrowButton.setTextColor(getResources().getColor(
						R.color.title_txt_color));

				Intent intent3 = new Intent(ExpertActivity.this,
						DoctorMeetingActivity.class);
				// Of the three types, only tType "0" makes the child enable pull loading.
				intent3.putExtra("tType", "0");
				showTab(R.id.all_hospital, intent3);
				break;

			default:
				break;
			}
			// Recorded only after switching, so the repeat-tap test compares against the last tab
			// shown.
			checkedId = checkId;
		}

	}
}
