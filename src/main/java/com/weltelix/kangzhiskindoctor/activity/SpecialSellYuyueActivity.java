/*
 * Lets the user book a special-sale project. onCreate fills the project details from the
 * SpecialItem and province code passed in, and the form collects a date, a time period, gender,
 * name and phone. On the book button, onClick validates the fields and then starts a RequestTask
 * tagged saleRegistration, using the URL from getSubtitle and the JSON from getRequestBody. The
 * reply comes back through showMessage, which opens MySpecialFinishActivity on success or toasts
 * the server message. Date picking goes through dateHandler and through managed dialogs that are
 * built in onCreateDialog and reset in onPrepareDialog.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.adapter.StringListAdapter;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.SpecialItem;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.ValidationUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目预约
 */

public class SpecialSellYuyueActivity extends Activity implements ItemListener  {
	/**
	 * Request code used when opening the finish screen; onActivityResult switches on the result
	 * code, not on this value.
	 */
	public static int REQUEST_CODE_YUYUE = 1034;
	private SpecialItem specialItem;
	private LinearLayout womanLayout;
	private LinearLayout manLayout;
	private String provinceCode;
	private ImageView manIcon;
	private ImageView womanIcon;
	private Spinner timeSpinner;//时段Spinner
	TextView dateView;//预约时间-年
	private EditText nameEdit;
	private EditText phoneEdit;
	private Button bookButton;
	/**
	 * Stays male until a gender row is tapped; getRequestBody maps it to M or F.
	 */
	String gender = "男";
	/**
	 * Time-period label that getRequestBody turns into a clock time; it starts empty.
	 */
	String period = "";
	/**
	 * Picker state. Month is zero-based, as Calendar returns it. All five values are seeded from
	 * the current time in onCreate and fed to the dialogs.
	 */
	int year, month, day, hour, minute;
	/**
	 * Captured from the form on each book tap, just before validation, and read by getRequestBody.
	 */
	private String appointmentTime,userName,phone;
	private TextView areaView;

	/**
	 * 显示所选日期，月、日不足两位补零
	 */
	static void updateDateDisplay(SpecialSellYuyueActivity activity) {
		// Month is stored zero-based, so it is shifted by one before padding; month 2 and day 7
		// end the text in -03-07. The year is written unpadded.
		activity.dateView.setText(new StringBuilder().append(activity.year).append("-")
				.append(activity.month + 1 < 10 ? "0" + (activity.month + 1) : activity.month + 1).append("-")
				.append(activity.day < 10 ? "0" + activity.day : activity.day));
	}
	
	/**
	 * Linear search of regionCodesWithEmpty for provinceCode. Returns the index, or -1 when the
	 * code is null or absent. onCreate uses that index on provincesWithPrompt, so both arrays must
	 * stay in the same order.
	 */
	private int findProvinceIndex() {
		String province = provinceCode;
		if (province != null)
			for (int i = 0; i < AppConstants.regionCodesWithEmpty.length; i++) {
				if (AppConstants.regionCodesWithEmpty[i].equals(province)) {
					return i;
				}
			}
		return -1;
	}

	@Override
	public String getRequestBody() {
		// Builds {"body": fields, "header": version info}. If a put throws, the trace is printed
		// and the partly filled JSON is still returned.
		JSONObject json = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			String sex = "";
			String gangTime = "";
			if("男".equals(gender)) {
				sex = "M";
			} else if("女".equals(gender)) {
				sex = "F";
			}
			// Period labels become fixed clock times, so a morning pick sends the date followed by
			// " 8:30". Any other period sends the date and a trailing space only.
			if("上午".equals(period)) {
				gangTime = "8:30";
			} else if("下午".equals(period)) {
				gangTime = "14:00";
			}
			body.put("token", UserSession.getInstance().token);
			body.put("username", userName);
			body.put("sex", sex);
			body.put("phone", phone);
			body.put("sale_id", specialItem.id);
			body.put("time", appointmentTime + " " + gangTime);
			body.put("p_id", provinceCode);
			// Sends the area view's whole text, including the "所在地区：" prefix when onCreate found
			// the province.
			body.put("p_name", areaView.getText().toString());
			json.put("body", body);
			json.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public void showMessage(String responseString,String tag) {
		// This exact string is treated as the network-failure reply and is checked before any
		// parsing.
		if("请确认网络连接状况".equals(responseString)) {//网络异常
			Toast.makeText(SpecialSellYuyueActivity.this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		}
		// A null from getMsg counts as an unparseable reply. Otherwise its text serves both as the
		// success marker and as the message shown on failure.
		String error = ResponseParser.getMsg(responseString);
		if (error == null) {
			Toast.makeText(SpecialSellYuyueActivity.this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the saleRegistration tag is handled; replies for any other tag are parsed and then
		// ignored.
		if ("saleRegistration".equals(tag)) {
			if("操作成功".equals(error)) {
				Intent intent = new Intent(this, MySpecialFinishActivity.class);
				// Opened for a result so that onActivityResult can clear the form when the finish
				// screen returns.
				intent.putExtra("special", specialItem);
				startActivityForResult(intent, REQUEST_CODE_YUYUE);
			}else{
				Toast.makeText(SpecialSellYuyueActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void setItems(List result) {
	}

	@Override
	public String getSubtitle() {
		// Appends the saleRegistration action to REQUEST_URL as an extra query parameter.
		String url = REQUEST_URL;
		url += "&";
		url += "action=saleRegistration";
		return url;
	}

	@Override
	public void updateItem(String result,String tag) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 34 clears the name and phone; the request code is not checked, and the
		// date, period and gender are kept.
		switch (resultCode) {
		case 34:
			nameEdit.setText("");
			phoneEdit.setText("");
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.ll_woman:
			womanIcon.setImageResource(R.drawable.sex_seled_pic);
			manIcon.setImageResource(R.drawable.sex_nomal_pic);
			gender = "女";
			break;
		case R.id.ll_man://性别选择
			manIcon.setImageResource(R.drawable.sex_seled_pic);
			womanIcon.setImageResource(R.drawable.sex_nomal_pic);
			gender = "男";
			break;
		case R.id.guahao_bt:
			// Checks run in order (date, time period, name, phone) and stop at the first failure,
			// so each tap shows at most one toast.
			boolean validSuccess = true;//合法
			phone = phoneEdit.getText().toString();
			userName = nameEdit.getText().toString();
			appointmentTime = dateView.getText().toString();
			if(ValidationUtils.isEmpty(appointmentTime)) {
				Toast.makeText(this, "请选择预约日期", Toast.LENGTH_SHORT).show();
				validSuccess = false;
			} else if(timeSpinner.getSelectedItemPosition() == 0) {
				Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
				validSuccess = false;
			} else if(ValidationUtils.isEmpty(userName)) {
				Toast.makeText(this, "请填写预约人姓名", Toast.LENGTH_SHORT).show();
				validSuccess = false;
			} else if(!ResponseParser.isValidPhone(phone)) {
				Toast.makeText(this, "请输人正确的手机号", Toast.LENGTH_SHORT).show();
				validSuccess = false;
			}
			// With no session token, nothing is sent and no message is shown.
			if(validSuccess && UserSession.getInstance().token != null) {
				new RequestTask(this, "saleRegistration").execute(getSubtitle(),getRequestBody());
			}
			break;
		case R.id.et_time_years:
			Message message = new Message();
			// A tap on the date field reaches dateHandler as a message with what 0.
			if (dateView.equals((TextView) v)) {
				message.what = 0;
			}
			dateHandler.sendMessage(message);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spacialsell_yuyue);
		// specialItem is dereferenced just below, so it must be passed; a missing province only
		// leaves the area text unset.
		specialItem = (SpecialItem) getIntent().getSerializableExtra("special");
		provinceCode = (String) getIntent().getSerializableExtra("province");
		ImageView backView = (ImageView) findViewById(R.id.title_back);
		TextView titleView = (TextView) findViewById(R.id.title_name);
		backView.setVisibility(View.VISIBLE);
		titleView.setText("项目预约");
		backView.setOnClickListener(this);
		findViewById(R.id.iv_doctor_headview);
		TextView nameView = (TextView) findViewById(R.id.tv_project_name);
		nameView.setText(specialItem.name);
		TextView priceView = (TextView) findViewById(R.id.moneycount);
		priceView.setText(specialItem.shopPrice+"元");
		TextView hospitalView = (TextView) findViewById(R.id.tv_hospital_name);
		hospitalView.setText(specialItem.hospitalName);
		TextView specialitView = (TextView) findViewById(R.id.tv_specialty);
		// saleDesc is rendered as HTML markup rather than as plain text.
		specialitView.setText(Html.fromHtml(specialItem.saleDesc));
		areaView = (TextView) findViewById(R.id.tv_area_name);
		int provinceIndex = findProvinceIndex();
		if(provinceIndex >= 0) {
			areaView.setText("所在地区：" + AppConstants.provincesWithPrompt[provinceIndex]);
		}
		dateView = (TextView) findViewById(R.id.et_time_years);
		timeSpinner = (Spinner) findViewById(R.id.et_time_day);
		bookButton = (Button) findViewById(R.id.guahao_bt);
		manIcon = (ImageView) findViewById(R.id.iv_man);
		womanLayout = (LinearLayout) findViewById(R.id.ll_woman);
		manLayout = (LinearLayout) findViewById(R.id.ll_man);
		womanIcon = (ImageView) findViewById(R.id.iv_woman);
		womanIcon.setImageResource(R.drawable.sex_nomal_pic);
		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_tellphone);
		manLayout.setOnClickListener(this);
		womanLayout.setOnClickListener(this);
		bookButton.setOnClickListener(this);
		dateView.setOnClickListener(this);
		// The period choices come from AppConstants.getTimePeriods, and the selection listener is
		// given this activity.
		timeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
		// Seeds the picker fields with the current date and time, so the dialogs first open on
		// now.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		StringListAdapter adapter = new StringListAdapter(this, AppConstants.getTimePeriods());
		timeSpinner.setAdapter(adapter);
	}

	/**
	 * Field initialisers run before onCreate, so the handler and both listeners exist as soon as
	 * the activity object is built.
	 */
	Handler dateHandler = new SpecialSellHandler(this);

	/**
	 * 监听日期挑选控件
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new SpecialSellDateListener(this);

	/**
	 * 监听时间挑选控件
	 */
	private TimePickerDialog.OnTimeSetListener timeListener = new TimePickListener(this);

	/**
	 * Id 1 builds the date picker and id 3 a 24-hour time picker, each bound to the listener
	 * above; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:// 返回 日期选择控件
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					dateListener, year, month, day);
			dialog = datePickerDialog;
			break;
		case 3:// 返回时间选择控件
			TimePickerDialog timePickerDialog = new TimePickerDialog(this,
					timeListener, hour, minute, true);
			dialog = timePickerDialog;
		}
		return dialog;
	}

	/**
	 * Managed dialogs are created once and then reused, so each time one is shown it is reset here
	 * to the current date or time fields.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			final DatePickerDialog datePickerDialog = (DatePickerDialog) dialog;
			datePickerDialog.updateDate(year, month, day);
			break;
		case 3:
			final TimePickerDialog timePickerDialog = (TimePickerDialog) dialog;
			timePickerDialog.updateTime(hour, minute);
			break;
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		TCAgent.onResume(this);

	}

}
