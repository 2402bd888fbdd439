/*
 * Lists the articles of one reading category page by page, next to a side list of every category
 * the caller passed in. onCreate builds the category entries from the "cmap" extra and sends the
 * first readCateList request, and f_ sends each later page. Every response comes back through
 * showMessage. It parses articles into readItems and refreshes the adapter, or steps pageIndex
 * back after a failed request so the same page is asked for again. getRequestBody and getSubtitle
 * build each request from the shared pageIndex and categoryId.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.UserProfile;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadCategoryActivity extends Activity implements
        ItemListener, me.maxwin.view.c {
	private XListView readListView;
	ArticleAdapter readAdapter;
	/**
	 * Holds UserProfile objects whose fields carry article data; parseArticles sets the mapping.
	 */
	ArrayList readItems;// 所有的阅读的文章

	HashMap categoryMap;
	ArrayList categoryItems;

	LinearLayout linearContainer;

	RelativeLayout rootLayout;
	private ListView categoryListView;
	/**
	 * Starts at the screen width. onClick compares it with menuWidth to choose between the expand
	 * and collapse tasks.
	 */
	int maxSlideDistance;

	private int pageIndex;
	private String categoryId;

	AsyncImageLoader dataManager;// 下载图片

	private ProgressHelper progressHelper;

	int menuWidth;
	int screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_category_layout);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		Intent intent = getIntent();
		categoryId = intent.getStringExtra("cid");
		categoryMap = (HashMap) intent.getSerializableExtra("cmap");
		categoryItems = new ArrayList();
		// HashMap iteration order is not insertion order, so the side list may show the categories
		// in any order.
		Iterator iterator = categoryMap.keySet().iterator();
		while (iterator.hasNext()) {
			Category category = new Category(this, (byte) 0);
			category.id = (String) iterator.next();
			category.name = (String) categoryMap.get(category.id);
			categoryItems.add(category);
		}

		((TextView) findViewById(R.id.title_name)).setText((CharSequence) categoryMap
				.get(categoryId));
		View backView = findViewById(R.id.title_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		View menuView = findViewById(R.id.title_menu);
		menuView.setVisibility(View.VISIBLE);
		menuView.setOnClickListener(this);

		readListView = (XListView) findViewById(R.id.read_category_xlistview);
		// Stays hidden until showMessage gets a parsable readCateList reply, which makes it
		// visible.
		readListView.setVisibility(View.GONE);
		linearContainer = (LinearLayout) findViewById(R.id.linear);

		rootLayout = (RelativeLayout) findViewById(R.id.a);
		categoryListView = (ListView) findViewById(R.id.read_category_listview);

		// Only loading more at the bottom is enabled. showMessage turns it off for good once the
		// server answers with no more articles.
		readListView.setPullRefreshEnable(false);
		readListView.setPullLoadEnable(true);
		readListView.setXListViewListener(this);
		readListView.setOnItemClickListener(new ArticleItemClickListener(this));

		progressHelper = new ProgressHelper(this);

		readItems = new ArrayList();
		readAdapter = new ArticleAdapter(this, this);

		readListView.setAdapter(readAdapter);

		dataManager = AsyncImageLoader.getInstance();

		CategoryAdapter categoryAdapter = new CategoryAdapter(this, this);
		categoryListView.setAdapter(categoryAdapter);
		categoryListView
				.setOnItemClickListener(new CategoryItemClickListener(this,
						categoryAdapter));

		// 145 dp converted to pixels for this screen's density, used as the threshold in onClick.
		menuWidth = ResponseParser.dpToPx(145.0F, this);
		maxSlideDistance = screenWidth;

		// Array elements are evaluated left to right, so the URL is built first and getRequestBody
		// then moves pageIndex from 0 to 1.
		new RequestTask(this, "readCateList").execute(new String[] {
				getSubtitle(), getRequestBody() });
		BaseApplication.registerActivity(this);
	}

	/**
	 * Returns 1 when every entry of the body array was read and 0 on any JSON error. Entries added
	 * before an error stay in readItems, so the list can hold part of a page. An empty array still
	 * returns 1 and adds nothing.
	 */
	private int parseArticles(String data) {
		int response = 0;
		try {
			JSONObject topJsonObject = new JSONObject(data);
			JSONArray jsonArray = topJsonObject.getJSONArray("body");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject itemJsonObject = (JSONObject) jsonArray.get(i);
				// UserProfile fields serve as slots: name holds aid, phone the content, avatar the
				// title, email the picture, and signature the category id.
				UserProfile userProfile = new UserProfile();
				userProfile.name = itemJsonObject.getString("aid");
				userProfile.phone = itemJsonObject.getString("content").trim();
				userProfile.avatar = itemJsonObject.getString("title").trim();
				userProfile.email = itemJsonObject.getString("pic");
				userProfile.signature = categoryId;
				readItems.add(userProfile);
			}
			response = 1;
		} catch (JSONException e) {
			// 数据格式不正确时返回 0
		}
		return response;
	}

	@Override
	public final String getRequestBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			// 构造header
			JSONObject header = new JSONObject();
			header.put("version", "1.0");

			// 构造body
			JSONObject body = new JSONObject();
			// Post-increment gives from = 0, 10, 20 on the first three calls. pageIndex advances
			// on every call, and showMessage steps it back when the request fails on the network.
			body.put("from", pageIndex++ * 10);
			body.put("limit", 10);
			body.put("category_id", categoryId);

			jsonObject.put("body", body);
			jsonObject.put("header", header);
		} catch (JSONException e) {
			return null;
		}
		return jsonObject.toString();
	}

	@Override
	public void setItems(List list) {
	}

	@Override
	public final String getSubtitle() {
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_URL);
		sb.append("&");
		sb.append("action=readCateList");
		return sb.toString();
	}

	@Override
	public void updateItem(String item, String type) {
	}

	@Override
	public final void showMessage(String message, String action) {
		readListView.b();
		progressHelper.hideRefreshLayout();
		if ("请确认网络连接状况".equals(message)) {
			if ("readCateList".equals(action)) {
				// Example: the second page goes out with from=10 and pageIndex becomes 2. Stepping
				// back to 1 makes the next request ask for from=10 again.
				pageIndex--;
			}
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		}
		String msg = ResponseParser.getMsg(message);
		if (msg == null) {
			if ("readCateList".equals(action)) {
				pageIndex--;
			}
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("readCateList".equals(action)) {
			readListView.setVisibility(View.VISIBLE);
			if ("成功".equals(msg)) {
				int x = parseArticles(message);
				if (x == 0) {
					Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
				} else if (x == 1) {
					readAdapter.notifyDataSetChanged();
				}
			} else if ("没有更多".equals(msg)) {
				// A no-more reply ends paging, and load-more stays off for the rest of this
				// screen.
				readListView.setPullLoadEnable(false);
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	 public void e_() {
		
	}

	@Override
	 public void f_() {
		// pageIndex already points past the last page asked for, so this fetches the next one.
		new RequestTask(this, "readCateList").execute(new String[] {
				getSubtitle(), getRequestBody() });
	}
	
	@Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.title_menu) {
            Timer timer = new Timer();
            // While maxSlideDistance is above the menu width, the expand task runs; otherwise the
            // collapse task runs. Both start at once and repeat every 5 ms on the Timer's own
            // background thread.
            if (maxSlideDistance > menuWidth) {
                timer.schedule(new ExpandWidthTask(this, timer), 0L, 5L);
            } else {
                timer.schedule(new CollapseWidthTask(this, timer), 0L, 5L);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause report to TCAgent in pairs, so each visit to this screen is
        // counted.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

}
