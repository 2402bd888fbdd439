/*
 * Shows every reading category from the "cmap" extra in a list under the title "阅读". Each entry is
 * a SelectedCategory whose id is the map key and whose name is the map value. Taps on entries go
 * to CategorySelectItemClickListener. The only click handled here is the back button, which closes
 * the screen.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ReadCategorySelecteActivity extends Activity
		implements View.OnClickListener {

	ReadCategoryAdapter categoryAdapter;
	private ListView categoryListView;
	HashMap categoryMap;
	ArrayList categoryItems;

	private ImageView backButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_category_select_layout);
		categoryItems = new ArrayList();
		categoryMap = (HashMap) getIntent().getSerializableExtra("cmap");
		// Entries follow HashMap iteration order, which need not match the order the caller built
		// the map in.
		Iterator iterator = categoryMap.keySet().iterator();
		while (iterator.hasNext()) {
			SelectedCategory category = new SelectedCategory(this, (byte) 0);
			category.id = (String) iterator.next();
			category.name = (String) categoryMap.get(category.id);
			categoryItems.add(category);
		}

		((TextView) findViewById(R.id.title_name)).setText("阅读");
		backButton = (ImageView) findViewById(R.id.title_back);
		backButton.setOnClickListener(this);
		categoryListView = (ListView) findViewById(R.id.read_category_listview);

		categoryAdapter = new ReadCategoryAdapter(this, this);
		// The adapter is attached after categoryItems has been filled in full.
		categoryListView.setAdapter(categoryAdapter);
		categoryListView
				.setOnItemClickListener(new CategorySelectItemClickListener(
						this));
		BaseApplication.registerActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported to TCAgent in pairs for this screen.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

}
