/*
 * Shows one hospital's details as the header row of an XListView and pages that hospital's doctors
 * below it, 15 per request. onCreate copies the hospital fields out of the TagInfo extra, fills
 * the header, binds DoctorListAdapter to the doctors list and calls onLoadMore for the first page.
 * onLoadMore (requestMode 1, from 0) and onRefreshStart (requestMode 2, from pageIndex × 15) each
 * send a "hospitalDocInfo" RequestTask built by getSubtitle and getRequestBody. showMessage reads
 * requestMode to decide whether the doctors parsed by parseDoctors replace the list or are
 * appended to it. getRequestBody reads requestMode and pageIndex, so both must be set before it is
 * called.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.customlist.XListView;
import com.weltelix.kangzhiskindoctor.adapter.DoctorListAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.TagInfo;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：
 * 1：展示医院的详情，以及该医院下面的所有医生信息
 * 2：医院的图片从网络请求获取
 * 3：医院的所有医生的列表化显示
 */
public class HosptialDetailActivity extends BaseListActivity implements
		View.OnClickListener, ItemListener {

	
	/** 返回键控件 */
	private ImageView titleBack;

	/** 医院图片的控件 */
	private ImageView headerImage;

	/** 医院名字 */
	private TextView nameText;

	/** 医院的资质 */
	private TextView levelText;

	/** 医院的科室状况 */
	private TextView officeText;

	/** 医院的地址 */
	private TextView addressText;

	/** 医院的电话 */
	private TextView phoneText;

	/** 医院的介绍 */
	private TextView descText;

	/** 医生列表的适配器 */
	private DoctorListAdapter doctorAdapter;

	/** 用于当前标记数据加载的类型 */
	private int requestMode;

	/** 用于网络请求参数 */
	private String pageFrom;

	/** 当前跳转到的分类 */
	private String category;

	/** 控制分页加载 */
	private int pageIndex = 0;

	/** 返回标记，离开界面时置为2 */
	public static int backMode = 1;

	/** 医院的id */
	private String hospitalId;

	/** 医院的图片地址 */
	private String imageUrl;

	/** 医院的图片加载器 */
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();

	/** 进度条的控制 */
	private ProgressHelper progressHelper;

	/** 医院名字 */
	private String hospitalName;

	/** 医院的地址 */
	private String address;

	/** 医院的资质 */
	private String qualification;

	/** 医院的科室状况 */
	private String officeCount;

	/** 医院的介绍 */
	private String description;

	/** 当前的医院的所有的医生的集合 */
	ArrayList doctors = new ArrayList();

	/**
	 * backMode is static, so the 2 written here and in onClick outlives this instance and can be
	 * read through HosptialDetailActivity.backMode.
	 */
	@Override
	public void onBackPressed() {
		backMode = 2;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 医院详情
		setContentView(R.layout.hospital_content);

		progressHelper = new ProgressHelper(this);

		// 在这里面得到医院的详情信息
		TagInfo hospitalInfo = (TagInfo) this.getIntent().getSerializableExtra("hospital");

		// The TagInfo getters map as follows: name holds the id sent as hospital_id, source the
		// image path, code the display name, type the address, status the qualification, level the
		// office count, category the category and tag the description.
		hospitalId = hospitalInfo.getName();
		imageUrl = hospitalInfo.getSource();
		hospitalName = hospitalInfo.getCode();
		address = hospitalInfo.getType();
		qualification = hospitalInfo.getStatus();
		officeCount = hospitalInfo.getLevel();
		category = hospitalInfo.getCategory();
		description = hospitalInfo.getTag();

		titleBack = (ImageView) findViewById(R.id.title_back);
		titleBack.setVisibility(View.VISIBLE);
		titleBack.setOnClickListener(this);

		((TextView) findViewById(R.id.title_name)).setText("医院");

		// Pull-to-load is on and pull-to-refresh is off. This activity is registered as the list's
		// XListView listener.
		listView = (XListView) findViewById(R.id.hosp_list);
		listView.setDrawingCacheEnabled(false);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);

		// 监听
		listView.setOnItemClickListener(new HospitalDoctorClickListener(this));
		// 列表头部布局
		View headerView = LayoutInflater.from(this).inflate(R.layout.hosiptal_list2,
				null, false);

		headerImage = (ImageView) headerView.findViewById(R.id.iv_hosptial_headview);
		nameText = (TextView) headerView.findViewById(R.id.tv_hosptial_name);
		levelText = (TextView) headerView.findViewById(R.id.tv_hospital_level);
		officeText = (TextView) headerView.findViewById(R.id.tv_office_count);
		addressText = (TextView) headerView.findViewById(R.id.tv_address);
		phoneText = (TextView) headerView.findViewById(R.id.tv_phone);
		descText = (TextView) headerView.findViewById(R.id.tv_des_hosp);

		// The header is added before setAdapter, so it is the list's first row and the doctor rows
		// follow it.
		listView.addHeaderView(headerView);

		// The image is loaded only for a non-empty path, and the view's tag is set to the same
		// full URL that is passed to display.
		if (imageUrl != null && !"".equals(imageUrl)) {
			headerImage.setTag("http://www.skinclinic.example/" + imageUrl);
			// 加载医院图片
			imageLoader.display(headerImage, "http://www.skinclinic.example/"
					+ imageUrl, true);
		}

		nameText.setText(hospitalName);
		levelText.setText("资质：" + qualification);
		officeText.setText("科室：" + officeCount);
		addressText.setText(address);
		// The phone text is fixed here and does not come from the TagInfo.
		phoneText.setText("400-555-0100");
		descText.setText(description);

		// The adapter starts on the same list that later pages are appended to; a first-page reply
		// swaps in a new list through setDoctors.
		doctorAdapter = new DoctorListAdapter(this, doctors, "");

		listView.setAdapter(doctorAdapter);
		// 首次加载数据
		onLoadMore();

		// 注册activity监听者
		BaseApplication.registerActivity(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			backMode = 2;
			this.finish();
			break;
		}
	}

	/**
	 * Returns one Contact per ItemList entry, or null on any exception, so one malformed item
	 * drops the whole page. Values are stored under these setters: uid in phone, name in address,
	 * answers in city, good_at in company, doctor_jobs in remark, desc in zip, avatar in email,
	 * hospital_id in position, hospital_name in department.
	 */
	private ArrayList parseDoctors(final String content) {
		ArrayList doctors = new ArrayList();
		try {
			JSONObject root = new JSONObject(content);
			JSONArray doctorArray = root.getJSONObject("body").getJSONArray(
					"ItemList");

			Contact doctor;
			JSONObject doctorData;

			for (int index = 0, len = doctorArray.length(); index < len; index++) {
				doctor = new Contact();

				doctorData = ((JSONObject) doctorArray.opt(index)).getJSONObject("item");

				String id = doctorData.getString("uid");
				String hos_id = doctorData.getString("hospital_id");
				String hos_name = doctorData.getString("hospital_name");
				String doctor_name = doctorData.getString("name");
				String sex = doctorData.getString("answers");
				String depart = doctorData.getString("avatar");
				String good = doctorData.getString("good_at");
				String desc = doctorData.getString("desc");
				String job = doctorData.getString("doctor_jobs");

				doctor.setPhone(id);
				doctor.setAddress(doctor_name);
				doctor.setCity(sex);
				doctor.setCompany(good);
				doctor.setRemark(job);
				doctor.setZip(desc);
				doctor.setEmail(depart);
				doctor.setPosition(hos_id);
				doctor.setDepartment(hos_name);
				doctors.add(doctor);
			}

		} catch (Exception e) {

			// 数据解析异常
			if (requestMode == 2) {
				listView.g();
			}

			doctors = null;
			e.printStackTrace();
		}
		return doctors;
	}

	@Override
	public final String getRequestBody() {
		JSONObject contentJSON = new JSONObject();
		JSONObject bodyJSON;
		try {
			bodyJSON = new JSONObject();
			// In mode 1, from is pageIndex, which is 0; in mode 2, from is the precomputed offset
			// pageFrom. While requestMode is still 0, no from key is sent. limit is always 15, the
			// same size showMessage uses to detect the last page.
			if (requestMode == 1) {
				bodyJSON.put("from", pageIndex + "");
			} else if (requestMode == 2) {
				bodyJSON.put("from", pageFrom + "");
			}

			bodyJSON.put("limit", "15");
			bodyJSON.put("hospital_id", hospitalId);

			contentJSON.put("body", bodyJSON);
			contentJSON.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		return contentJSON.toString();
	}

	@Override
	public final void showMessage(String body, String type) {

		progressHelper.showContent();

		// 分页加载的数据
		if (requestMode == 2) {
			// Mode 2 is a following page, and every failure path undoes the increment made in
			// onRefreshStart so the next pull asks for the same offset. Example: after the first
			// page, pageIndex 1 requests from 15; a failed reply sets pageIndex back to 0, and the
			// retry sends 15 again.
			progressHelper.hideRefreshLayout();
			if ("请确认网络连接状况".equals(body)) {
				// 减少1次操作
				pageIndex--;
				Toast.makeText(this, "请确认网络连接状况",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String result = ResponseParser.getMsg(body);

			if (result == null) {
				// 减少1次操作
				pageIndex--;
				stopLoading();
				Toast.makeText(this, "解析数据失败,请确认网络连接状况",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if ("hospitalDocInfo".equals(type)) {
				if ("成功".equals(result)) {
					ArrayList list = parseDoctors(body);

					if (list == null) {
						// 减少1次操作
						pageIndex--;
						Toast.makeText(this, "解析数据失败,请确认网络连接状况",
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (list.size() > 0) {
						doctors.addAll(list);
						doctorAdapter.setDoctors(doctors);
					}

					// A page shorter than the 15 requested is treated as the last one, even when
					// it is empty.
					if (list.size() < 15) {
						listView.h();
					}
				} else {
					// 往回走一步
					pageIndex--;
				}
			}
			// 停止
			stopLoading();
			return;
		}

		// 真正的请求数据
		if (requestMode == 1) {
			// Mode 1 is the first page. Failures only show a toast, because onLoadMore reset
			// pageIndex to 0 and there is no increment to undo.
			if ("请确认网络连接状况".equals(body)) {
				Toast.makeText(this, "请确认网络连接状况",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String result = ResponseParser.getMsg(body);
			if (result == null) {
				Toast.makeText(this, "解析数据失败,请确认网络连接状况",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if ("hospitalDocInfo".equals(type)) {

				if ("成功".equals(result)) {
					ArrayList list = parseDoctors(body);

					if (list == null) {
						Toast.makeText(this, "网络繁忙，请稍候重试",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The first page replaces the list reference rather than appending to it; the
					// adapter receives the new list through setDoctors only when it is non-empty.
					doctors = list;

					if (doctors.size() > 0) {
						doctorAdapter.setDoctors(doctors);
					}

				} else {

					progressHelper.hideRefreshLayout();
				}

				// With doctors, the list is shown and the page size decides which XListView call
				// follows; without doctors, the list still stays visible.
				if (doctors != null && doctors.size() > 0) {
					progressHelper.hideRefreshLayout();
					listView.setVisibility(View.VISIBLE);

					if (doctors.size() < 15) {
						listView.h();
					} else {
						listView.i();
					}
				} else {
					progressHelper.showContent();

					if (doctors == null) {
						listView.setVisibility(View.VISIBLE);

					} else {
						// The list also holds the hospital's header, which stays shown without doctors.
						listView.setVisibility(View.VISIBLE);
						listView.h();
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
	public final void setItems(List arg0) {

	}

	@Override
	public final void onRefreshStart() {
		// pageIndex is advanced before the offset is computed, so the nth call asks for from = n ×
		// 15; showMessage decrements it again on failure.
		requestMode = 2;
		pageIndex += 1;
		pageFrom = String.valueOf(pageIndex * 15);

		new RequestTask(this, "hospitalDocInfo").execute(new String[] { this
				.getSubtitle(), this.getRequestBody() });

	}

	@Override
	public final String getSubtitle() {
		return REQUEST_URL + "&" + "action=hospitalDocInfo";
	}

	@Override
	public final void updateItem(String arg0, String arg1) {

	}

	@Override
	public final void onLoadMore() {
		// Resets to the first page. onCreate calls this only after listView and the adapter exist,
		// because the reply updates both.
		requestMode = 1;
		pageIndex = 0;

		new RequestTask(this, "hospitalDocInfo").execute(new String[] { this
				.getSubtitle(), this.getRequestBody() });
	}
}
