/*
 * Shows the user's saved items from the local StoreDao store as two lists, questions and articles,
 * with two radio tabs that switch which list is visible. onCreate loads every saved item once,
 * grouped by type, and hands key 2 to the question adapter and key 1 to the article adapter.
 * onActivityResult reloads the store and, for request code 2, pushes the fresh article group into
 * its adapter. The two selection flags mirror the tabs, so a click on the tab already shown does
 * nothing.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.database.StoreDao;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 个人收藏文章和问答列表页面
 */
public class PersonCenterFirstStoreActivity extends Activity implements View.OnClickListener {

	/**
	 * Saved items grouped by type key; each value is cast to ArrayList when it is given to an
	 * adapter.
	 */
	private SparseArray groupedData = new SparseArray();

	XListView wendaListView;
	XListView articleListView;

	StoreListAdapter wendaAdapter;
	StoreListAdapter articleAdapter;

	/**
	 * Exactly one of these two flags is true after onCreate, and onClick always flips both
	 * together.
	 */
	private boolean wendaSelected;
	private boolean articleSelected;

	private RadioButton wendaTab;
	private RadioButton articleTab;

	/**
	 * Becomes 1 the first time the window gains focus and then stays at 1.
	 */
	private int windowFocusState;

	@Override
	protected void onActivityResult(int start, int result, Intent intent) {
		super.onActivityResult(start, result, intent);
		StoreDao.getInstance(PersonCenterFirstStoreActivity.this);
		groupedData = StoreDao.getStoreItems();
		if (start == 2) {
			StoreDao.getInstance(this);
			groupedData = StoreDao.getStoreItems();
			// Only the article adapter receives the reloaded group here; the question list keeps
			// the items it got in onCreate.
			articleAdapter.setItems((ArrayList) groupedData.get(1));
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.title_back) {
			finish();
		} else if (id == R.id.store_wenda_textview) {
			// The guard skips the restyling when the question tab is already the one shown.
			if (!wendaSelected) {
				// wenda
				wendaTab.setTextColor(Color.parseColor("#A962B8"));
				articleTab.setTextColor(Color.parseColor("#000000"));
				wendaListView.setVisibility(View.VISIBLE);
				articleListView.setVisibility(View.GONE);
				wendaSelected = true;
				articleSelected = false;
				wendaTab.setChecked(true);
				articleTab.setChecked(false);
			}
		} else if (id == R.id.store_article_textview) {
			if (!articleSelected) {
				// article
				wendaTab.setTextColor(Color.parseColor("#000000"));
				articleTab.setTextColor(Color.parseColor("#A962B8"));
				wendaListView.setVisibility(View.GONE);
				articleListView.setVisibility(View.VISIBLE);
				wendaSelected = false;
				articleSelected = true;
				wendaTab.setChecked(false);
				articleTab.setChecked(true);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_layout);
		// 加载标题
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("我的收藏");
		ImageView backbtn = (ImageView) findViewById(R.id.title_back);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		// 加载界面
		wendaListView = (XListView) findViewById(R.id.store_wenda_xlistview);
		articleListView = (XListView) findViewById(R.id.store_article_xlistview);

		wendaTab = (RadioButton) findViewById(R.id.store_wenda_textview);
		articleTab = (RadioButton) findViewById(R.id.store_article_textview);
		// 加载事件
		wendaTab.setOnClickListener(this);
		articleTab.setOnClickListener(this);

		wendaListView.setOnItemClickListener(new StoreQuestionItemClickListener(this));
		articleListView.setOnItemClickListener(new StoreArticleItemClickListener(this));

		wendaSelected = true;
		articleSelected = false;
		// 加载数据
		StoreDao.getInstance(this);
		groupedData = StoreDao.getStoreItems();

		wendaAdapter = new StoreListAdapter(this, this, (ArrayList) groupedData.get(2));
		articleAdapter = new StoreListAdapter(this, this, (ArrayList) groupedData.get(1));

		// Paging gestures are switched off on both lists because the whole saved set is already
		// loaded from the local store.
		wendaListView.setPullLoadEnable(false);
		wendaListView.setPullRefreshEnable(false);
		articleListView.setPullLoadEnable(false);
		articleListView.setPullRefreshEnable(false);

		wendaListView.setAdapter(wendaAdapter);
		articleListView.setAdapter(articleAdapter);

		BaseApplication.registerActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (0 == windowFocusState) {
				// 第一次
				windowFocusState = 1;
			}
		}
	}

}
