/*
 * Shows the user's special-sale bookings in a paged XListView fetched with the
 * saleRegistrationList action. onLoadMore resets to page 0 with mode 1, and onRefreshStart moves
 * to the next page with mode 2. getRequestBody reads mode, page and fromOffset, so those must be
 * set before each request. showMessage branches on mode: a first-page reply replaces items and
 * picks between the list and the empty view, and a next-page reply appends. The reply's rows sit
 * directly in a body array and are parsed into SkinInfo rows for SaleRegistrationAdapter.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.customlist.XListView;
import com.weltelix.kangzhiskindoctor.adapter.SaleRegistrationAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.SkinInfo;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.TimeFormatter;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySpecialListActivity extends BaseListActivity implements ItemListener {
	
	private ImageView titleBack;
	private TextView titleName;
	/**
	 * Page size for requests, and also the row count below which a reply is handled as the last
	 * page.
	 */
	int pageSize = 10;
	// 1: first page request, 2: next page request
	int mode;
	/**
	 * Next-page start offset as a string, set in onRefreshStart.
	 */
	String  fromOffset;
	/**
	 * Adapter rows; a first-page reply swaps in a new list, and a next-page reply appends to this
	 * one.
	 */
	ArrayList items = new ArrayList();
	private ProgressHelper loadingHelper;
	private TextView emptyView;
	private SaleRegistrationAdapter adapter;
	/**
	 * Last page index requested; next-page failures decrement it so a retry repeats the same
	 * offset.
	 */
	private int page = 0;
	/**
	 * Set at creation and on each first-page reply, then shown by loadData.
	 */
	private Long lastRefreshTime;


  /**
   * Reads the body array into SkinInfo rows. A missing key in any element makes getString throw,
   * and then null is returned instead of a partial list. An empty array yields an empty list.
   */
  private ArrayList parseSpecialList(String responseBody){
	  ArrayList list = new ArrayList();
	   
	  JSONObject jsonObject;
		try {
			
			jsonObject = new JSONObject(responseBody);
			JSONArray jsonarray = jsonObject.getJSONArray("body"); 
			for(int i = 0; i < jsonarray.length(); i++){
				SkinInfo skinInfo = new SkinInfo();
				JSONObject object = (JSONObject) jsonarray.opt(i);
				String id = object.getString("id");
				String username = object.getString("username");
				String time = object.getString("time");
				String name = object.getString("name");
				String shop_price = object.getString("shop_price");
				String address = object.getString("address");
				String hos_name = object.getString("hos_name");
				// The pairing is positional rather than by name: id goes to title, username to
				// subtitle, time to description, name to imageUrl, shop_price to link, address to
				// category and hos_name to tag.
				skinInfo.setTitle(id);
				skinInfo.setSubtitle(username);
				skinInfo.setDescription(time);
				skinInfo.setImageUrl(name);
				skinInfo.setLink(shop_price);
				skinInfo.setCategory(address);
				skinInfo.setTag(hos_name);
				list.add(skinInfo);
			}
			return list;
		} catch (Exception e) {
			// Only a next-page parse failure calls listView.g() before returning null.
			if(mode == 2){
				listView.g();
			}
    		e.printStackTrace();
    	}
		return null;
  }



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
		setContentView(R.layout.yuyue_doctors);

		titleBack = (ImageView) findViewById(R.id.title_back);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText("我的特卖");
		titleBack.setVisibility(View.VISIBLE);
		
		loadingHelper = new ProgressHelper(this);
	
		// The inherited listView must be set here before onLoadMore, because the reply handling
		// uses it.
		listView = (XListView) findViewById(R.id.doc_list);
		emptyView = (TextView) findViewById(R.id.doctor_no_result);
		emptyView.setVisibility(View.GONE);
		listView.setDrawingCacheEnabled(false);
		listView.setOnItemClickListener(new MySpecialListItemClickListener(this));
		listView.setVisibility(View.GONE);
		// The list only offers load-more pulling; pull-to-refresh is disabled.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		titleBack.setOnClickListener(this);

		adapter = new SaleRegistrationAdapter(items, this);
		listView.setAdapter(adapter);
		lastRefreshTime = System.currentTimeMillis();
		listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime));
		// Fires the first-page request right away; the list stays GONE until a reply decides what
		// to show.
		onLoadMore();

		BaseApplication.registerActivity(this);

	}

	/**
	 * All values are sent as strings: mode 1 sends from "0", and mode 2 sends fromOffset, for
	 * example "10" after one next-page call, each with limit "10".
	 */
	@Override
	public final String getRequestBody() {
		JSONObject json = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			if (mode == 1) {
				body.put("from", page + "");
			}else if(mode == 2){
				body.put("from",fromOffset+"");
			}
			body.put("limit", pageSize + "");
			body.put("uid", UserSession.getInstance().uid);
			json.put("body", body);
			json.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * The action string must match the one given to RequestTask and the one checked in
	 * showMessage.
	 */
	@Override
	public final String getSubtitle() {
		String str = REQUEST_URL + "&";
		str += "action=" + "saleRegistrationList";
		return str;
	}

	@Override
	public final void showMessage(String msg, String action) {
		// Next-page reply: any network, parse or result-code failure undoes the page++ from
		// onRefreshStart.
		if (mode == 2) {
			if ("请确认网络连接状况".equals(msg)) {
				page--;
				Toast.makeText(this, "请确认网络连接状况",
						Toast.LENGTH_SHORT).show();
			} else {
				String parseResultCode = ResponseParser.getMsg(msg);
				if (parseResultCode == null) {
					page--;
					Toast.makeText(
							this,
							"解析数据失败,请确认网络连接状况",
							Toast.LENGTH_SHORT)
							.show();
				} else {
					if ("saleRegistrationList".equals(action)) {
						// A non-success result code or a failed parse returns without calling
						// stopLoading.
						if (!"成功".equals(parseResultCode)) {
							page--;
							return;
						}
						ArrayList tmp = parseSpecialList(msg);
						if (tmp == null) {
							page--;
							return;
						}
						if (tmp.size()>0) {
							items.addAll(tmp);
							adapter.setItems(items);
						}
						// A short page, for example 7 of 10 rows, is treated as the end, and
						// listView.h() is called.
						if(tmp.size()<pageSize){
							listView.h();
						}
					}
					stopLoading();
				}
			}
		} else if (mode == 1) {
			// First-page reply: lastRefreshTime is refreshed even on failure.
			lastRefreshTime = System.currentTimeMillis();
			if ("请确认网络连接状况".equals(msg)) {
				loadingHelper.showContent();
				Toast.makeText(this, "请确认网络连接状况",
						Toast.LENGTH_SHORT).show();
			} else {
				String parseResultCode = ResponseParser.getMsg(msg);
				if (parseResultCode == null) {
					Toast.makeText(
							this,
							"解析数据失败,请确认网络连接状况",
							Toast.LENGTH_SHORT)
							.show();
				} else if ("saleRegistrationList".equals(action)) {
					if ("成功".equals(parseResultCode)) {
						// Assigns a new list object to items instead of clearing the old one.
						items = parseSpecialList(msg);
						if (items == null) {
							Toast.makeText(this,
									"网络繁忙，请稍候重试",
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (items.size() > 0) {
							adapter.setItems(items);
						} 
					}else{
						loadingHelper.hideRefreshLayout();
					}
					
					// An empty result hides the list and shows the empty view; otherwise the list
					// is shown and the empty view hidden.
					if (items == null || items.size() <= 0) {
						loadingHelper.showContent();
						if(items != null) {
							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							listView.setVisibility(View.VISIBLE);
						}
					} else {
						loadingHelper.hideRefreshLayout();
						emptyView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// A partial page calls listView.h(), and a full page calls listView.i().
						if(items.size()<pageSize){
							listView.h();
						}else{
							listView.i();
						}
					}
					
					stopLoading();
					if(listView != null){
					listView.a();
					}
				}
			}
		}
	}
	@Override
	public final void setItems(List items) {

	}

	@Override
	public final void onRefreshStart() {
		mode = 2;
		page++;

		// Uses the literal 10, so the offset follows pageSize only while pageSize is 10; page 2
		// gives "20".
		fromOffset = String.valueOf(page*10);
		new RequestTask(this, "saleRegistrationList").execute(getSubtitle(),
				getRequestBody());
	}

	@Override
	public final void updateItem(String msg, String action) {}

	@Override
	public final void onLoadMore() {
		mode = 1;
		// Page goes back to 0, so a later next-page call starts from offset 10 again.
		page = 0;
		new RequestTask(this, "saleRegistrationList").execute(getSubtitle(),
				getRequestBody());
	}

	@Override
	public final void loadData() {
		// Formats lastRefreshTime with TimeFormatter for the list's refresh label.
		listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime));
	}
}
