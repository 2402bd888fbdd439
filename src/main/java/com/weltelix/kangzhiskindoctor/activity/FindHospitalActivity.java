/*
 * Fetches pages of doctor records from the everyDoctorOut action and shows them in a list, with a
 * separate view for an empty result. onCreate wires up the views and calls onLoadMore, which
 * resets to page zero and starts a RequestTask. onRefreshStart advances pageIndex and requests the
 * next page. Both requests are built by getSubtitle and getRequestBody, which read loadMode,
 * pageIndex and fromOffset, so those fields must be set before the task starts. The reply arrives
 * in showMessage, which either appends the parsed page or replaces the whole list, depending on
 * loadMode.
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

public class FindHospitalActivity extends BaseListActivity implements View.OnClickListener, ItemListener {
	/**
	 * Backing list shared with the adapter; a first-page reply assigns a new list here, while a
	 * next-page reply appends to it.
	 */
	ArrayList hospitalList = new ArrayList();
	/**
	 * Epoch milliseconds, set at creation and on each first-page reply, and formatted for the
	 * list's refresh label.
	 */
	private Long lastRefreshTime;
	/**
	 * Zero-based page counter; it is incremented before each next-page request and decremented
	 * when that request fails, so the next attempt asks for the same page again.
	 */
	private int pageIndex = 0;

	int pageSize = 10;
	/**
	 * Computed as pageIndex times 10 before each next-page request; for example, pageIndex 2 gives
	 * "20".
	 */
	String fromOffset;// 从那开始
	private TextView regionSelector; //地区选择
	private TextView departmentSelector; //科室选择
	private TextView skillSelector;
	private ProgressHelper loadingView; //加载过程
	/**
	 * Must be set before getRequestBody runs, because it decides which "from" value goes into the
	 * request.
	 */
	int loadMode; //加载模式 1:刷新 2:加载更多

	private DoctorListAdapter doctorAdapter; //医生列表适配器
	private TextView emptyResultView; //空结果时显示
	String searchKeyword;
	String listFilter;
	private String typeFilter; //请求类型，为"0"时允许上拉加载

	//解析返回的医院列表
	private ArrayList parseHospitalList(String hospitalList) {
		// Each element of body.ItemList holds its fields under an "item" object, and each one is
		// copied into a Contact.
		ArrayList parsedHospitalList = new ArrayList();
		try {
			JSONObject hl = new JSONObject(hospitalList);
			JSONObject hlInfo = hl.getJSONObject("body");
			JSONArray docArray = hlInfo.getJSONArray("ItemList");
			for (int i = 0; i < docArray.length(); i++) {
				Contact dir = new Contact();
				JSONObject docObj = (JSONObject) docArray.opt(i);
				JSONObject doc = docObj.getJSONObject("item");
				// The JSON keys go into Contact setters with other names, such as uid into phone
				// and name into address.
				String phone = doc.getString("uid");
				String address = doc.getString("name");
				String remark = doc.getString("doctor_jobs");
				String city = doc.getString("answers");
				String company = doc.getString("good_at");
				String zip = doc.getString("desc");
				String email = doc.getString("avatar");
				String position = doc.getString("hospital_id");
				String department = doc.getString("hospital_name");
				dir.setPhone(phone);
				dir.setAddress(address);
				dir.setRemark(remark);
				dir.setCity(city);
				dir.setCompany(company);
				dir.setZip(zip);
				dir.setEmail(email);
				dir.setPosition(position);
				dir.setDepartment(department);
				parsedHospitalList.add(dir);
			}
		} catch (Exception ex) {
			// Any missing key or malformed JSON ends up here; returning null lets showMessage tell
			// a failed parse apart from an empty page.
			if (loadMode == 2) {
				listView.g();
			}
			ex.printStackTrace();
			return null;
		}

		return parsedHospitalList;

	}

	//请求参数
	@Override
	public final String getRequestBody() {
		JSONObject reqObj = new JSONObject();
		JSONObject bodyobj = new JSONObject();
		try {

			// A first-page request sends pageIndex, which onLoadMore has just reset to 0, and a
			// next-page request sends fromOffset; any other loadMode sends no "from" key.
			if (loadMode == 1) {
				bodyobj.put("from", pageIndex + "");
			} else if (loadMode == 2) {
				bodyobj.put("from", fromOffset + "");
			}
			bodyobj.put("limit", pageSize + "");
			bodyobj.put("type", typeFilter);
			reqObj.put("body", bodyobj);
			reqObj.put("header", AppConstants.getVersionInfo());
		} catch (JSONException ex) {

			ex.printStackTrace();
		}

		return reqObj.toString();

	}

	//显示信息
	@Override
	public final void showMessage(String result, String action) {

		// For next-page loads, each failure path undoes the increment from onRefreshStart; for
		// example, a failed request for page 1 drops pageIndex back to 0, so the next call asks
		// for offset "10" again.
		if (loadMode == 2) {
			if ("请确认网络连接状况".equals(result)) {
				pageIndex--;// 减一
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			} else {
				String status = ResponseParser.getMsg(result);
				if (status == null) {
					pageIndex--;// 减一
					stopLoading();
					Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();

				} else {
					if ("everyDoctorOut".equals(action)) {
						if (!"成功".equals(status)) {
							pageIndex--;// 减一
							return;
						} else {
							ArrayList doctorList;
							doctorList = parseHospitalList(result);
							if (doctorList == null) {
								pageIndex--;// 减一
								listView.h();
								return;
							} else {
								// A page shorter than pageSize, such as 7 of 10, is treated as the
								// last page and triggers h(); an exactly full page does not.
								if (doctorList.size() > 0) {
									hospitalList.addAll(doctorList);
									doctorAdapter.setDoctors(hospitalList);
								}
								if (doctorList.size() < pageSize) {
									listView.h();
								}
							}
						}
					}
					stopLoading();
				}
			}
		} else if (loadMode == 1) {
			// Recorded before any branching, so a failed first-page load still updates the refresh
			// time.
			lastRefreshTime = System.currentTimeMillis();
			if ("请确认网络连接状况".equals(result)) {
				loadingView.showContent();
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			} else {
				String status = ResponseParser.getMsg(result);
				if (status == null) {
					Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
				} else {
					if ("everyDoctorOut".equals(action)) {
						if ("成功".equals(status)) {
							// This replaces the whole list rather than appending to it; a parse
							// failure keeps the previous list.
							ArrayList parsedList = parseHospitalList(result);
							if (parsedList == null) {
								Toast.makeText(FindHospitalActivity.this, "网络繁忙，请稍候重试", Toast.LENGTH_SHORT).show();
								return;
							}
							hospitalList = parsedList;
							if (hospitalList.size() > 0) {

								doctorAdapter.setDoctors(hospitalList);

							}
						} else {
							// A non-success status leaves hospitalList unchanged, so the checks
							// below decide from the previous list.
							loadingView.hideRefreshLayout();

						}

						// A non-empty list shows the list view; an empty one shows emptyResultView
						// and hides the list.
						if (hospitalList != null && hospitalList.size() > 0) {
							loadingView.hideRefreshLayout();
							emptyResultView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// Same short-page rule as the next-page branch: fewer than pageSize
							// items calls h(), and a full page calls i().
							if (hospitalList.size() < pageSize) {
								listView.h();
							} else {
								listView.i();
							}

						} else {
							loadingView.showContent();

							if (hospitalList == null) {

								listView.setVisibility(View.VISIBLE);

							} else {
								emptyResultView.setVisibility(View.VISIBLE);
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

		}
	}

	/**
	 * setItems and updateItem have empty bodies, so calls to them have no effect here.
	 */
	@Override
	public final void setItems(List items) {

	}

	//加载下一页
	@Override
	public final void onRefreshStart() {
		// Loads the next page: loadMode 2 makes getRequestBody send fromOffset and makes
		// showMessage append instead of replace.
		loadMode = 2;
		pageIndex += 1;
		fromOffset = String.valueOf(pageIndex * 10);
		new RequestTask(this, "everyDoctorOut")
				.execute(new String[] { getSubtitle(), getRequestBody() });

	}

	//请求url
	@Override
	public final String getSubtitle() {
		// The same action parameter is used for both first-page and next-page requests; only the
		// body differs.
		String url = REQUEST_URL + "&" + "action=everyDoctorOut";
		return url;
	}

	@Override
	public final void updateItem(String callback, String params) {

	}

	//重新加载第一页
	@Override
	public final void onLoadMore() {
		// Resets to the first page, so showMessage will replace hospitalList rather than append to
		// it.
		loadMode = 1;
		pageIndex = 0;
		new RequestTask(FindHospitalActivity.this, "everyDoctorOut")
				.execute(new String[] { getSubtitle(), getRequestBody() });

	}

	@Override
	public final void loadData() {
		// Shows the time of the last first-page reply, or the creation time if no reply has
		// arrived yet.
		listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_hosptial);
		departmentSelector = (TextView) this.findViewById(R.id.tv_sel_keshi);

		regionSelector = (TextView) this.findViewById(R.id.tv_sel_diqu);
		skillSelector = (TextView) this.findViewById(R.id.tv_sel_zhineng);
		regionSelector.setOnClickListener(this);
		skillSelector.setOnClickListener(this);
		departmentSelector.setOnClickListener(this);
		loadingView = new ProgressHelper(this);
		listView = (XListView) findViewById(R.id.find_doctors_list);
		emptyResultView = (TextView) findViewById(R.id.find_doc_no_result);
		emptyResultView.setVisibility(View.GONE);
		listView.setDrawingCacheEnabled(false);
		listView.setOnItemClickListener(new FindHospitalItemClickListener(
				this));
		listView.setVisibility(View.GONE);
		// Pull-to-load is enabled only when typeFilter is "0"; the same value is sent as "type" in
		// every request body.
		if ("0".equals(typeFilter)) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		doctorAdapter = new DoctorListAdapter(this, hospitalList, listFilter);
		listView.setAdapter(doctorAdapter);
		// Set before the first request, so the label has a time even if that request fails.
		lastRefreshTime = System.currentTimeMillis();
		listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime));
		// Starts the initial first-page request; the views and adapter must exist before this
		// call, because showMessage uses them.
		onLoadMore();
		BaseApplication.registerActivity(this);
	}

}
