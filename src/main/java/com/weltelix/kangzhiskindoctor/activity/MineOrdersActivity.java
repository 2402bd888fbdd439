/*
 * Shows the signed-in user's appointment list in a paged XListView, fetched with the
 * myRegistrationOkDoctor action. onLoadMore resets to the first page with mode 1, and
 * onRefreshStart moves to the next page with mode 2. getRequestBody reads mode, page and
 * fromOffset to build the JSON, so those must be set before each RequestTask starts. showMessage
 * takes a reply text and action name and branches on mode: a first-page reply replaces items and
 * chooses between the list and the empty view, and a next-page reply appends to items. parseOrders
 * turns the reply's body.ItemList into UserAccount rows for RegistrationAdapter.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.customlist.XListView;
import com.weltelix.kangzhiskindoctor.adapter.RegistrationAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.Product;
import com.weltelix.kangzhiskindoctor.model.UserAccount;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.TimeFormatter;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineOrdersActivity extends BaseListActivity implements ItemListener {
	
	private ImageView titleBack;
	private TextView titleName;
	/**
	 * Rows asked for per request; a reply with fewer rows than this is handled as the last page,
	 * and listView.h() is called.
	 */
	int pageSize = 10;
	// 1: first page request, 2: next page request
	int mode;
	/**
	 * Start offset for next-page requests, set by onRefreshStart to page*10, so page 2 gives "20".
	 */
	String  fromOffset;
	/**
	 * Rows held by the adapter; a first-page reply replaces this list object, and a next-page
	 * reply appends to it.
	 */
	ArrayList items = new ArrayList();
	private ProgressHelper loadingHelper;
	private TextView emptyView;
	private RegistrationAdapter adapter;
	/**
	 * Index of the last page asked for; each next-page failure steps it back so a retry asks for
	 * the same offset again.
	 */
	private int page = 0;
	private Contact doctor;
	private Product answer;
	/**
	 * Time of creation or of the last first-page reply, which loadData shows as the list's refresh
	 * time.
	 */
	private Long lastRefreshTime;


  /**
   * Reads body.ItemList into one UserAccount per element. getString throws if any of the eight
   * keys is missing, and then the whole parse returns null rather than a partial list. An empty
   * array gives an empty list, not null.
   */
  private ArrayList parseOrders(String responseBody){
	  ArrayList list = new ArrayList();
	   
	  JSONObject jsonObject;
		try {
			
			jsonObject = new JSONObject(responseBody);
			JSONObject body = jsonObject.getJSONObject("body");
			JSONArray jsonarray = body.getJSONArray("ItemList");
			for(int i = 0; i < jsonarray.length(); i++){
				UserAccount acc = new UserAccount();
				JSONObject object = (JSONObject) jsonarray.opt(i);
				String id = object.getString("id");
				String uid = object.getString("uid");
				String username = object.getString("username");
				String docname = object.getString("docname");
				String see_time = object.getString("see_time");
				String office = object.getString("office");
				String hospital_name = object.getString("hospital_name");
				String hos_address = object.getString("hos_address");
				// The setters do not follow the JSON keys: id goes in avatar, uid in account,
				// username in password, docname in signature, see_time in uid, office in token,
				// hospital_name in lastLogin and hos_address in nickname, so code that reads these
				// rows depends on this pairing.
				acc.setAvatar(id);
				acc.setAccount(uid);
				acc.setPassword(username);
				acc.setSignature(docname);
				acc.setUid(see_time);
				acc.setToken(office);
				acc.setLastLogin(hospital_name);
				acc.setNickname(hos_address);
			
				list.add(acc);
			}
			return list;
		} catch (Exception e) {
			// On a failed next-page parse, listView.g() is called before null is returned, and the
			// caller then steps page back.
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

		doctor = (Contact) getIntent().getSerializableExtra("doctor_intent");
		answer = (Product) getIntent().getSerializableExtra("answer_intent");
		
		titleBack = (ImageView) findViewById(R.id.title_back);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText("我的预约");
		titleBack.setVisibility(View.VISIBLE);
		
		loadingHelper = new ProgressHelper(this);
	
		// listView is inherited from BaseListActivity and must be assigned before onLoadMore,
		// because the reply handling calls methods on it.
		listView = (XListView) findViewById(R.id.doc_list);
		emptyView = (TextView) findViewById(R.id.doctor_no_result);
		emptyView.setVisibility(View.GONE);
		listView.setDrawingCacheEnabled(false);
		listView.setOnItemClickListener(new MineOrdersItemClickListener(this));
		listView.setVisibility(View.GONE);
		// Only the load-more pull is enabled; pull-to-refresh stays off.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		titleBack.setOnClickListener(this);

		adapter = new RegistrationAdapter(items, this);
		listView.setAdapter(adapter);
		lastRefreshTime = System.currentTimeMillis();
		listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime));
		// Starts the first-page request as soon as the screen is built; the list stays GONE until
		// showMessage shows either it or the empty view.
		onLoadMore();

		BaseApplication.registerActivity(this);

	}

	/**
	 * Builds {"body":{"from","limit","uid"},"header":...} with every number sent as a string. Mode
	 * 1 gives from "0", and the first next-page call gives from "10", both with limit "10". If
	 * mode is neither 1 nor 2, the from key is left out.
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
	 * This action name, the one passed to RequestTask and the one compared in showMessage must
	 * stay identical, or showMessage skips the reply's rows.
	 */
	@Override
	public final String getSubtitle() {
		String str = REQUEST_URL + "&";
		str += "action=" + "myRegistrationOkDoctor";
		return str;
	}

	@Override
	public final void showMessage(String msg, String action) {
		// Next-page reply: each failure path decrements page, undoing the increment made in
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
					if ("myRegistrationOkDoctor".equals(action)) {
						// A non-success result code returns before stopLoading, and so does a
						// failed parse just below.
						if (!"成功".equals(parseResultCode)) {
							page--;
							return;
						}
						ArrayList tmp = parseOrders(msg);
						if (tmp == null) {
							page--;
							return;
						}
						if (tmp.size()>0) {
							items.addAll(tmp);
							adapter.setItems(items);
						}
						// For example, 4 rows back with pageSize 10 means no further page, so
						// listView.h() is called.
						if(tmp.size()<pageSize){
							listView.h();
						}
					}
					stopLoading();
				}
			}
		} else if (mode == 1) {
			// First-page reply: the refresh time is updated even when the request failed.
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
				} else if ("myRegistrationOkDoctor".equals(action)) {
					if ("成功".equals(parseResultCode)) {
						// items is replaced by the new list object, not refilled.
						items = parseOrders(msg);
						if (items == null) {
							Toast.makeText(this,
									"网络繁忙，请稍候重试",
									Toast.LENGTH_SHORT).show();
							// Returns before the list or the empty view is made visible.
							return;
						}
						if (items.size() > 0) {
							adapter.setItems(items);
						} 
					}else{
						loadingHelper.hideRefreshLayout();
					}
					
					// Zero rows shows the empty view and hides the list; one or more rows shows
					// the list.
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
						// Fewer rows than pageSize calls listView.h(), and a full page calls
						// listView.i().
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
		// The offset is page times the literal 10, so it matches pageSize only while pageSize
		// stays 10; page 1 gives "10" and page 3 gives "30".
		fromOffset = String.valueOf(page*10);
		new RequestTask(this, "myRegistrationOkDoctor").execute(getSubtitle(),
				getRequestBody());
	}

	@Override
	public final void updateItem(String msg, String action) {}

	@Override
	public final void onLoadMore() {
		mode = 1;
		// Resets paging, so the next onRefreshStart asks again from offset 10.
		page = 0;
		new RequestTask(this, "myRegistrationOkDoctor").execute(getSubtitle(),
				getRequestBody());
	}

	@Override
	public final void loadData() {
		listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume of this screen are reported to TCAgent.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
