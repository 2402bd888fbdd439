/*
 * Shows a pageable list of doctors from the everyDoctorOut action, for one list type taken from
 * the launching intent. onCreate sets up the list and calls onLoadMore, which asks for page 0
 * under mode 1. onRefreshStart asks for later pages under mode 2. Both build their JSON with
 * getRequestBody and run a RequestTask, and showMessage then uses mode to decide whether the
 * doctors list is replaced or appended to. getRequestBody reads mode, pageIndex and offset, so
 * those must be set before it is called.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.customlist.XListView;
import com.weltelix.kangzhiskindoctor.adapter.DoctorListAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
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

/****
*维客会诊列表
****/
public class DoctorMeetingActivity extends BaseListActivity implements
		View.OnClickListener,ItemListener {

	// 医生列表
	ArrayList doctors = new ArrayList();

	String keyword, category;

	// 列表类型，作为请求参数type发送
	private String type;
	// request page index
	private int pageIndex = 0;

	/**
	 * Set to 1 by onLoadMore and 2 by onRefreshStart, and read by getRequestBody, parseDoctors and
	 * showMessage; 1 replaces the list and 2 appends a page.
	 */
	int mode;

	/**
	 * Start position sent as from in mode 2, computed as pageIndex * pageSize; for example, page 2
	 * gives "20".
	 */
	String offset;

	/**
	 * Sent as limit, and compared with each reply's size: a reply with fewer entries than this is
	 * handled as the last page.
	 */
	int pageSize = 10;

	private ProgressHelper loader;
	
	private TextView noResultView;

	private DoctorListAdapter adapter;
	
	/**
	 * Stamped at creation and on every mode 1 reply, then shown by loadData as the list's refresh
	 * time.
	 */
	private Long lastRefreshTime;

	/**
	 * Copies each ItemList entry's item fields into a Contact through setters with different
	 * names: uid to phone, name to address, answers to city, avatar to email, hospital_id to
	 * position, hospital_name to department, and so on. A missing body, ItemList or field throws,
	 * so the whole page returns null rather than a partial list; an empty ItemList gives an empty
	 * list.
	 */
	private ArrayList parseDoctors(String result) {
		ArrayList temps = new ArrayList();
		try {
			JSONObject obj = new JSONObject(result);// 转换buff成json对象
			JSONObject object = obj.getJSONObject("body");
			JSONArray ja = object.getJSONArray("ItemList");

			for (int i = 0; i < ja.length(); i++) {
				Contact contact = new Contact();
				// An entry that is not an object becomes null here, so the next line throws and
				// the catch below returns null.
				JSONObject objectItem = ja.opt(i) instanceof JSONObject ? (JSONObject) ja
						.opt(i) : null;

				JSONObject item = objectItem.getJSONObject("item");
				String uid = (item.getString("uid"));
				String hospital_id = (item.getString("hospital_id"));
				String hospital_name = (item.getString("hospital_name"));
				String name = (item.getString("name"));
				String answers = (item.getString("answers"));
				String avatar = (item.getString("avatar"));
				String good = (item.getString("good_at"));
				String desc = (item.getString("desc"));
				String doctor_job = (item.getString("doctor_jobs"));
				contact.setPhone(uid);
				contact.setAddress(name);
				contact.setRemark(doctor_job);
				contact.setCity(answers);
				contact.setCompany(good);
				contact.setZip(desc);
				contact.setEmail(avatar);
				contact.setPosition(hospital_id);
				contact.setDepartment(hospital_name);
				temps.add(contact);

			}
			return temps;
		} catch (Exception e) {
			if (mode == 2) {
				listView.g();
			}
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds {"body":{from,limit,type},"header":...} with all numbers as strings. from is
	 * pageIndex in mode 1, which onLoadMore has reset to "0", and offset in mode 2; any other mode
	 * leaves from out.
	 */
	@Override
	public String getRequestBody() {

		JSONObject obj = new JSONObject();// 生成json对象
		JSONObject body = new JSONObject();
		try {
			if (mode == 1) {
				body.put("from", pageIndex + "");
			} else if (mode == 2) {

				body.put("from", offset + "");
			}

			body.put("limit", pageSize + "");
			body.put("type", type);

			obj.put("body", body);

			obj.put("header", AppConstants.getVersionInfo());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();

	}

	/**
	 * In mode 2, every early failure undoes the pageIndex++ from onRefreshStart, so the next page
	 * request asks for the same page again. In mode 1 the list is replaced, and either the list or
	 * the no-result view is chosen.
	 */
	@Override
	public void showMessage(String result, String url) {
		if (mode == 2) {
			// A result equal to this message text, rather than JSON, marks a failed request.
			if ("请确认网络连接状况".equals(result)) {
				pageIndex--;
				Toast.makeText(DoctorMeetingActivity.this,
						"请确认网络连接状况", Toast.LENGTH_SHORT).show();
				return;
			}

			String statu = ResponseParser.getMsg(result);
			if (statu == null) {
				pageIndex--;
				Toast.makeText(DoctorMeetingActivity.this,
						"解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
				return;
			}
			
			//医生列表
			if ("everyDoctorOut".equals(url)) {

				// Any status other than 成功 drops the page.
				if (!"成功".equals(statu)) {
					pageIndex--;
					return;
				}

				ArrayList tmps = parseDoctors(result);

				if (tmps == null) {
					pageIndex--;
					listView.h();
					return;
				}

				// Appending only a non-empty page leaves the adapter untouched when the server
				// returns nothing.
				if (tmps.size() > 0) {
					doctors.addAll(tmps);
					adapter.setDoctors(doctors);
				}

				// A short page, for example 4 entries with pageSize 10, is treated as the end and
				// leads to listView.h().
				if (tmps.size() < pageSize) {
					listView.h();
				}
			}

			stopLoading();
		
			
		} else if (mode == 1) {
			// Set before the early returns, so loadData shows the time of this attempt even if it
			// failed.
			lastRefreshTime = System.currentTimeMillis();
			if ("请确认网络连接状况".equals(result)) {
				loader.showContent();
				Toast.makeText(DoctorMeetingActivity.this,
						"请确认网络连接状况", Toast.LENGTH_SHORT).show();
				return;
			}

			String statu = ResponseParser.getMsg(result);
			if (statu == null) {
				loader.showContent();
				Toast.makeText(DoctorMeetingActivity.this,
						"解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if ("everyDoctorOut".equals(url)) {
				if ("成功".equals(statu)) {

					ArrayList parsed = parseDoctors(result);

					if (parsed == null) {
						Toast.makeText(DoctorMeetingActivity.this,
								"网络繁忙，请稍候重试", Toast.LENGTH_SHORT).show();
					} else {
						// Replaced rather than appended, because mode 1 always requests from 0.
						doctors = parsed;
					}

					if (doctors.size() > 0) {
						adapter.setDoctors(doctors);
					}

				} else {
					loader.hideRefreshLayout();
				}

				// doctors is never null here, since a failed parse keeps the previous list.
				if (doctors != null && doctors.size() > 0) {
					loader.hideRefreshLayout();
					noResultView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if (doctors.size() < pageSize) {
						listView.h();
					} else {
						listView.i();
					}

				} else {
					// With no doctors, the no-result text takes the list's place.
					loader.showContent();
					if (doctors == null) {
						listView.setVisibility(View.VISIBLE);
					} else {
						noResultView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}

				stopLoading();
				if (listView != null) {
					listView.a();
				}
			}
		}
	}

	@Override
	public void setItems(List items) {

	}

	@Override
	public void onRefreshStart() {
		// Asks for the next page; mode 2 makes showMessage append it.
		mode = 2;
		// For example, starting at 0, the first request sets pageIndex to 1 and offset to "10".
		pageIndex++;
		offset = String.valueOf(pageIndex * pageSize);
		new RequestTask(DoctorMeetingActivity.this, "everyDoctorOut").execute(getSubtitle(),
				getRequestBody());
	}

	@Override
	public String getSubtitle() {
		return REQUEST_URL + "&" + "action=everyDoctorOut";
	}

	@Override
	public void updateItem(String result, String type) {

	}
	
	//刷新获取数据
	@Override
	public void onLoadMore() {
		// Resets to the first page so that showMessage replaces doctors instead of appending.
		mode = 1;
		pageIndex = 0;
		new RequestTask(DoctorMeetingActivity.this, "everyDoctorOut").execute(getSubtitle(),
				getRequestBody());
	}

	@Override
	public void loadData() {
		
		listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime));
		
	}
	
	
	@Override
	public void onClick(View v) {
		
		
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_docotors);

		// tType sets the type sent with each request; ExpertActivity passes "0", "1" or "2".
		type = getIntent().getStringExtra("tType");
		loader = new ProgressHelper(this);

		listView = (XListView) findViewById(R.id.find_doctors_list);
		
		noResultView = (TextView) findViewById(R.id.find_doc_no_result);
		
		noResultView.setVisibility(View.GONE);
        listView.setDrawingCacheEnabled(false);

		listView
				.setOnItemClickListener(new DoctorMeetingItemClickListener(this));
		// Hidden until the first reply decides between the list and the no-result view.
		listView.setVisibility(View.GONE);
		// Only type "0" enables pull loading.
		if (type.equals("0")) {

			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);

		// The adapter starts with this same list object; a mode 1 reply swaps in a new list, which
		// is why showMessage calls setDoctors.
		adapter = new DoctorListAdapter(this, doctors, category);
		listView.setAdapter(adapter);
		
		lastRefreshTime = System.currentTimeMillis();
		listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime));	
		// Fetches the first page once the views and adapter are ready.
		onLoadMore();
		
		BaseApplication.registerActivity(this);

	}
	
}
