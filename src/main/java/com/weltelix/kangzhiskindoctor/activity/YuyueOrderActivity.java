/*
 * Appointment booking form for one doctor. onCreate fills the doctor card from a Contact and/or a
 * Product in the intent extras, applying the Product second, and seeds the picker fields with the
 * current date and time. The order button checks the form fields in a fixed order and, when a
 * session token exists, sends an addSkinRegistration request through RequestTask built from
 * getSubtitle and getRequestBody. showMessage handles the reply and opens MyOrderActivity on
 * success.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.adapter.StringListAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.Product;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.ValidationUtils;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YuyueOrderActivity extends BaseActivity implements
		View.OnClickListener, ItemListener {

	private TextView titleView;
	private ImageView backView;
	private TextView countView;
	private ImageView womanIcon;
	private LinearLayout womanLayout;
	/**
	 * Extra doctor_intent, read through its getters: getAddress fills the name views,
	 * getDepartment the level and fallback area, getRemark the job, getCompany the specialty,
	 * email the head image, getCreateTime the region code and getPhone the fallback id.
	 */
	private Contact doctor;
	private ImageView manIcon;
	private LinearLayout manLayout;
	/**
	 * Extra answer: getImageUrl fills the name views, getMaterial the level and area, getCategory
	 * the specialty, link the head image, and getSubtitle the doctor id.
	 */
	private Product answer;// 专家
	private EditText nameEdit;
	private EditText phoneEdit;
	private Button orderButton;

	private String doctorName;
	private String office;

	private String orderDate;
	private String patientName;
	private String mobile;
	/**
	 * Sent as address. It stays empty unless onCreate finds a region match or a level or material
	 * text to cut it from.
	 */
	private String address = "";
	private String doctorId;
	private String officeId;
	/**
	 * Request code for MyOrderActivity; inside onActivityResult the parameter of the same name
	 * hides it.
	 */
	public static int requestCode = 1033;
	private TextView docNameView;
	private ImageView headView;
	private TextView levelView;
	private TextView specialtyView;
	private TextView areaView;
	private TextView changeAreaView;
	private TextView officeView;
	private TextView changeOfficeView;
	private TextView changeDoctorView;
	private TextView doctorNameView;
	private TextView jobsView;
	private Spinner timeSpinner;
	/**
	 * Spinner position from the time extra, or -1 when that extra is absent.
	 */
	private int timeSlot;

	TextView dateView;
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	/**
	 * Time-period label read by getRequestBody; only the two labels mapped there produce a start
	 * time.
	 */
	String period;
	/**
	 * Starts as 男, so a form whose gender is never touched sends sex M.
	 */
	String gender = "男";

	/**
	 * Picker state, filled with the current date and time in onCreate and read by onCreateDialog
	 * and onPrepareDialog; month is zero-based as in Calendar.
	 */
	int year;
	int month;
	int day;
	int hour;
	int minute;

	Handler handler = new YuyueOrderHandler(this);

	private StringListAdapter timeAdapter;

	private DatePickerDialog.OnDateSetListener dateListener = new YuyueOrderDateListener(
			this);

	private TimePickerDialog.OnTimeSetListener timeListener = new YuyueOrderTimeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.doctors_yuyue2);
		Intent intent = getIntent();
		doctorName = intent.getStringExtra("name");
		office = intent.getStringExtra("office");
		officeId = intent.getStringExtra("officeId");
		doctorId = intent.getStringExtra("doctorid");
		// The year extra carries the preset date text, and it reaches the date field only when a
		// Contact was passed.
		orderDate = intent.getStringExtra("year");
		timeSlot = intent.getIntExtra("time", -1);

		doctor = (Contact) intent.getSerializableExtra("doctor_intent");
		answer = (Product) intent.getSerializableExtra("answer");

		docNameView = (TextView) findViewById(R.id.tv_doc_name);
		headView = (ImageView) findViewById(R.id.iv_doctor_headview);
		levelView = (TextView) findViewById(R.id.tv_hospital_level);
		specialtyView = (TextView) findViewById(R.id.tv_specialty);
		areaView = (TextView) findViewById(R.id.tv_area_name);
		changeAreaView = (TextView) findViewById(R.id.tv_change_area);
		officeView = (TextView) findViewById(R.id.tv_office_name);
		changeOfficeView = (TextView) findViewById(R.id.tv_chang_office);

		dateView = (TextView) findViewById(R.id.et_time_years);
		timeSpinner = (Spinner) findViewById(R.id.et_time_day);
		countView = (TextView) findViewById(R.id.tv_cishu);
		jobsView = (TextView) findViewById(R.id.doctor_jobs);
		doctorNameView = (TextView) findViewById(R.id.tv_doctors_name);

		backView = (ImageView) findViewById(R.id.title_back);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("预约挂号");
		backView.setVisibility(View.VISIBLE);

		changeDoctorView = (TextView) findViewById(R.id.tv_change);
		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_tellphone);
		orderButton = (Button) findViewById(R.id.guahao_bt);
		countView.setVisibility(View.GONE);

		manIcon = (ImageView) findViewById(R.id.iv_man);
		womanLayout = (LinearLayout) findViewById(R.id.ll_woman);
		manLayout = (LinearLayout) findViewById(R.id.ll_man);
		womanIcon = (ImageView) findViewById(R.id.iv_woman);
		womanIcon.setImageResource(R.drawable.sex_nomal_pic);

		// A missing, empty or 全部 office falls back to the fixed 皮肤综合 label.
		if (office == null || "".equals(office) || "全部".equals(office)) {
			officeView.setText("皮肤综合");
		} else {
			officeView.setText(office);
		}

		if (doctor != null) {
			// An explicit doctorid extra wins over the Contact's phone.
			if (doctorId == null) {
				doctorId = doctor.getPhone();
			}
			docNameView.setText(doctor.getAddress());
			doctorNameView.setText("预约医生：" + doctor.getAddress());
			levelView.setText(doctor.getDepartment());
			jobsView.setText(doctor.getRemark());
			specialtyView.setText(doctor.getCompany());

			if (doctor.email != null && !"".equals(doctor.email)) {
				headView.setTag(doctor.email);
				imageLoader.display(headView, doctor.email, true);
			}
			// getCreateTime is looked up in regionCodesWithEmpty and the same index is read from
			// provincesWithPrompt, so both arrays must stay index-aligned: a match at index 5
			// shows provincesWithPrompt[5]. With no match, the first two characters of the level
			// text are used.
			if (findLevelIndex() >= 0) {
				address = AppConstants.provincesWithPrompt[findLevelIndex()];
				areaView.setText("所在地区：" + address);
			} else if (doctor.getDepartment() != null
					&& !"".equals(doctor.getDepartment())) {
				// At most the first two characters are taken. The same applies to the
				// material below.
				address = doctor.getDepartment().substring(0,
						Math.min(2, doctor.getDepartment().length()));
				areaView.setText("所在地区：" + address);
			}
			dateView.setText(orderDate);
		}

		// Applied after the Contact, so a Product overwrites the name, level and specialty views
		// and doctorId, and also the image and area when its values are non-empty; the date field
		// is left as it is.
		if (answer != null) {
			docNameView.setText(answer.getImageUrl());
			doctorNameView.setText("预约医生：" + answer.getImageUrl());
			levelView.setText(answer.getMaterial());
			specialtyView.setText(answer.getCategory());
			if (answer.link != null && !"".equals(answer.link)) {
				imageLoader.display(headView, answer.link, true);
			}
			doctorId = answer.getSubtitle();

			if (answer.getMaterial() != null
					&& !"".equals(answer.getMaterial())) {
				address = answer.getMaterial().substring(0,
						Math.min(2, answer.getMaterial().length()));
				areaView.setText("所在地区：" + address);
			}
		}

		manLayout.setOnClickListener(this);
		womanLayout.setOnClickListener(this);
		changeDoctorView.setOnClickListener(this);
		orderButton.setOnClickListener(this);

		backView.setOnClickListener(this);
		changeOfficeView.setOnClickListener(this);
		changeAreaView.setOnClickListener(this);

		dateView.setOnClickListener(this);
		timeSpinner.setOnItemSelectedListener(new YuyueOrderSelectListener(this));

		Calendar calendar = Calendar.getInstance(); // 日历对象
		year = calendar.get(Calendar.YEAR); // 当前年
		month = calendar.get(Calendar.MONTH); // 当前月
		day = calendar.get(Calendar.DAY_OF_MONTH); // 当前日期
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		timeAdapter = new StringListAdapter(this,
				AppConstants.getTimePeriods());
		timeSpinner.setAdapter(timeAdapter);
		// Preselects the slot from the time extra; position 0 counts as no choice when ordering.
		timeSpinner.setSelection(timeSlot);

		BaseApplication.registerActivity(this);
	}

	// 以 yyyy-MM-dd 格式显示所选日期
	static void updateDateDisplay(YuyueOrderActivity activity) {
		// month is zero-based, so one is added before padding: month 8 and day 5 give -09-05 after
		// the year.
		activity.dateView.setText(new StringBuilder()
				.append(activity.year)
				.append("-")
				.append(activity.month + 1 < 10 ? "0" + (activity.month + 1)
						: String.valueOf(activity.month + 1))
				.append("-")
				.append(activity.day < 10 ? "0" + activity.day
						: String.valueOf(activity.day)));
	}

	/**
	 * Returns the first index in regionCodesWithEmpty equal to the Contact's getCreateTime value,
	 * or -1 when that value is null or not found; doctor must be non-null.
	 */
	private int findLevelIndex() {
		String level = doctor.getCreateTime();
		int l = -1;
		if (level != null) {
			for (int i = 0; i < AppConstants.regionCodesWithEmpty.length; i++) {
				if (AppConstants.regionCodesWithEmpty[i].equals(level)) {
					l = i;
					break;
				}
			}
		}

		return l;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, whichever screen returned; code 32 clears the name and
		// phone fields.
		switch (resultCode) {
		case 32:
			nameEdit.setText("");
			phoneEdit.setText("");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// All three change links open FindYuyuedoctorActivity, keep this screen open and ask for
		// no result.
		case R.id.tv_change:
		case R.id.tv_change_area:
		case R.id.tv_chang_office:
			intent = new Intent(this, FindYuyuedoctorActivity.class);
			startActivity(intent);
			break;
		case R.id.guahao_bt:
			// The fields are copied from the views here because getRequestBody reads these
			// members, not the views; doctorName is the label text with its prefix.
			doctorName = doctorNameView.getText().toString();
			patientName = nameEdit.getText().toString();
			mobile = phoneEdit.getText().toString();
			orderDate = dateView.getText().toString();
			office = officeView.getText().toString();

			boolean isValid = true;

			// Checks stop at the first failure and show a single toast; spinner position 0 counts
			// as no time chosen.
			if (ValidationUtils.isEmpty(doctorName)) {
				Toast.makeText(this, "请选择医生", Toast.LENGTH_SHORT).show();
				isValid = false;
			} else if (ValidationUtils.isEmpty(office)) {
				Toast.makeText(this, "请选择科室", Toast.LENGTH_SHORT).show();
				isValid = false;
			} else if (ValidationUtils.isEmpty(orderDate)) {
				Toast.makeText(this, "请选择预约日期", Toast.LENGTH_SHORT).show();
				isValid = false;
			} else if (timeSpinner.getSelectedItemPosition() == 0) {
				Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
				isValid = false;
			} else if (ValidationUtils.isEmpty(patientName)) {
				Toast.makeText(this, "请填写预约人姓名", Toast.LENGTH_SHORT).show();
				isValid = false;
			} else if (!ResponseParser.isValidPhone(mobile)) {
				Toast.makeText(this, "请输人正确的手机号", Toast.LENGTH_SHORT).show();
				isValid = false;
			}

			if (isValid) {
				// Without a session token nothing is sent and no message is shown.
				if (UserSession.getInstance().token != null) {
					final String action = "addSkinRegistration";
					new RequestTask(this, action).execute(getSubtitle(),
							getRequestBody());
				}
			}
			break;
		case R.id.title_back:
			finish();
			break;
		case R.id.et_time_years:
			Message msg = new Message();
			// The message goes to YuyueOrderHandler and is handled on the handler's looper after
			// this click returns.
			if (dateView.equals((TextView) v)) {
				msg.what = 0;
			}
			handler.sendMessage(msg);
			break;
		case R.id.ll_woman:
			womanIcon.setImageResource(R.drawable.sex_seled_pic);
			manIcon.setImageResource(R.drawable.sex_nomal_pic);
			gender = "女";
			break;
		case R.id.ll_man:
			manIcon.setImageResource(R.drawable.sex_seled_pic);
			womanIcon.setImageResource(R.drawable.sex_nomal_pic);
			gender = "男";
			break;

		}
	}

	@Override
	public final String getRequestBody() {
		// Result shape: body holds token, username, sex, mobile, doctor, see_time, address and
		// office, and header holds AppConstants.getVersionInfo(). A JSONException is printed and
		// the partly built JSON is still returned.
		JSONObject json = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			String sex = "";
			String time = "";
			// Only the two gender labels map to M or F; anything else sends an empty sex.
			if ("男".equals(gender)) {
				sex = "M";
			} else if ("女".equals(gender)) {
				sex = "F";
			}

			// The period label chooses a fixed start time: with 下午, see_time becomes the date
			// followed by a space and 14:00. Any other or null period leaves the date with a
			// trailing space.
			if ("上午".equals(period)) {
				time = "8:30";
			} else if ("下午".equals(period)) {
				time = "14:00";
			}

			body.put("token", UserSession.getInstance().token);
			// Concatenation turns a null name into the text null.
			body.put("username", patientName + "");
			body.put("sex", sex);
			body.put("mobile", mobile);
			body.put("doctor", doctorId);
			body.put("see_time", orderDate + " " + time);
			body.put("address", address);
			body.put("office", office);

			json.put("body", body);
			json.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	@Override
	public final String getSubtitle() {
		// Appends &action=addSkinRegistration to the inherited REQUEST_URL; the same action name
		// is passed to RequestTask and matched in showMessage.
		final String apiUrl = String.valueOf(REQUEST_URL) + "&";
		final String action = "addSkinRegistration";

		final StringBuilder builder = new StringBuilder(apiUrl);

		builder.append("action=").append(action);

		return builder.toString();
	}

	@Override
	public final void showMessage(String message, String action) {
		// The network-failure text is matched exactly and toasted without parsing. Any other
		// message goes through ResponseParser.getMsg, where null means it could not be parsed.
		if ("请确认网络连接状况".equals(message)) {
			Toast.makeText(this, "请确认网络连接状况",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String response = ResponseParser.getMsg(message);
		if (response == null) {
			Toast.makeText(this, "解析数据失败,请确认网络连接状况",
					Toast.LENGTH_SHORT).show();
		} else {
			// Only addSkinRegistration replies are acted on. The exact success text opens
			// MyOrderActivity for a result, with both doctor extras (either may be null); any
			// other reply text is toasted.
			if ("addSkinRegistration".equals(action)) {
				if ("操作成功".equals(response)) {
					Intent intent = new Intent(this, MyOrderActivity.class);
					intent.putExtra("doctor_intent", doctor);
					intent.putExtra("answer_intent", answer);
					startActivityForResult(intent, requestCode);
				} else {
					Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog id 1 builds a date picker and id 3 a 24-hour time picker from the current fields;
		// other ids get null. Android caches a dialog built here per id and calls onPrepareDialog
		// before each showing.
		switch (id) {
		case 1:
			return new DatePickerDialog(this, dateListener, year, month, day);
		case 3:
			return new TimePickerDialog(this, timeListener, hour, minute, true);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// 每次将时间控制器显示出时，都会触发
		switch (id) {
		// Refreshes the cached picker from the current fields; the casts rely on these ids
		// matching those in onCreateDialog.
		case 1:
			((DatePickerDialog) dialog).updateDate(year, month, day);
			break;
		case 3:
			((TimePickerDialog) dialog).updateTime(hour, minute);
			break;

		}

	}

	static void updateTime() {
	}

	@Override
	public final void updateItem(String name, String value) {

	}

	@Override
	public final void setItems(List items) {

	}
}
