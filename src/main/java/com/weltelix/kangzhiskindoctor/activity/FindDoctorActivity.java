/*
 * Shows a pageable list of doctors from the officeSkinList action, with office_id and reg_id fixed
 * at "0". onCreate sets up the list and calls onLoadMore, which asks for page 0 under mode 1.
 * onRefreshStart asks for later pages under mode 2. getRequestBody reads mode, pageIndex and
 * offset, so those must be set before it runs, and showMessage uses mode to either replace doctors
 * or append to it. onClick opens OfficeCategoryActivity for the tv_sel_keshi view.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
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
*找专家
****/
public class FindDoctorActivity extends BaseListActivity implements
		View.OnClickListener,ItemListener {

	// 医生列表
	ArrayList doctors = new ArrayList();

	String keyword, category;

	// request page index
	private int pageIndex = 0;

	/**
	 * Set to 1 by onLoadMore and 2 by onRefreshStart; read by getRequestBody, parseDoctors and
	 * showMessage to choose between replacing and appending.
	 */
	int mode;

	/**
	 * Start position sent as from in mode 2, computed in onRefreshStart from pageIndex.
	 */
	String offset;

	/**
	 * Sent as limit; a reply with fewer entries than this is handled as the last page.
	 */
	int pageSize = 10;

	private ProgressHelper loader;
	
	private TextView noResultView;

	private DoctorListAdapter adapter;
	
	/**
	 * Stamped at creation and on every mode 1 reply, and shown by loadData.
	 */
	private Long lastRefreshTime;

	/**
	 * Copies each ItemList entry's item fields into a Contact through setters with different
	 * names: uid to phone, name to address, good_at to company, desc to zip, and so on. A missing
	 * key, or an entry that is not an object, throws, so the whole page returns null; an empty
	 * ItemList gives an empty list.
	 */
	private ArrayList parseDoctors(String result) {
		ArrayList temps = new ArrayList();
		try {
			JSONObject obj = new JSONObject(result);// 转换buff成json对象
			JSONObject object = obj.getJSONObject("body");
			JSONArray ja = object.getJSONArray("ItemList");

			for (int i = 0; i < ja.length(); i++) {
				Contact contact = new Contact();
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
	 * Builds {"body":{from,limit,office_id,reg_id },"header":...} with all values as strings; from
	 * is pageIndex ("0") in mode 1 and offset in mode 2.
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
			// Both ids are sent as the constant "0" on every request.
			body.put("office_id", "0");
			body.put("reg_id ", "0");

			obj.put("body", body);

			obj.put("header", AppConstants.getVersionInfo());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();

	}

	/**
	 * In mode 2, the early failures undo the pageIndex++ from onRefreshStart, so the same page is
	 * requested again next time. In mode 1 the list is replaced, and either the list or the
	 * no-result view is shown.
	 */
	@Override
	public void showMessage(String result, String url) {
		if (mode == 2) {
			// A result equal to this message text, rather than JSON, marks a failed request.
			if ("请确认网络连接状况".equals(result)) {
				pageIndex--;
				Toast.makeText(FindDoctorActivity.this,
						"请确认网络连接状况", Toast.LENGTH_SHORT).show();
				return;
			}

			String statu = ResponseParser.getMsg(result);
			if (statu == null) {
				pageIndex--;
				stopLoading();
				Toast.makeText(FindDoctorActivity.this,
						"解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if ("officeSkinList".equals(url)) {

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

				// Appending only a non-empty page leaves the adapter untouched when nothing came
				// back.
				if (tmps.size() > 0) {
					doctors.addAll(tmps);
					adapter.setDoctors(doctors);
				}

				// For example, 3 entries with pageSize 10 is treated as the end and leads to
				// listView.h().
				if (tmps.size() < pageSize) {
					listView.h();
				}
			}

			stopLoading();
		
			
		} else if (mode == 1) {
			// Set before the early returns, so the shown refresh time reflects this attempt even
			// if it failed.
			lastRefreshTime = System.currentTimeMillis();
			if ("请确认网络连接状况".equals(result)) {
				loader.showContent();
				Toast.makeText(FindDoctorActivity.this,
						"请确认网络连接状况", Toast.LENGTH_SHORT).show();
				return;
			}

			String statu = ResponseParser.getMsg(result);
			if (statu == null) {
				Toast.makeText(FindDoctorActivity.this,
						"解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if ("officeSkinList".equals(url)) {
				if ("成功".equals(statu)) {

					ArrayList parsed = parseDoctors(result);

					// A parse failure returns before the display is updated, leaving the previous
					// doctors and views as they were.
					if (parsed == null) {
						Toast.makeText(FindDoctorActivity.this,
								"网络繁忙，请稍候重试", Toast.LENGTH_SHORT).show();
						return;
					}
					// Replaced rather than appended, because mode 1 always requests from 0.
					doctors = parsed;

					if (doctors.size() > 0) {
						adapter.setDoctors(doctors);
					}

				} else {
					loader.hideRefreshLayout();
				}

				// doctors is not expected to be null here. If it were, the list is
				// shown, not the no-result view.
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

	// 加载下一页
	@Override
	public void onRefreshStart() {
		mode = 2;
		// For example, pageIndex 1 gives from "10" and 2 gives "20"; the factor 10 equals
		// pageSize.
		pageIndex++;
		offset = pageIndex*10+"";

		

		new RequestTask(FindDoctorActivity.this, "officeSkinList")
				.execute(getSubtitle(), getRequestBody());

	}

	@Override
	public String getSubtitle() {
		return REQUEST_URL + "&" + "action=officeSkinList";
	}

	@Override
	public void updateItem(String result, String type) {

	}
	
	//刷新
	@Override
	public void onLoadMore() {
		// Resets to the first page so that showMessage replaces doctors instead of appending.
		mode = 1;
		pageIndex = 0;
		new RequestTask(FindDoctorActivity.this, "officeSkinList").execute(getSubtitle(),
				getRequestBody());
		
	}

	@Override
	public void loadData() {
		
		// Shows lastRefreshTime, the time of creation or of the last mode 1 reply.
		listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime));
		
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Opens OfficeCategoryActivity with type "1"; any other view id does nothing.
		case R.id.tv_sel_keshi:
			Intent i2 = new Intent(FindDoctorActivity.this,
					OfficeCategoryActivity.class);
			i2.putExtra("OfficeCategoryActivity_type", "1");
			startActivity(i2);

			break;

		}
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_doc);


		loader = new ProgressHelper(this);

		listView = (XListView) findViewById(R.id.find_doctors_list);
		
		noResultView = (TextView) findViewById(R.id.find_doc_no_result);
		
		noResultView.setVisibility(View.GONE);
        listView.setDrawingCacheEnabled(false);

		listView.setOnItemClickListener(new FindDoctorItemClickListener(this));
		// Hidden until the first reply decides between the list and the no-result view.
		listView.setVisibility(View.GONE);

		// Pull loading is always on here, whereas DoctorMeetingActivity enables it only for tType
		// "0".
		listView.setPullLoadEnable(true);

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
