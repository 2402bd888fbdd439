/*
 * Runs a two-tab search screen: a doctor list filtered by department, region and a sort flag, and
 * a hospital list filtered by region and sort. Each request is a RequestTask given the URL from
 * getSubtitle and a JSON body from getRequestBody. Both read selectedTab, and getRequestBody also
 * reads that tab's load mode (0 first load, 1 pull refresh, 2 load more), so callers set those
 * fields first. RequestTask's reply comes back to showMessage with the action as its type.
 * showMessage parses it into Contact or TagInfo items and replaces or appends the list according
 * to the load mode. The click handlers switch which list or filter menu is visible, and onRefresh
 * resets the screen to the doctor tab.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.HosptialDetailActivity;
import com.weltelix.kangzhiskindoctor.adapter.DoctorDeleteListAdapter;
import com.weltelix.kangzhiskindoctor.adapter.HospitalListAdapter;
import com.weltelix.kangzhiskindoctor.adapter.MenuListAdapter;
import com.weltelix.kangzhiskindoctor.adapter.OfficeMenuListAdapter;
import com.weltelix.kangzhiskindoctor.database.SkinDao;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.listener.RefreshListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.SkinItem;
import com.weltelix.kangzhiskindoctor.model.TagInfo;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家医生和找医院搜索页面
 *
 */
public class ExpertDotorsFragment extends Fragment implements RefreshListener, ItemListener, me.maxwin.view.c {

	/** 所属activity */
	FunctionActivity activity;

	/** 基本布局 */
	private View rootView;

	/** 找医生radio */
	private RadioButton findDoctorButton;

	/** 找医院radio */
	private RadioButton findHospitalButton;

	/** 专家医生总布局 */
	private LinearLayout doctorsLayout;

	/** 医院科室文本 */
	TextView departmentText;

	/** 地区文本 */
	TextView regionText;

	/** 智能排序文本 */
	private TextView smartSortText;

	/** 专家医院总布局 */
	private LinearLayout hospitalsLayout;

	/** 推荐医院文本 */
	private TextView recommendHospitalText;

	/** 医院地区文本 */
	TextView hospitalRegionText;

	/** 医院智能排序文本 */
	private TextView hospitalSmartSortText;

	/** 医生listview */
	XListView doctorListView;

	/** 科室列表 */
	XListView departmentListView;

	/** 地区列表 */
	XListView regionListView;

	/** 医院地区列表 */
	XListView hospitalRegionListView;

	/** 医院列表 */
	XListView hospitalListView;

	/** 时间格式 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	/** 医生适配 */
	private DoctorDeleteListAdapter doctorAdapter;

	/** 医院适配 */
	private HospitalListAdapter hospitalAdapter;

	/** 医院列表 */
	ArrayList hospitals;

	/** 医生列表 */
	ArrayList doctors;

	/** 页码 */
	int pageNumber;

	/** 每页个数 */
	int pageSize = 10;

	/** 标识当前显示哪个， 1. 医生 2. 医院*/
	int selectedTab = 1;

	/** 是否智能排序 */
	boolean smartSortOn = false;

	/** 医院智能排序 */
	boolean hospitalSmartSortOn = false;

	/** 推荐医院 */
	boolean hospitalRecommendOn = false;

	/** 菜单适配器 */
	MenuListAdapter menuAdapter;

	/** 地区id */
	String regionId = "";

	/** 医院地区ID */
	String hospitalRegionId = "";

	/** 进度框 */
	ProgressHelper progressHelper;

	/** 科室 */
	ArrayList departments = new ArrayList(); // 科室

	/** 科室id */
	String officeId;

	/** 地区名称 */
	String regionName;

	/** 科室 */
	SkinItem selectedDepartment;

	/** 医生刷新时间 */
	private String doctorRefreshTime;

	/** 医院刷新时间 */
	private String hospitalRefreshTime;

	/** 是否选择找医生 */
	boolean doctorTabSelected;

	/** 是否选择找医院 */
	boolean hospitalTabSelected;

	/** 标记医生请求类型 */
	int doctorLoadMode;

	/**
	 * 标记医院请求类型. 首次加载 0，下拉刷新 1，加载更多 2
	 */
	int hospitalLoadMode;

	/** 医生排序 智能排序为1 */
	String doctorOrder = "";

	/** 医院排序 */
	String hospitalOrder = "";

	/**
	 * 重置过滤
	 *
	 */
	private void resetFilters() {
		// Only the two hospital request filters are cleared. The doctor filters,
		// hospitalSmartSortOn and the filter labels keep their current values.
		hospitalRegionId = "";
		hospitalOrder = "";
	}

	/**
	 * 解析医生
	 *
	 * @param response 返回数据
	 * @return list，解析失败返回null
	 */
	private static ArrayList parseDoctors(String response) {
		// Expects the reply as {"body":{"ItemList":[{"item":{...}}]}}, with each doctor wrapped in
		// an "item" object. An empty ItemList gives an empty list, not null.
		ArrayList items = new ArrayList();
		try {
			JSONObject result = new JSONObject(response);

			JSONObject body = result.getJSONObject("body");
			JSONArray temp = body.getJSONArray("ItemList");
			for (int i = 0; i < temp.length(); i++) {
				Contact contact = new Contact();
				JSONObject obj = (JSONObject) temp.opt(i);
				JSONObject doctor = obj.getJSONObject("item");
				String uid = doctor.getString("uid");
				String hospital_id = doctor.getString("hospital_id");
				String hospital_name = doctor.getString("hospital_name");
				String name = doctor.getString("name");
				String answers = doctor.getString("answers");
				String avatar = doctor.getString("avatar");
				String good_at = doctor.getString("good_at");
				String desc = doctor.getString("desc");
				String hos_address = doctor.getString("hos_address");
				String province = doctor.getString("province");
				String doctorJobs = doctor.getString("doctor_jobs");

				// Contact only carries the values here, and its setters don't match the JSON keys.
				// Any reader must use the same mapping, for example uid in phone, avatar in email
				// and hospital_name in department.
				contact.setPhone(uid);
				contact.setCreateTime(province);
				contact.setUpdateTime(hos_address);
				contact.setAddress(name);
				contact.setCity(answers);
				contact.setCompany(good_at);
				contact.setRemark(doctorJobs);
				contact.setZip(desc);
				contact.setEmail(avatar);
				contact.setPosition(hospital_id);
				contact.setDepartment(hospital_name);
				items.add(contact);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// One bad entry drops the whole page. A missing key in getString, or an entry that is
			// not an object, makes the method return null instead of the items parsed so far.
			items = null;
		}
		return items;
	}

	/**
	 * 解析医院
	 *
	 * @param response 数据
	 * @return 医院列表，解析失败返回null
	 */
	private static ArrayList parseHospitals(String response) {
		// Hospital entries are flat objects in ItemList, with no "item" wrapper as the doctor
		// reply has. Failure handling is the same: any exception returns null.
		ArrayList items = new ArrayList();
		try {
			JSONObject result = new JSONObject(response);

			JSONObject body = result.getJSONObject("body");
			JSONArray temp = body.getJSONArray("ItemList");
			for (int i = 0; i < temp.length(); i++) {
				TagInfo tagInfo = new TagInfo();
				JSONObject obj = (JSONObject) temp.opt(i);
				String uid = obj.getString("hospital_uid");
				String name = obj.getString("name");
				String headImage = obj.getString("headimg");
				String level = obj.getString("level");
				String address = obj.getString("address");
				String phone = obj.getString("phone");
				String hospitalDesc = obj.getString("desc");
				String officeSum = obj.getString("office_sum");

				// As with doctors, TagInfo setters don't match the keys: hospital_uid goes in
				// name, name in code, office_sum in level and phone in category.
				tagInfo.setName(uid);
				tagInfo.setCode(name);
				tagInfo.setSource(headImage);
				tagInfo.setStatus(level);
				tagInfo.setType(address);
				tagInfo.setLevel(officeSum);
				tagInfo.setCategory(phone);
				tagInfo.setTag(hospitalDesc);
				items.add(tagInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}

	/**
	 * 隐藏医院地区列表，显示医院列表并重新加载医院
	 */
	static void reloadHospitals(ExpertDotorsFragment fragment) {
		// The request carries the fragment's current hospitalRegionId and hospitalOrder, so these
		// must be set before the call.
		fragment.hospitalListView.setVisibility(View.VISIBLE);
		fragment.hospitalRegionListView.setVisibility(View.GONE);
		fragment.progressHelper.showLoading();
		fragment.selectedTab = 2;
		// Mode 0 makes getRequestBody send from 0 and makes showMessage replace the hospital list
		// instead of appending to it.
		fragment.hospitalLoadMode = 0;
		// selectedTab is set first because getSubtitle and getRequestBody both read it to choose the
		// action and the request body.
		new RequestTask(fragment, "findHospital").execute(fragment.getSubtitle(), fragment.getRequestBody());
	}

	/**
	 * 初始化界面
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without attaching it to the container, because the fragment manager
		// adds the returned view itself.
		rootView = inflater.inflate(R.layout.doctor_hosptal_layout, container, false);
		((TextView) rootView.findViewById(R.id.title_name)).setText("医生");

		findDoctorButton = (RadioButton) rootView.findViewById(R.id.find_doctor);// 找医生
		findHospitalButton = (RadioButton) rootView.findViewById(R.id.find_hospital);// 找医院
		doctorsLayout = (LinearLayout) rootView.findViewById(R.id.ll_doctors);// 专家医生

		departmentText = (TextView) rootView.findViewById(R.id.tv_sel_keshi);// 科室
		regionText = (TextView) rootView.findViewById(R.id.tv_sel_diqu);// 地区
		smartSortText = (TextView) rootView.findViewById(R.id.tv_sel_zhineng); // 智能排序

		hospitalsLayout = (LinearLayout) rootView.findViewById(R.id.ll_hosptial);// 专家医院
		recommendHospitalText = (TextView) rootView.findViewById(R.id.tv_hos_tuijianyiyuan);// 推荐医院
		hospitalRegionText = (TextView) rootView.findViewById(R.id.tv_hos_diqu);// 地区
		hospitalSmartSortText = (TextView) rootView.findViewById(R.id.tv_hos_zhineng);// 智能排序

		doctorListView = (XListView) rootView.findViewById(R.id.doctor_xlistview);// 医生
		departmentListView = (XListView) rootView.findViewById(R.id.doctor_keshi_listview);// 科室枚举
		regionListView = (XListView) rootView.findViewById(R.id.doctor_diqu_listview);// 地区枚举

		hospitalListView = (XListView) rootView.findViewById(R.id.hosiptal_xlistview);// 医院
		hospitalRegionListView = (XListView) rootView.findViewById(R.id.hosiptal_diqu_xlistview); // 医院地区枚举

		doctorListView.setDrawingCacheEnabled(false);
		// Each of the five list views gets its own click listener, built with this fragment so it
		// can reach the fields and helpers.
		doctorListView.setOnItemClickListener(new ExpertDoctorItemClickListener(this));
		departmentListView.setOnItemClickListener(new ExpertDoctorsItemClickListener(this));
		regionListView.setOnItemClickListener(new ExpertDepartmentClickListener(this));
		hospitalRegionListView.setOnItemClickListener(new ExpertFilterClickListener(this));
		hospitalListView.setOnItemClickListener(new HospitalItemClickListener(this));

		// The fragment handles clicks on the tab radios and filter labels itself, and onClick
		// branches on the view id.
		findHospitalButton.setOnClickListener(this);
		findDoctorButton.setOnClickListener(this);
		doctorsLayout.setOnClickListener(this);
		departmentText.setOnClickListener(this);
		smartSortText.setOnClickListener(this);
		regionText.setOnClickListener(this);
		hospitalsLayout.setOnClickListener(this);
		recommendHospitalText.setOnClickListener(this);
		hospitalRegionText.setOnClickListener(this);
		hospitalSmartSortText.setOnClickListener(this);

		progressHelper = new ProgressHelper(rootView, this);

		// Both flags start false. onRefresh and the find_hospital branch act only while their flag
		// is false.
		doctorTabSelected = false;// 找医生
		hospitalTabSelected = false;// 找医院
		doctorLoadMode = 0;
		pageNumber = 1;
		doctorsLayout.setVisibility(View.VISIBLE); // 找医生显示
		hospitalsLayout.setVisibility(View.GONE); //找医院不显示

		// 医生
		doctors = new ArrayList();
		// The adapter is given the doctors list. showMessage later points doctors at new lists, so
		// setDoctors must follow each reassignment or the adapter keeps showing the old list.
		doctorAdapter = new DoctorDeleteListAdapter(getActivity(), doctors, "");
		// Pull gestures start off. A reload turns load-more on in getRequestBody, and the activity's
		// refresh path drives first loads.
		doctorListView.setPullLoadEnable(false);
		doctorListView.setPullRefreshEnable(false);
		// Both result lists use this fragment as their listener. e_ and f_ therefore choose the
		// request by selectedTab, not by which list raised the event.
		doctorListView.setXListViewListener(this);
		doctorListView.setAdapter(doctorAdapter);

		// 医院
		hospitals = new ArrayList();
		hospitalAdapter = new HospitalListAdapter(getActivity(), hospitals, "");
		hospitalListView.setPullLoadEnable(false);
		hospitalListView.setPullRefreshEnable(false);
		hospitalListView.setXListViewListener(this);
		hospitalListView.setAdapter(hospitalAdapter);

		return rootView;

	}

	/**
	 * 请求参数列表
	 */
	@Override
	public final String getRequestBody() {
		JSONObject jsonParam = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			if (selectedTab == 1) { // 找医生
				// getRequestBody is not read-only. A reload resets pageNumber to 1 and turns
				// pull-to-load back on. The caller must set the tab and load mode before calling
				// it.
				if (doctorLoadMode == 0 || doctorLoadMode == 1) { // 重新加载的方式
					body.put("from", 0);
					pageNumber = 1;
					doctorListView.setPullLoadEnable(true); // 显示加载
				} else if (doctorLoadMode == 2) { // get more
					// Load more sends the offset before stepping the page. After a reload
					// pageNumber is 1, so the first load more sends from 10 and leaves 2, and the
					// next sends 20. pageNumber is one field shared by both tabs.
					body.put("from", pageNumber ++ * 10);
				}
				// The literal 10 here and in the offsets equals pageSize. showMessage compares
				// against pageSize to decide when to stop loading more.
				body.put("limit", 10);// 个数
				body.put("office", officeId); // 科室id
				body.put("reg_id", regionId); // 地区id
				body.put("order", doctorOrder); // 排序
			} else if (selectedTab == 2) { // 找医院
				if (hospitalLoadMode == 0 || hospitalLoadMode == 1) { // 重新加载的方式
					body.put("from", 0);
					pageNumber = 1;
					hospitalListView.setPullLoadEnable(true); // 加载
				} else if (hospitalLoadMode == 2) { // get more
					body.put("from", pageNumber ++ * 10);
				}
				body.put("limit", 10);// 显示个数
				body.put("reg_id", hospitalRegionId); // 地区id
				body.put("order", hospitalOrder); // 排序
			}
			// If a put throws, the error is only printed and whatever was built so far is still
			// returned as the request text.
			jsonParam.put("body", body);
			jsonParam.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParam.toString();
	}

	/**
	 * 绑定activity
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails if the host activity is not a FunctionActivity. Registering here lets
		// that activity call back into this fragment as its second tab's refresh target.
		this.activity = (FunctionActivity) activity;
		this.activity.setSecondTabRefresh(this);
	}

	/**
	 * 处理 找医生、找医院 请求结果
	 */
	@Override
	public final void showMessage(String response, String type) {
		progressHelper.hideRefreshLayout();
		// In load more mode getRequestBody has already advanced pageNumber, so a failure steps it
		// back. For example, pageNumber 2 sends from 20 and becomes 3; on failure it goes back to
		// 2, and the next pull asks for 20 again.
		if ("请确认网络连接状况".equals(response)) {
			if (("officeSkinList".equals(type) && doctorLoadMode == 2) || ("findHospital".equals(type) && hospitalLoadMode == 2)) {
				pageNumber--;
			}
			Toast.makeText(getActivity(), "请确认网络连接状况",
					Toast.LENGTH_SHORT).show();
		} else {
			// 获取请求状态标示
			String requestResultCode = ResponseParser.getMsg(response);
			// A reply with no readable status is handled like a network failure, including the
			// page rollback.
			if (requestResultCode == null) {
				if (("officeSkinList".equals(type) && doctorLoadMode == 2) || ("findHospital".equals(type) && hospitalLoadMode == 2)) {
					pageNumber--;
				}
				Toast.makeText(getActivity(), "请确认网络连接状况",
						Toast.LENGTH_SHORT).show();
			} else {
				if ("officeSkinList".equals(type)) { // 根据科室id加载医生
					if ("成功".equals(requestResultCode)) { // 请求成功
						// On a first load, a failed parse returns at once. The previous list
						// stays, and the page size check below is skipped.
						if (doctorLoadMode == 0) {
							ArrayList parsedDoctors = parseDoctors(response);// 解析医生
							if (parsedDoctors == null) {
								return;
							}
							doctors = parsedDoctors;
							if (doctors.size() > 0) {
								doctorAdapter.setDoctors(doctors); // 显示
								// The time of the first successful load is kept so a later pull
								// refresh can show it.
								doctorRefreshTime = timeFormat.format(new Date());
							}
						} else if (doctorLoadMode == 1) { // 重新加载
							ArrayList refreshedDoctors = parseDoctors(response); // 解析医生
							if (refreshedDoctors == null) {
								doctorListView.a();
								return;
							}
							doctors = refreshedDoctors;
							doctorAdapter.setDoctors(doctors); // 显示
							doctorListView.a();
							// The header shows the time of the previous load and then records now
							// for the next pull. With no earlier time it records and shows now.
							if (doctorRefreshTime != null) {
								doctorListView.setRefreshTime(doctorRefreshTime);
								doctorRefreshTime = timeFormat.format(new Date());
							} else {
								doctorRefreshTime = timeFormat.format(new Date());
								doctorListView.setRefreshTime(doctorRefreshTime);
							}
						} else if (doctorLoadMode == 2) { // 加载
							ArrayList newDoctors = parseDoctors(response); // 解析医生
							// When a page fails to parse, the list stays as it was, but the
							// adapter is set again either way.
							if (newDoctors != null) {
								doctors.addAll(newDoctors); // 追加
							}
							doctorAdapter.setDoctors(doctors);
							doctorListView.b();
						}
						// This checks the total list size, not the size of the page just received.
						// For example, a first load of 7 turns load more off. After appends the
						// total is usually already 10 or more, so the "no more" status is what
						// stops paging.
						if (doctors.size() < pageSize) { // 分页加载
							doctorListView.setPullLoadEnable(false);
						}
					} else if ("没有更多".equals(requestResultCode)) {
						// The "no more" status leaves the list as it is and only turns off pull to
						// load.
						doctorListView.setPullLoadEnable(false);
					}
				}

				// This is a separate if, not an else-if, but the two type strings differ, so at
				// most one branch handles a reply.
				if ("findHospital".equals(type)) { // 根据条件加载医院
					if ("成功".equals(requestResultCode)) {
						// The hospital branch mirrors the doctor branch step by step, using
						// hospitalLoadMode, hospitals and hospitalRefreshTime.
						if (hospitalLoadMode == 0) {
							ArrayList parsedHospitals = parseHospitals(response);
							if (parsedHospitals == null) {
								return;
							}
							hospitals = parsedHospitals;
							if (hospitals.size() > 0) {
								hospitalAdapter.setHospitals(hospitals);
								hospitalRefreshTime = timeFormat.format(new Date());
							}
						} else if (hospitalLoadMode == 1) {
							ArrayList refreshedHospitals = parseHospitals(response);
							if (refreshedHospitals == null) {
								hospitalListView.a();
								return;
							}
							hospitals = refreshedHospitals;
							hospitalAdapter.setHospitals(hospitals);
							hospitalListView.a();
							if (hospitalRefreshTime != null) {
								hospitalListView.setRefreshTime(hospitalRefreshTime);
								hospitalRefreshTime = timeFormat.format(new Date());
							} else {
								hospitalRefreshTime = timeFormat.format(new Date());
								hospitalListView.setRefreshTime(hospitalRefreshTime);
							}
						} else if (hospitalLoadMode == 2) {
							ArrayList newHospitals = parseHospitals(response);
							if (newHospitals != null) {
								hospitals.addAll(newHospitals);
							}
							hospitalAdapter.setHospitals(hospitals);
							hospitalListView.b();
						}
						// The same total size rule as for doctors: a first hospital load of fewer
						// than 10 turns load more off.
						if (hospitals.size() < pageSize) { // less than 10
							hospitalListView.setPullLoadEnable(false);
						}
					} else if ("没有更多".equals(requestResultCode)) {
						hospitalListView.setPullLoadEnable(false);
					}
				}
			}
		}
	}

	/**
	 * Left empty. This screen receives its lists only through showMessage.
	 */
	@Override
	public final void setItems(List arrayList) {
	}

	/**
	 * 拼接地址类型
	 */
	@Override
	public final String getSubtitle() {
		// The URL is REQUEST_URL, then "&", then the action for the current tab. For any tab value
		// other than 1 or 2 the URL ends with a bare "&". In this class selectedTab is only set to
		// 1 or 2.
		StringBuilder sb = new StringBuilder(new StringBuilder(String.valueOf(REQUEST_URL)).append("&").toString());
		if (selectedTab == 1) {
			sb.append("action=officeSkinList");
		} else if (selectedTab == 2) {
			sb.append("action=findHospital");
		}
		return sb.toString();
	}

	@Override
	public final void updateItem(String object, String action) {
	}

	/**
	 * pull refresh
	 */
	@Override
	public final void e_() {
		// The mode is set before getRequestBody reads it. Mode 1 restarts from offset 0 and
		// re-enables load more, and showMessage then replaces the list and updates the refresh
		// time.
		if (selectedTab == 1) { // 找医生
			doctorLoadMode = 1;
			new RequestTask(ExpertDotorsFragment.this, "officeSkinList").execute(getSubtitle(), getRequestBody());
		} else if (selectedTab == 2) {// 找医院
			hospitalLoadMode = 1;
			new RequestTask(ExpertDotorsFragment.this, "findHospital").execute(getSubtitle(), getRequestBody());
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public final void f_() {
		// Mode 2 makes getRequestBody send the next offset and advance pageNumber. showMessage
		// appends the parsed page.
		if (selectedTab == 1) { // 找医生
			doctorLoadMode = 2;
			new RequestTask(ExpertDotorsFragment.this, "officeSkinList").execute(getSubtitle(), getRequestBody());
		} else if (selectedTab == 2) { // 找医院
			hospitalLoadMode = 2;
			new RequestTask(ExpertDotorsFragment.this, "findHospital").execute(getSubtitle(), getRequestBody());
		}
	}

	/**
	 * 从医院详情返回时不刷新，否则刷新当前界面
	 */
	@Override
	public final void onResume() {
		super.onResume();
		// backMode is a static field on HosptialDetailActivity. A value of 2 skips exactly one
		// refresh and is reset to 1, so the next resume refreshes. Skipping matters because
		// onRefresh would switch the screen back to the doctor tab.
		if (HosptialDetailActivity.backMode == 2) {
			HosptialDetailActivity.backMode = 1;
		} else {
			onRefresh();
		}
	}

	/**
	 * 点击
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.find_doctor: // 找医生
				// The list is cleared in place, so the adapter keeps the same list object.
				doctors.clear(); // 清空医生列表
				doctorAdapter.setDoctors(doctors);
				// Labels show the last chosen department and region in #a962b8, which marks an
				// active filter here. With no choice they show the prompt text in black.
				if (selectedDepartment != null && !"".equals(selectedDepartment)) {
					departmentText.setText(selectedDepartment.skinName);
					departmentText.setTextColor(Color.parseColor("#a962b8"));
				} else {
					departmentText.setText("选择科室");
					departmentText.setTextColor(Color.parseColor("#000000"));
				}
				if (regionName != null && !"".equals(regionName)) {
					regionText.setText(regionName);
					regionText.setTextColor(Color.parseColor("#a962b8"));
				} else {
					regionText.setText("选择地区");
					regionText.setTextColor(Color.parseColor("#000000"));
				}
				smartSortText.setText("智能排序");
				smartSortText.setTextColor(Color.parseColor("#000000"));
				// onRefresh reloads the first doctor page with the current officeId, regionId and
				// doctorOrder.
				onRefresh();
				break;

			case R.id.find_hospital: // 找医院
				// Every assignment to hospitalTabSelected in this class is false, so this block
				// runs on each click.
				if (!hospitalTabSelected) {
					findDoctorButton.setTextColor(Color.parseColor("#000000"));
					findHospitalButton.setTextColor(Color
							.parseColor("#a962b8"));
					recommendHospitalText.setTextColor(Color
							.parseColor("#a962b8"));
					hospitalSmartSortText.setTextColor(Color.parseColor("#000000"));
					hospitalRegionText.setText("选择地区");
					hospitalRegionText.setTextColor(Color.parseColor("#000000"));
					doctorsLayout.setVisibility(View.GONE); // 找医生不可点击
					hospitalsLayout.setVisibility(View.VISIBLE); // 找医院可点击
					doctorListView.setVisibility(View.GONE); // 列表不显示
					departmentListView.setVisibility(View.GONE); // 科室列表不显示
					regionListView.setVisibility(View.GONE); // 地区列表不显示
					hospitalListView.setVisibility(View.VISIBLE); // 医院列表
					hospitalRegionListView.setVisibility(View.GONE); // 医院地区不显示
					doctorTabSelected = false;
					hospitalTabSelected = false;
					findDoctorButton.setChecked(false);
					findHospitalButton.setChecked(true);
					// The tab and mode are set before getSubtitle and getRequestBody read them.
					// resetFilters makes the first hospital load unfiltered.
					selectedTab = 2;
					hospitalLoadMode = 0;
					resetFilters();
					progressHelper.showLoading();
					new RequestTask(ExpertDotorsFragment.this, "findHospital")
							.execute(getSubtitle(), getRequestBody());
				}
				break;

			case R.id.tv_sel_keshi: // 科室列表
				doctors.clear();
				doctorAdapter.setDoctors(doctors);
				// Tapping the label while the department menu is open closes it through onRefresh,
				// which shows the doctor list and reloads it.
				if (departmentListView.getVisibility() == View.VISIBLE) {
					onRefresh();
				} else {
					doctorListView.setVisibility(View.GONE);
					departmentListView.setVisibility(View.VISIBLE); // 科室
					regionListView.setVisibility(View.GONE); // 地区
					hospitalListView.setVisibility(View.GONE); // 医院
					hospitalRegionListView.setVisibility(View.GONE); // 医院地区
					departmentListView.setDrawingCacheEnabled(false);
					departmentListView.setPullRefreshEnable(false);
					departmentListView.setPullLoadEnable(false);
					departmentListView.setXListViewListener(this);
					// getInstance is called before the static getSkinList read, and its return
					// value is not kept.
					SkinDao.getInstance(activity);
					OfficeMenuListAdapter departmentAdapter = new OfficeMenuListAdapter(departments,
							activity, "");
					// The adapter is built over the old departments list and then given the list
					// just read through setItems. The departments field is also replaced by that
					// list.
					departmentListView.setAdapter(departmentAdapter);
					departments = SkinDao.getSkinList();
					departmentAdapter.setItems(departments);
				}
				break;
			case R.id.tv_sel_diqu: // 地区列表
				doctors.clear();
				doctorAdapter.setDoctors(doctors);
				// As with departments, a second tap on the label closes the menu by reloading
				// doctors through onRefresh.
				if (regionListView.getVisibility() == View.VISIBLE) { // 显示地区则刷新
					onRefresh();
				} else {
					doctorListView.setVisibility(View.GONE); // 医生不显示
					departmentListView.setVisibility(View.GONE); // 科室
					regionListView.setVisibility(View.VISIBLE); // 地区显示
					hospitalListView.setVisibility(View.GONE); // 医院
					hospitalRegionListView.setVisibility(View.GONE); // 医院地区
					regionListView.setDrawingCacheEnabled(false);
					regionListView.setPullRefreshEnable(false);
					regionListView.setPullLoadEnable(false);
					regionListView.setXListViewListener(this);
					// menuAdapter is shared with the hospital region menu, so it holds the adapter
					// of whichever region menu opened last. Provinces and region codes come as two
					// parallel arrays from AppConstants.
					menuAdapter = new MenuListAdapter(activity,
							AppConstants.provincesWithAll,
							AppConstants.regionCodesWithEmpty);
					regionListView.setAdapter(menuAdapter);
				}
				break;

			case R.id.tv_sel_zhineng:// 智能排序
				doctors.clear();
				doctorAdapter.setDoctors(doctors);
				// Each tap flips smart sort. It is sent as order "1" when on and as an empty
				// string when off.
				if (!smartSortOn) {
					smartSortText.setTextColor(Color.parseColor("#a962b8"));
					smartSortOn = true;
					doctorOrder = "1";
				} else {
					smartSortText.setTextColor(Color.parseColor("#000000"));
					smartSortOn = false;
					doctorOrder = "";
				}
				progressHelper.showLoading();
				// The sorted list is loaded again from its first page.
				doctorLoadMode = 0;
				new RequestTask(ExpertDotorsFragment.this, "officeSkinList")
						.execute(getSubtitle(), getRequestBody());
				break;

			case R.id.tv_hos_tuijianyiyuan:// 推荐医院
				progressHelper.showLoading();
				// Filters are cleared before getRequestBody builds the body, so this request never
				// carries a region or an order.
				resetFilters(); // 清空
				// The recommend label is highlighted, and the region prompt and sort label are
				// shown in black to match the cleared filters.
				if (!hospitalRecommendOn) {
					hospitalRegionText.setText("选择地区");
					hospitalRegionText.setTextColor(Color.parseColor("#000000"));
					hospitalSmartSortText.setTextColor(Color.parseColor("#000000"));
					recommendHospitalText.setTextColor(Color.parseColor("#a962b8"));
				} else {
					recommendHospitalText.setTextColor(Color.parseColor("#000000"));
				}
				progressHelper.showLoading();
				// Mode 0 reloads the first page and replaces the hospital list.
				hospitalLoadMode = 0;
				new RequestTask(ExpertDotorsFragment.this, "findHospital").execute(getSubtitle(), getRequestBody());
				break;

			case R.id.tv_hos_diqu:// 医院地区
				// The hospital list is cleared on both open and close.
				hospitals.clear();
				hospitalAdapter.setHospitals(hospitals);
				// A second tap closes the region menu and reloads the first hospital page with
				// whatever hospitalRegionId holds.
				if (hospitalRegionListView.getVisibility() == View.VISIBLE) { // 显示地区 则刷新
					hospitalListView.setVisibility(View.VISIBLE); // 医院列表
					hospitalRegionListView.setVisibility(View.GONE); // 地区不显示
					progressHelper.showLoading();
					hospitalLoadMode = 0;
					new RequestTask(ExpertDotorsFragment.this, "findHospital").execute(getSubtitle(), getRequestBody());
				} else {
					// Opening the menu hides the hospital list, and the recommend label goes
					// black.
					hospitalListView.setVisibility(View.GONE);
					hospitalRegionListView.setVisibility(View.VISIBLE);
					recommendHospitalText.setTextColor(Color.parseColor("#000000"));
					hospitalRegionListView.setDrawingCacheEnabled(false);
					hospitalRegionListView.setPullRefreshEnable(false);
					hospitalRegionListView.setPullLoadEnable(false);
					hospitalRegionListView.setXListViewListener(this);
					menuAdapter = new MenuListAdapter(activity, AppConstants.provincesWithAll, AppConstants.regionCodesWithEmpty);
					hospitalRegionListView.setAdapter(menuAdapter);
				}
				break;

			case R.id.tv_hos_zhineng:// 智能排序
				// Each tap flips the hospital sort between "1" and an empty string. Unlike the
				// doctor sort, the list is not cleared first; a successful mode 0 reply replaces
				// it.
				if (!hospitalSmartSortOn) {
					hospitalSmartSortText.setTextColor(Color.parseColor("#a962b8"));
					hospitalSmartSortOn = true;
					hospitalOrder = "1";
				} else {
					hospitalSmartSortText.setTextColor(Color.parseColor("#000000"));
					hospitalSmartSortOn = false;
					hospitalOrder = "";
				}
				progressHelper.showLoading();
				hospitalLoadMode = 0;
				new RequestTask(ExpertDotorsFragment.this, "findHospital") // 再次请求医院
						.execute(getSubtitle(), getRequestBody());
				break;
			default:
				break;
		}
	}

	/**
	 * 刷新当前界面
	 */
	@Override
	public final void onRefresh() {
		progressHelper.showLoading();
		// doctorTabSelected is only ever set to false in this class, so this block runs on every
		// call after the loading view is shown.
		if (!doctorTabSelected) {
			findHospitalButton.setTextColor(Color.parseColor("#000000"));
			findDoctorButton.setTextColor(Color.parseColor("#a962b8"));
			doctorsLayout.setVisibility(View.VISIBLE);
			hospitalsLayout.setVisibility(View.GONE);
			doctorListView.setVisibility(View.VISIBLE);
			departmentListView.setVisibility(View.GONE);
			regionListView.setVisibility(View.GONE);
			hospitalListView.setVisibility(View.GONE);
			hospitalRegionListView.setVisibility(View.GONE);
			doctorTabSelected = false;
			hospitalTabSelected = false;
			// The tab is set before getSubtitle and getRequestBody, so the request is
			// officeSkinList with the doctor filters.
			selectedTab = 1;
			// Load mode 0 makes getRequestBody start from 0 and makes showMessage replace the list, not
			// append to it.
			doctorLoadMode = 0;
			findDoctorButton.setChecked(true);
			findHospitalButton.setChecked(false);
			new RequestTask(ExpertDotorsFragment.this, "officeSkinList")
					.execute(getSubtitle(), getRequestBody());
		}
	}
}
