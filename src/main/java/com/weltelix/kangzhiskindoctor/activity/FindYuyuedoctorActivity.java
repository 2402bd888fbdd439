/*
 * Shows a two-tab screen that pages through doctors or hospitals loaded from the server, with
 * office, region and sort filters on the doctor tab and region and sort filters on the hospital
 * tab. Each load sets tabMode and that tab's load mode, then starts a RequestTask whose arguments
 * are getSubtitle for the URL and getRequestBody for the JSON body; the task reports back through
 * showMessage under the action tag it was created with. tabMode, pageIndex, the load modes and the
 * filter fields are shared state read while the body is built, so they must be set before each
 * request starts. showMessage parses the reply and either replaces the list (first load or
 * refresh) or appends to it (load more), then turns pull-to-load off when the list is shorter than
 * a page or a no-more status arrives.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.adapter.DoctorDeleteListAdapter;
import com.weltelix.kangzhiskindoctor.adapter.HospitalListAdapter;
import com.weltelix.kangzhiskindoctor.adapter.MenuListAdapter;
import com.weltelix.kangzhiskindoctor.adapter.OfficeMenuListAdapter;
import com.weltelix.kangzhiskindoctor.database.SkinDao;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.SkinItem;
import com.weltelix.kangzhiskindoctor.model.TagInfo;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the tab and filter views, as the ItemListener that RequestTask
 * reports to, and is registered with setXListViewListener on all five lists; e_ and f_ are its
 * overrides from me.maxwin.view.c.
 */
@SuppressLint("SimpleDateFormat") public class FindYuyuedoctorActivity extends Activity implements View.OnClickListener, ItemListener, me.maxwin.view.c{
	TextView keshiTextView;// 选择科室
	TextView areaTextView;// 选择地区
	TextView hospitalAreaTextView;
	private TextView sortTextView;// 智能排序
	private LinearLayout doctorLayout;// 医生整体布局
	private LinearLayout hospitalTabLayout;// 医院 整体布局
	private RadioButton findDoctorButton;// 找医生
	private RadioButton findHospitalButton;// 找医院
	private TextView recommendTextView;// 推荐医院
	private TextView hospitalSortTextView;// 医院智能排序

	/**
	 * Load modes for each tab: 0 is first load, MODE_REFRESH (1) refresh, MODE_LOAD (2) load more;
	 * getRequestBody picks the offset and showMessage picks replace or append from this value.
	 */
	int hospitalLoadMode;
	int doctorLoadMode;// 数据加载模式
	/**
	 * Guards for the find-hospital branch of onClick and for showFindDoctorTab; while true those
	 * paths skip their reload.
	 */
	boolean hospitalTabActive;
	boolean keshiFilterActive;
	XListView doctorListView;// 医生展示列表
	XListView areaListView;// 医生地区列表
	XListView keshiListView;// 科室列表
	XListView hospitalListView;// 医院列表
	XListView hospitalAreaListView;// 医院地区列表
	/**
	 * Holds Contact items from parseDoctors; replaced on first load or refresh, appended to on
	 * load more, and handed to the adapter through setDoctors after each change.
	 */
	ArrayList doctorList;// 医生挂号列表
	ArrayList hospitalList;// 医院列表
	/**
	 * Replaced by SkinDao.getSkinList each time the office list is opened.
	 */
	ArrayList keshiList = new ArrayList<Object>();// 科室列表

	private DoctorDeleteListAdapter doctorAdapter;// 医生挂号适配器
	MenuListAdapter areaAdapter;
	private HospitalListAdapter hospitalAdapter;// 医院列表适配器

	private static final int ACTION_FIND_DOCTOR = 1;
	private static final int ACTION_FIND_HOSPITAL = 2;

	private static final int MODE_REFRESH = 1;
	private static final int MODE_LOAD = 2;

	/**
	 * Time of the previous successful load in HH:mm:ss; a refresh shows this older stamp and then
	 * replaces it with the current time.
	 */
	private String doctorRefreshTime;// 医生刷新时间
	private String hospitalRefreshTime;// 医院刷新时间
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	String year;
	/**
	 * Sent as office in doctor requests; onCreate sets it to the passed id, or to "" when no
	 * office name was passed.
	 */
	String officeId;// 科室id
	String areaId;
	/**
	 * Sent as reg_id in doctor requests; set from the areaId extra only when areaName is
	 * non-empty.
	 */
	String regId;
	/**
	 * Sent as reg_id in hospital requests; cleared to "" by resetHospitalSort.
	 */
	String hospitalRegId;
	/**
	 * Shared by both tabs: reset to 1 by every page-one body and advanced by one per load-more
	 * body, so each tab switch, which uses load mode 0, starts again from page one.
	 */
	int pageIndex;// 页码
	int pageSize = 10;// 每页大小
	String officeName;// 科室name
	String areaName;// 区域name
	/**
	 * Chooses the URL action and body fields, and which tab's load mode e_ and f_ change.
	 */
	int tabMode = ACTION_FIND_DOCTOR;

	SkinItem dataModel;

	ProgressHelper loadingHelper;// 加载时转轮

	/**
	 * Sort toggles: the flag tracks the label state and the order string ("1" or "") goes into the
	 * request body.
	 */
	boolean doctorSortOn = false;
	String doctorSortOrder = "";
	String hospitalSortOrder = "";
	boolean hospitalSortOn = false;
	/**
	 * Only decides the label colours when the recommend option is tapped.
	 */
	boolean hospitalAreaSelected = false;
	/**
	 * Raw officeId extra, copied into officeId only when the officename extra is non-empty.
	 */
	String officeIdParam;

	// 解析json->医生挂号列表
	private static ArrayList parseDoctors(String result) {
		// Expects a body object holding an ItemList array whose entries each wrap their fields in
		// an item object. getString throws when a key is missing, so one bad entry or a missing
		// body sends the whole page to the catch and the method returns null instead of a partial
		// list; an empty ItemList gives an empty list.
		ArrayList _doctorList;
		_doctorList = new ArrayList<Object>();
		JSONObject body;
		
		try {
			body = new JSONObject(result).getJSONObject("body");
			JSONArray itemArray = body.getJSONArray("ItemList");
			for (int i = 0; i < itemArray.length(); i++) {
				Contact contact = new Contact();
				JSONObject itemdata = ((JSONObject) itemArray.opt(i))
						.getJSONObject("item");
				String doctorId = itemdata.getString("uid");
				String hosptialId = itemdata.getString("hospital_id");
				String departMent = itemdata.getString("hospital_name");
				String doctorName = itemdata.getString("name");
				String respondCount = itemdata.getString("answers");
				String submitTime = itemdata.getString("avatar");
				String goodAt = itemdata.getString("good_at");
				String desc = itemdata.getString("desc");
				String hosAddress = itemdata.getString("hos_address");
                String area = itemdata.getString("province");
                String type = itemdata.getString("doctor_jobs");

				// Contact setters are used as plain slots, each trailing note naming the JSON key
				// stored; anything displaying these items must read the same slots.
				contact.setPhone(doctorId);//uid
				contact.setCreateTime(area);//area
				contact.setUpdateTime(hosAddress);//hos_address
				contact.setAddress(doctorName);//name
				contact.setCity(respondCount);//answers
				contact.setCompany(goodAt);//good_at
				contact.setRemark(type);//doctor_jobs
				contact.setZip(desc);//desc
				contact.setEmail(submitTime);//avatar
				// position holds hospital_id.
				contact.setPosition(hosptialId);
				contact.setDepartment(departMent);//hospital_name
				_doctorList.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
			_doctorList = null;
		}
		return _doctorList;

	}

	// 解析json->parseHospitals医院列表
	private static ArrayList parseHospitals(String result) {
		// Same shape as parseDoctors except that each ItemList entry is the hospital object
		// itself, with no item wrapper; any missing key makes the whole result null.
		ArrayList _hospitalList;
		_hospitalList = new ArrayList<Object>();
		JSONObject body;
		
		try {
			body = new JSONObject(result).getJSONObject("body");

			JSONArray itemArray = body.getJSONArray("ItemList");
			for (int i = 0; i < itemArray.length(); i++) {
				TagInfo contact = new TagInfo();
				JSONObject itemdata = ((JSONObject) itemArray.opt(i));
				String hospitalId = itemdata.getString("hospital_uid");//hospital_uid
				String hospitalName = itemdata.getString("name");
				String headimg = itemdata.getString("headimg");
				String hospital_level = itemdata.getString("level");
				String address = itemdata.getString("address");
				String hospital_phone = itemdata.getString("phone");
				String desc = itemdata.getString("desc");
				String office_sum = itemdata.getString("office_sum");
				
				// TagInfo fields are used as slots: name holds hospital_uid, code the hospital
				// name, source headimg, status level, type address, level office_sum, category
				// phone and tag desc.
				contact.setName(hospitalId);
				contact.setCode(hospitalName);//name
				contact.setSource(headimg);
				contact.setStatus(hospital_level);
				contact.setType(address);
				contact.setLevel(office_sum);
				contact.setCategory(hospital_phone);
				contact.setTag(desc);
				
				_hospitalList.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
			_hospitalList = null;
		}

		return _hospitalList;
	}

	private void resetHospitalSort() {
		// Clears the reg_id and order sent by the next hospital request; hospitalSortOn and the
		// label colours are not changed here.
		hospitalRegId = "";
		hospitalSortOrder = "";

	}

	// 隐藏医院地区列表并重新加载医院列表
	static void showHospitalList(FindYuyuedoctorActivity activity) {
		// Takes the activity explicitly; hospitalLoadMode 0 makes getRequestBody start at offset
		// 0, and the reg_id sent is whatever hospitalRegId holds at call time.
		activity.hospitalListView.setVisibility(View.VISIBLE);
		activity.hospitalAreaListView.setVisibility(View.GONE);
		activity.loadingHelper.showLoading();
		// tabMode must be set before the argument array is built, because getSubtitle and
		// getRequestBody both branch on it.
		activity.tabMode = ACTION_FIND_HOSPITAL;
		activity.hospitalLoadMode = 0;
		new RequestTask((ItemListener) activity, "findHospital")
				.execute(new String[] { activity.getSubtitle(), activity.getRequestBody() });
	}

	@Override
		public final String getRequestBody() {
			// Builds an object with body and header for the current tab. The argument arrays
			// evaluate getSubtitle first and then this method, which changes pageIndex, so calling
			// it without sending a request would skip a page in load mode.
			JSONObject jsonObject = new JSONObject();
			JSONObject json_body = new JSONObject();
			
			try {
				if (tabMode == ACTION_FIND_DOCTOR) {
					
					// First load and refresh both restart at offset 0 and turn pull-to-load back
					// on, undoing an earlier disable from a short list.
					if (doctorLoadMode == 0 || doctorLoadMode == MODE_REFRESH) {
						json_body.put("from", 0);
						pageIndex = 1;
						doctorListView.setPullLoadEnable(true);
					} else if (doctorLoadMode == MODE_LOAD) {
						// The offset is taken before the increment: with pageIndex 1 and pageSize
						// 10 the first load-more sends from 10 and leaves pageIndex 2; the next
						// sends 20.
						json_body.put("from", pageIndex++ * pageSize);
					}
					
					json_body.put("limit", pageSize);
					// A null officeId or regId makes put remove that key from the body instead of
					// sending a value.
					json_body.put("office", officeId);
					json_body.put("reg_id", regId);
					json_body.put("order", doctorSortOrder);
					
				} else if (tabMode == ACTION_FIND_HOSPITAL) {

					if (hospitalLoadMode == 0 || hospitalLoadMode == MODE_REFRESH) {
						json_body.put("from", 0);
						pageIndex = 1;
						hospitalListView.setPullLoadEnable(true);
					} else if (hospitalLoadMode == MODE_LOAD) {
						json_body.put("from", pageIndex++ * pageSize);
					}
					
					json_body.put("limit", pageSize);
					// Hospital requests send office as the fixed string "0" rather than officeId.
					json_body.put("office", "0");
					json_body.put("reg_id", hospitalRegId);
					json_body.put("order", hospitalSortOrder);
				}

				jsonObject.put("body", json_body);
				jsonObject.put("header", AppConstants.getVersionInfo());

			} catch (JSONException e) {
				// On JSONException the partly built object is still returned.
				e.printStackTrace();
			}
			return jsonObject.toString();
		}

	@Override
		public final void setItems(List items) {
	
		}

	@Override
		public final String getSubtitle() {
			// Example on the doctor tab: REQUEST_URL followed by "&action=officeSkinList". Any
			// other tabMode leaves only the trailing "&". The tag given to RequestTask must match,
			// since showMessage dispatches on that tag.
			StringBuilder builder = new StringBuilder(ItemListener.REQUEST_URL + "&");
			
			if (tabMode == ACTION_FIND_DOCTOR) {
				builder.append("action=" + "officeSkinList");
			} else if (tabMode == ACTION_FIND_HOSPITAL) {
				builder.append("action=findHospital");
			}
			
			return builder.toString();
		}

	@Override
		public final void updateItem(String result, String action) {
		
		}

	@Override
		public final void showMessage(String message, String action) {
			// Receives the raw reply or an error text plus the task's action tag;
			// hideRefreshLayout runs first, on every path.
			loadingHelper.hideRefreshLayout();

			// A message equal to the network-error text is shown as a toast without parsing.
			if ("请确认网络连接状况".equals(message)) {
				Toast.makeText(FindYuyuedoctorActivity.this, "请确认网络连接状况",
						Toast.LENGTH_SHORT).show();
			} else {
				
				// A null status from ResponseParser.getMsg is treated the same as a network
				// failure.
				String statusText = ResponseParser.getMsg(message);
				
				if (statusText == null) {
					
					Toast.makeText(FindYuyuedoctorActivity.this, "请确认网络连接状况",
							Toast.LENGTH_SHORT).show();
					
				} else {

					// Dispatch is by the action tag, not by tabMode, so a reply arriving after a
					// tab switch still updates its own list.
					if ("officeSkinList".equals(action)) {
						if ("成功".equals(statusText)) {
							// First load: a parse failure returns early, skipping the page-size
							// check and leaving the old list; an empty result replaces doctorList
							// but is not passed to the adapter.
							if (doctorLoadMode == 0) {
								ArrayList loaded = parseDoctors(message);
								if (loaded == null) {
									return;
								}
								doctorList = loaded;
								if (doctorList.size() > 0) {
									doctorAdapter.setDoctors(doctorList);
									doctorRefreshTime = timeFormat
											.format(new Date());
								}
							} else if (doctorLoadMode == MODE_REFRESH) {

								// Refresh keeps the old list if parsing fails.
								ArrayList refreshed = parseDoctors(message);
								if (refreshed != null) {
									doctorList = refreshed;
								}
								doctorAdapter.setDoctors(doctorList);
								doctorListView.a();
								// The label gets the time of the previous load before the stamp is
								// renewed; with no earlier stamp it shows the current time.
								if (doctorRefreshTime != null) {
									doctorListView
											.setRefreshTime(doctorRefreshTime);
									doctorRefreshTime = timeFormat
											.format(new Date());
								} else {
									doctorRefreshTime = timeFormat
											.format(new Date());
									doctorListView
											.setRefreshTime(doctorRefreshTime);
								}
							} else if (doctorLoadMode == MODE_LOAD) {
								// Load more appends; a failed parse appends nothing.
								ArrayList<Contact> items = parseDoctors(message);
								if (items != null) {
									doctorList.addAll(items);
								}
								doctorAdapter.setDoctors(doctorList);
								doctorListView.b();
							}
							
							// Compares the whole list with pageSize, not the last page: 10 rows
							// then 3 more gives 13, so pull-to-load stays on until a 没有更多 status
							// arrives, while a first page of 7 turns it off at once.
							if (doctorList.size() < pageSize) {
								doctorListView.setPullLoadEnable(false);
							}
						} else if ("没有更多".equals(statusText)) {
							// This status turns off further loading without touching the list.
							doctorListView.setPullLoadEnable(false);
						}
					}

					// 医院现实各种界面
					if ("findHospital".equals(action)) {
						if ("成功".equals(statusText)) {
							// Mirrors the doctor branch step by step, using hospitalLoadMode,
							// hospitalList and hospitalRefreshTime.
							if (hospitalLoadMode == 0) {
								ArrayList loaded = parseHospitals(message);
								if (loaded == null) {
									return;
								}
								hospitalList = loaded;
								if (hospitalList.size() > 0) {
									hospitalAdapter.setHospitals(hospitalList);
									hospitalRefreshTime = timeFormat
											.format(new Date());
								}
							} else if (hospitalLoadMode == MODE_REFRESH) {
								ArrayList refreshed = parseHospitals(message);
								if (refreshed != null) {
									hospitalList = refreshed;
								}
								hospitalAdapter.setHospitals(hospitalList);
								hospitalListView.a();
								if (hospitalRefreshTime != null) {
									hospitalListView
											.setRefreshTime(hospitalRefreshTime);
									hospitalRefreshTime = timeFormat
											.format(new Date());
								} else {
									hospitalRefreshTime = timeFormat
											.format(new Date());
									hospitalListView
											.setRefreshTime(hospitalRefreshTime);
								}
							} else if (hospitalLoadMode == MODE_LOAD) {
								ArrayList<TagInfo> items = parseHospitals(message);
								if (items != null) {
									hospitalList.addAll(items);
								}
								hospitalAdapter.setHospitals(hospitalList);
								hospitalListView.b();
							}
							if (hospitalList.size() < pageSize) {
								hospitalListView.setPullLoadEnable(false);
							}
						} else if ("没有更多".equals(statusText)) {
							hospitalListView.setPullLoadEnable(false);
						}
					}
					
				
				}
				
			
			}
			
		}

	public final void showFindDoctorTab() {
		// The loading indicator is shown before the guard; when keshiFilterActive is false the
		// screen switches to the doctor list and page one is requested with the current office,
		// region and sort still applied.
		loadingHelper.showLoading();
		if (!keshiFilterActive) {
		
			findHospitalButton.setTextColor(Color.parseColor("#000000"));
			findDoctorButton.setTextColor(Color.parseColor("#a962b8"));
			
			doctorLayout.setVisibility(View.VISIBLE);
			hospitalTabLayout.setVisibility(View.GONE);
			
			doctorListView.setVisibility(View.VISIBLE);
			keshiListView.setVisibility(View.GONE);
			areaListView.setVisibility(View.GONE);
			hospitalListView.setVisibility(View.GONE);
			hospitalAreaListView.setVisibility(View.GONE);
			keshiFilterActive = false;
			hospitalTabActive = false;
			// 1 is ACTION_FIND_DOCTOR; tabMode and doctorLoadMode are set before the request so
			// getSubtitle and getRequestBody build the doctor page-one call.
			tabMode = 1;
			doctorLoadMode = 0;
			findDoctorButton.setChecked(true);
			findHospitalButton.setChecked(false);
			new RequestTask((ItemListener) this, "officeSkinList")
					.execute(new String[] { getSubtitle(), getRequestBody() });
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_hosptal_layout);
		// Extras are read first: officename and areaName decide below whether officeId and regId
		// take the passed ids or empty strings.
		year = getIntent().getStringExtra("year");
		officeName = getIntent().getStringExtra("officename");
		officeIdParam = getIntent().getStringExtra("officeId");
		areaName = getIntent().getStringExtra("areaName");
		areaId = getIntent().getStringExtra("areaId");

		TextView title_name = (TextView)findViewById(R.id.title_name);
		ImageView title_back = (ImageView)findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(this);
		title_name.setText("医生");
		

		findDoctorButton = (RadioButton) findViewById(R.id.find_doctor);
		findHospitalButton = (RadioButton) findViewById(R.id.find_hospital);

		doctorLayout = (LinearLayout) findViewById(R.id.ll_doctors);

		keshiTextView = (TextView) findViewById(R.id.tv_sel_keshi);
		areaTextView = (TextView) findViewById(R.id.tv_sel_diqu);
		sortTextView = (TextView) findViewById(R.id.tv_sel_zhineng);

		hospitalTabLayout = (LinearLayout) findViewById(R.id.ll_hosptial);

		recommendTextView = (TextView) findViewById(R.id.tv_hos_tuijianyiyuan);
		hospitalAreaTextView = (TextView) findViewById(R.id.tv_hos_diqu);
		hospitalSortTextView = (TextView) findViewById(R.id.tv_hos_zhineng);

		doctorListView = (XListView) findViewById(R.id.doctor_xlistview);
		keshiListView = (XListView) findViewById(R.id.doctor_keshi_listview);
		areaListView = (XListView) findViewById(R.id.doctor_diqu_listview);
		hospitalListView = (XListView) findViewById(R.id.hosiptal_xlistview);
		hospitalAreaListView = (XListView) findViewById(R.id.hosiptal_diqu_xlistview);

		// A missing or empty office name means no office filter: officeId becomes "" even if an
		// officeId extra was passed.
		if (officeName == null || "".equals(officeName)) {
			keshiTextView.setText("选择科室");
			officeId = "";
		} else {
			keshiTextView.setText(officeName);
			officeId = officeIdParam;
		}

		if (areaName == null || "".equals(areaName)) {
			areaTextView.setText("选择地区");
			regId = "";
		} else {
			areaTextView.setText(areaName);
			regId = areaId;
		}

		doctorListView.setDrawingCacheEnabled(false);
		doctorListView.setOnItemClickListener(new FindYuyuedoctorDoctorClickListener(this));
		keshiListView.setOnItemClickListener(new FindYuyuedoctorTimeClickListener(this));
		areaListView.setOnItemClickListener(new FindYuyuedoctorOfficeClickListener(this));
		hospitalListView.setOnItemClickListener(new FindYuyuedoctorHospitalClickListener(this));
		hospitalAreaListView.setOnItemClickListener(new FindYuyuedoctorDeptClickListener(this));

		findHospitalButton.setOnClickListener(this);
		findDoctorButton.setOnClickListener(this);
		doctorLayout.setOnClickListener(this);
		keshiTextView.setOnClickListener(this);
		sortTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		hospitalTabLayout.setOnClickListener(this);
		recommendTextView.setOnClickListener(this);
		hospitalAreaTextView.setOnClickListener(this);
		hospitalSortTextView.setOnClickListener(this);

		loadingHelper = new ProgressHelper(this);
		keshiFilterActive = false;
		hospitalTabActive = false;
		doctorLoadMode = 0;
		pageIndex = 1;
		doctorLayout.setVisibility(View.VISIBLE);
		hospitalTabLayout.setVisibility(View.GONE);

		// Each adapter starts over the list object the field holds; showMessage later assigns new
		// lists and passes them in. Both lists begin with pull-to-load and pull-to-refresh off.
		doctorList = new ArrayList<Object>();
		doctorAdapter = new DoctorDeleteListAdapter(this, doctorList, "");
		doctorListView.setPullLoadEnable(false);
		doctorListView.setPullRefreshEnable(false);
		doctorListView.setXListViewListener(this);
		doctorListView.setAdapter(doctorAdapter);

		hospitalList = new ArrayList<Object>();
		hospitalAdapter = new HospitalListAdapter(this, hospitalList, "");
		hospitalListView.setPullLoadEnable(false);
		hospitalListView.setPullRefreshEnable(false);
		hospitalListView.setXListViewListener(this);
		hospitalListView.setAdapter(hospitalAdapter);

	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with TCAgent.onResume in onResume.
		TCAgent.onPause(this);
	}

	@Override
	public final void e_() {
		// MODE_REFRESH makes getRequestBody send offset 0 and showMessage replace the active tab's
		// list.
		if (tabMode == ACTION_FIND_DOCTOR) {
			doctorLoadMode = MODE_REFRESH;
			new RequestTask((ItemListener) this, "officeSkinList")
					.execute(new String[] { getSubtitle(), getRequestBody() });
		} else if (tabMode == ACTION_FIND_HOSPITAL) {
			hospitalLoadMode = MODE_REFRESH;
			new RequestTask((ItemListener) this, "findHospital")
					.execute(new String[] { getSubtitle(), getRequestBody() });
		}
	}

	@Override
	public final void f_() {
		// MODE_LOAD makes getRequestBody send pageIndex * pageSize and advance pageIndex, and
		// showMessage append the result.
		if (tabMode == ACTION_FIND_DOCTOR) {
			doctorLoadMode = MODE_LOAD;
			new RequestTask((ItemListener) this, "officeSkinList")
					.execute(new String[] { getSubtitle(), getRequestBody() });
		} else if (tabMode == ACTION_FIND_HOSPITAL) {
			hospitalLoadMode = MODE_LOAD;
			new RequestTask((ItemListener) this, "findHospital")
					.execute(new String[] { getSubtitle(), getRequestBody() });
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.find_doctor:
			// Restores the filter labels to the names from the intent and resets the sort label,
			// but officeId, regId and doctorSortOrder keep their values, so the reload still
			// applies them.
			doctorList.clear();
			keshiTextView.setText(officeName);
			areaTextView.setText(areaName);

			keshiTextView.setTextColor(Color.parseColor("#a962b8"));
			areaTextView.setTextColor(Color.parseColor("#a962b8"));

			sortTextView.setText("智能排序");
			sortTextView.setTextColor(Color.parseColor("#000000"));

			showFindDoctorTab();

			break;
		case R.id.find_hospital:
			// Runs only while hospitalTabActive is false; it resets region and sort, shows the
			// hospital list and requests page one.
			if (!hospitalTabActive) {
				findDoctorButton.setTextColor(Color.parseColor("#000000"));
				findHospitalButton.setTextColor(Color.parseColor("#a962b8"));
				
				recommendTextView.setTextColor(Color.parseColor("#a962b8"));
				hospitalSortTextView.setTextColor(Color.parseColor("#000000"));
				hospitalAreaTextView.setText("选择地区");
				hospitalAreaTextView.setTextColor(Color.parseColor("#000000"));
				
				doctorLayout.setVisibility(View.GONE);
				hospitalTabLayout.setVisibility(View.VISIBLE);
				
				doctorListView.setVisibility(View.GONE);
				keshiListView.setVisibility(View.GONE);
				areaListView.setVisibility(View.GONE);
				hospitalListView.setVisibility(View.VISIBLE);
				hospitalAreaListView.setVisibility(View.GONE);
				keshiFilterActive = false;
				hospitalTabActive = false;
				findDoctorButton.setChecked(false);
				findHospitalButton.setChecked(true);
				
				// tabMode, hospitalLoadMode and resetHospitalSort are all applied before the
				// request arguments are built, since getSubtitle and getRequestBody read them.
				tabMode = ACTION_FIND_HOSPITAL;
				hospitalLoadMode = 0;
				resetHospitalSort();
				loadingHelper.showLoading();
				
				new RequestTask((ItemListener) this, "findHospital")
						.execute(new String[] { getSubtitle(), getRequestBody() });

			}
			break;
		case R.id.tv_sel_keshi:
			// Tapping the office label opens the office list when hidden; tapping again while it
			// is open returns to the doctor list and reloads.
			doctorList.clear();
			if (keshiListView.getVisibility() != View.VISIBLE) {
				
				doctorListView.setVisibility(View.GONE);
				keshiListView.setVisibility(View.VISIBLE);
				areaListView.setVisibility(View.GONE);
				hospitalListView.setVisibility(View.GONE);
				hospitalAreaListView.setVisibility(View.GONE);

				keshiListView.setDrawingCacheEnabled(false);
				keshiListView.setPullRefreshEnable(false);
				keshiListView.setPullLoadEnable(false);
				keshiListView.setXListViewListener(this);
				// getInstance(this) is called before the static getSkinList; the adapter is
				// created over the previous keshiList and then given the fresh list through
				// setItems.
				SkinDao.getInstance(this);
				OfficeMenuListAdapter adapter2 = new OfficeMenuListAdapter(keshiList,
						this, "");

				keshiListView.setAdapter(adapter2);
				
				keshiList = SkinDao.getSkinList();
				adapter2.setItems(keshiList);
			} else {
				showFindDoctorTab();
			}
			break;
		case R.id.tv_sel_diqu:
			doctorList.clear();
			if (areaListView.getVisibility() != View.VISIBLE) {
				
				doctorListView.setVisibility(View.GONE);
				keshiListView.setVisibility(View.GONE);
				areaListView.setVisibility(View.VISIBLE);
				hospitalListView.setVisibility(View.GONE);
				hospitalAreaListView.setVisibility(View.GONE);
				areaListView.setDrawingCacheEnabled(false);
				areaListView.setPullRefreshEnable(false);
				areaListView.setPullLoadEnable(false);
				areaListView.setXListViewListener(this);
				// The region list pairs AppConstants.provincesWithAll with regionCodesWithEmpty; a
				// new adapter is built on each opening.
				areaAdapter = new MenuListAdapter(this,AppConstants.provincesWithAll, AppConstants.regionCodesWithEmpty);
				areaListView.setAdapter(areaAdapter);
			} else {
				showFindDoctorTab();
			}

			break;
		case R.id.tv_sel_zhineng://智能排序
			
			doctorList.clear();
			// Toggles between order "1" and no order, then requests page one again.
			if (!doctorSortOn) {
				sortTextView.setTextColor(Color.parseColor("#a962b8"));
				
				doctorSortOn = true;
				doctorSortOrder = "1";
			} else {
				sortTextView.setTextColor(Color.parseColor("#000000"));
				
				doctorSortOn = false;
				doctorSortOrder = "";
			}
			// Load mode 0 sends offset 0 so the reply replaces doctorList.
			doctorLoadMode = 0;
			loadingHelper.showLoading();
			//显示智能排序
			new RequestTask((ItemListener) this, "officeSkinList")
					.execute(new String[] { getSubtitle(), getRequestBody() });

			break;
		case R.id.tv_hos_tuijianyiyuan://推荐排序
			loadingHelper.showLoading();
			
			// Clears region and sort and reloads page one; hospitalAreaSelected only decides the
			// label colours.
			resetHospitalSort();
			hospitalLoadMode = 0;
			if (!hospitalAreaSelected) {
				hospitalAreaTextView.setText("选择地区");
				hospitalAreaTextView.setTextColor(Color.parseColor("#000000"));
				hospitalSortTextView.setTextColor(Color.parseColor("#000000"));
				recommendTextView.setTextColor(Color.parseColor("#a962b8"));
				
			} else {
				recommendTextView.setTextColor(Color.parseColor("#000000"));
				
			}
			
			loadingHelper.showLoading();
			new RequestTask((ItemListener) this, "findHospital")
					.execute(new String[] { getSubtitle(), getRequestBody() });
			break;
		case R.id.tv_hos_diqu:
			// hospitalList is cleared before either branch; opening shows the region list, and
			// closing it reloads page one with the current hospitalRegId.
			hospitalList.clear();
			if (hospitalAreaListView.getVisibility() != View.VISIBLE) {
				hospitalListView.setVisibility(View.GONE);
				hospitalAreaListView.setVisibility(View.VISIBLE);
				
				recommendTextView.setTextColor(Color.parseColor("#000000"));
				
				
				hospitalAreaListView.setDrawingCacheEnabled(false);
				hospitalAreaListView.setPullRefreshEnable(false);
				hospitalAreaListView.setPullLoadEnable(false);
				hospitalAreaListView.setXListViewListener(this);
				
				areaAdapter = new MenuListAdapter(this,AppConstants.provincesWithAll,AppConstants.regionCodesWithEmpty);
				hospitalAreaListView.setAdapter(areaAdapter);
				
			} else {
				hospitalListView.setVisibility(View.VISIBLE);
				hospitalAreaListView.setVisibility(View.GONE);
				hospitalLoadMode = 0;
				loadingHelper.showLoading();
				new RequestTask((ItemListener) this, "findHospital")
						.execute(new String[] { getSubtitle(), getRequestBody() });

			}
			break;
		case R.id.tv_hos_zhineng:

			// Toggles between order "1" and no order, then requests page one again.
			if (!hospitalSortOn) {
				hospitalSortTextView.setTextColor(Color.parseColor("#a962b8"));
				
				hospitalSortOn = true;
				hospitalSortOrder = "1";
			} else {
				hospitalSortTextView.setTextColor(Color.parseColor("#000000"));
				
				hospitalSortOn = false;
				hospitalSortOrder = "";
			}
			// Unlike the doctor sort, hospitalList is not cleared first; load mode 0 makes a
			// parsed reply replace it.
			hospitalLoadMode = 0;
			loadingHelper.showLoading();
			new RequestTask((ItemListener) this, "findHospital")
					.execute(new String[] { getSubtitle(), getRequestBody() });

			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// A backMode of 2 skips the reload once and resets it to 1. Every other resume,
		// including the first after onCreate, reloads the doctor tab from page one.
		if(HosptialDetailActivity.backMode==2){
			HosptialDetailActivity.backMode=1;
		}else{
			showFindDoctorTab();
		}
	}

}
