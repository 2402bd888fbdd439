/*
 * Shows the department categories read through SkinDao as a plain list, with pull refresh and pull
 * load turned off. The officeId from the launching intent is passed to the adapter, and taps are
 * handled by MenuItemClickListener.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.customlist.XListView;
import com.weltelix.kangzhiskindoctor.adapter.OfficeMenuListAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.database.SkinDao;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class MenuActivity extends BaseListActivity implements View.OnClickListener{

	private ImageView backButton;
	private TextView titleView;
	private OfficeMenuListAdapter adapter;
	ArrayList departments = new ArrayList();
	String officeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra gives null when the extra is absent, and that null reaches the adapter
		// unchanged.
		officeId=getIntent().getStringExtra("officeId");
		setContentView(R.layout.menu_layout_tab);
		backButton = (ImageView) findViewById(R.id.title_back);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("科室分类");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		listView = (XListView) findViewById(R.id.menu_list);
		listView.setDrawingCacheEnabled(false);
		listView.setVisibility(View.GONE);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setVisibility(View.VISIBLE);

		SkinDao.getInstance(this);
		// The adapter starts on the empty list; reassigning departments below does not reach it,
		// so setItems must hand it the loaded list.
		adapter = new OfficeMenuListAdapter(departments, this,officeId);
		listView.setAdapter(adapter);
		departments = SkinDao.getSkinList();

		adapter.setItems(departments);

		listView.setOnItemClickListener(new MenuItemClickListener(this));
		BaseApplication.registerActivity(this);
	}
	
	/**
	 * Only the title back button is handled, and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}
	
	/**
	 * 用来统计应用启动数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
