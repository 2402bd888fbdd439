/*
 * Edits one field of the user's profile, the one chosen by the int extra flag. onCreate reveals
 * only that field's layout, wires its controls and stores a key in editFieldId. Each save click
 * sends an updateMyInfo request whose body getRequestBody builds from the field that key names.
 * When showMessage sees a success reply, it puts the new value as display text in the callback
 * extra, returns it with result code 2 and finishes. The string extra param supplies the current
 * value to show.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.adapter.SelectableItemAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.database.SkinDao;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Region;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterSecondMyDataActivity extends Activity implements ItemListener {

	// flag主要表示是第几个栏目
	private int flag;

	/**
	 * Current value passed in as param; for the birthday field it is replaced by the picker's date
	 * when it does not parse.
	 */
	private String initialValue;
	// 昵称
	private RelativeLayout contentLayout;// 性别,地区,个性签名,昵称,出生年月；
	private EditText nicknameEdit;
	private Button nicknameSaveButton;

	// 性别
	private ImageView manCheck;
	private ImageView womanCheck;
	private Button sexSaveButton;
	// 地区
	private Spinner areaSpinner;
	Spinner citySpinner;
	private Spinner provinceSpinner;
	private Button regionSaveButton;
	/**
	 * Obtained from SkinDao.getInstance before the static getRegionsByParent call in onCreate; the
	 * three adapters back the province, city and area spinners.
	 */
	SkinDao regionProvider;
	SelectableItemAdapter provinceAdapter;
	SelectableItemAdapter cityAdapter;
	SelectableItemAdapter areaAdapter;
	// 个性签名
	EditText signatureEdit;
	TextView signatureCountView;
	private Button signatureSaveButton;
	// 年龄
	TextView birthdayView;
	private DatePicker birthdayPicker;
	private Button ageSaveButton;

	/**
	 * Once the sex section is set up exactly one of these is true, and the man and woman clicks
	 * flip both together.
	 */
	private boolean manSelected;
	private boolean womanSelected;

	// 更新个人信息时，当前修改的字段
	private long editFieldId;

	private TextView titleView;
	private ImageView titleBackView;

	// 更新信息
	@Override
	public final String getRequestBody() {
		// Builds the updateMyInfo JSON with the token and only the edited field, picked by
		// comparing editFieldId with view ids. editFieldId holds the nickname EditText id but the
		// layout id for the other four fields, so each branch must compare against the same
		// constant onCreate stored. If no branch matches, the body carries only token and type.
		JSONObject mainObject = new JSONObject();
		String text = null;
		try {
			JSONObject header = new JSONObject();
			header.put("version", "1.0");
			JSONObject body = new JSONObject();
			body.put("token", UserSession.getInstance().token);
			body.put("type", 1);

			if (editFieldId == R.id.person_center_inner_2_mydata_nickname_edittext) {
				body.put("nickName", nicknameEdit.getText().toString());
			} else if (editFieldId == R.id.person_center_inner_2_mydata_sex_relativelayout) {
				String sex = "";
				if (womanSelected) {
					sex = "w";
				} else if (manSelected) {
					sex = "m";
				}
				body.put("sex", sex);
			} else if (editFieldId == R.id.person_center_inner_2_mydata_signure_relativelayout) {
				body.put("desc", signatureEdit.getText().toString());
			} else if (editFieldId == R.id.person_center_inner_2_mydata_age_relativelayout) {
				body.put("birthday", birthdayView.getText().toString());
			} else if (editFieldId == R.id.person_center_inner_2_mydata_region_relativelayout) {
				// Region values are the spinners' selected item ids as strings; an area id of 0 is
				// sent as an empty string, so id 35 gives "35" but id 0 gives "".
				body.put("province", "" + provinceSpinner.getSelectedItemId());
				body.put("city", "" + citySpinner.getSelectedItemId());
				body.put("area", areaSpinner.getSelectedItemId() == 0 ? "" : ""
						+ areaSpinner.getSelectedItemId());
			}

			mainObject.put("body", body);
			mainObject.put("header", header);

			text = mainObject.toString();
		} catch (JSONException e) {
			return text;
		}

		return text;
	}

	// 更新信息
	@Override
	public final void showMessage(String message, String action) {
		// The network-failure text is compared before parsing, so it never reaches ResponseParser.
		if ("请确认网络连接状况".equals(message)) {
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			String result = ResponseParser.getMsg(message);
			// Only updateMyInfo replies are handled, and only a success reply closes the screen.
			if ("updateMyInfo".equals(action)) {
				if (null == result) {
					Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
				} else if ("成功".equals(result)) {
					// The callback extra carries display text rather than the request value: sex
					// becomes 男 or 女 instead of m or w, and region becomes names instead of ids.
					Intent intent = new Intent();
					if (editFieldId == R.id.person_center_inner_2_mydata_nickname_edittext) {
						intent.putExtra("callback", nicknameEdit.getText().toString());
					} else if (editFieldId == R.id.person_center_inner_2_mydata_sex_relativelayout) {
						if (manSelected) {
							intent.putExtra("callback", "男");
						} else if (womanSelected) {
							intent.putExtra("callback", "女");
						}
					} else if (editFieldId == R.id.person_center_inner_2_mydata_region_relativelayout) {
						String province = ((Region) provinceSpinner.getSelectedItem()).regionName;
						String city = ((Region) citySpinner.getSelectedItem()).regionName;
						// The area prompt entry 请选择 counts as no area, so an unset area leaves the
						// callback as province, space, city and a trailing space.
						String area = "请选择".equals(((Region) areaSpinner.getSelectedItem()).regionName) ? ""
								: ((Region) areaSpinner.getSelectedItem()).regionName;
						intent.putExtra("callback", province + " " + city + " " + area);
					} else if (editFieldId == R.id.person_center_inner_2_mydata_signure_relativelayout) {
						intent.putExtra("callback", signatureEdit.getText().toString());
					} else if (editFieldId == R.id.person_center_inner_2_mydata_age_relativelayout) {
						intent.putExtra("callback", birthdayView.getText().toString());
					}

					// setResult must come before finish, so the caller gets code 2 together with
					// the callback extra.
					setResult(2, intent);
					Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();

					finish();
				}
			}
		}
	}

	@Override
	public final void setItems(List listContainter) {

	}

	@Override
	public final String getSubtitle() {
		// Appends action=updateMyInfo to REQUEST_URL; all five fields use this one endpoint.
		return new StringBuilder(String.valueOf(REQUEST_URL)).append("&")
				.append("action=updateMyInfo").toString();
	}

	@Override
	public final void updateItem(String action, String result) {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.title_back) {
			finish();
		} else if (id == R.id.person_center_inner_2_mydata_man_imageview) {//sex_layout
			// The guard leaves the icons alone when man is already checked.
			if (!manSelected) {
				manCheck.setImageResource(R.drawable.duihao_selected);
				womanCheck.setImageResource(R.drawable.duihao_no_selected);
				manSelected = true;
				womanSelected = false;
			}
		} else if (id == R.id.person_center_inner_2_mydata_woman_imageview) {
			if (!womanSelected) {
				womanCheck.setImageResource(R.drawable.duihao_selected);
				manCheck.setImageResource(R.drawable.duihao_no_selected);

				womanSelected = true;
				manSelected = false;
			}
		} else if (id == R.id.person_center_inner_2_mydata_save_sex_button) {//性别保存
			// Nickname, sex, signature and birthday saves send at once with no local checks; only
			// the region save below validates first.
			new RequestTask(this, "updateMyInfo").execute(getSubtitle(), getRequestBody());
		} else if (id == R.id.person_center_inner_2_mydata_save_signure_button) {//个性签名
			new RequestTask(this, "updateMyInfo").execute(getSubtitle(), getRequestBody());
		} else if (id == R.id.person_center_inner_2_mydata_save_nickname_button) {//昵称保存
			new RequestTask(this, "updateMyInfo").execute(getSubtitle(), getRequestBody());
		} else if (id == R.id.person_center_inner_2_mydata_save_age_button) {//出生年月
			new RequestTask(this, "updateMyInfo").execute(getSubtitle(), getRequestBody());
		} else if (id == R.id.person_center_inner_2_mydata_save_region_button) {//地区保存
			boolean readyFinish = true;
			// Position 0 of the province and city spinners is treated as nothing chosen, so both
			// must move off it before a request is sent; the area spinner may stay at 0.
			if (provinceSpinner.getSelectedItemPosition() == 0) {
				readyFinish = false;
				Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
			} else if (citySpinner.getSelectedItemPosition() == 0) {
				readyFinish = false;
				Toast.makeText(this, "请选择市", Toast.LENGTH_SHORT).show();
			}
			if (readyFinish) {
				new RequestTask(this, "updateMyInfo").execute(getSubtitle(), getRequestBody());
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.person_center_inner_2_mydata_layout);

		// initialValue 初始化显示的值
		// 1昵称,2性别,3地区,4个性签名,5出生年月
		initialValue = this.getIntent().getStringExtra("param");
		// Defaults to -1 when the extra is missing; only flags 1 to 5 assign contentLayout, which
		// is made visible after the switch.
		flag = this.getIntent().getIntExtra("flag", -1);

		titleBackView = (ImageView) findViewById(R.id.title_back);
		titleBackView.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.title_name);

		switch (flag) {
		case 1:
			titleView.setText("我的昵称");
			contentLayout = (RelativeLayout) findViewById(R.id.person_center_inner_2_mydata_nickname_relativelayout);
			editFieldId = R.id.person_center_inner_2_mydata_nickname_edittext;

			nicknameEdit = (EditText) findViewById(R.id.person_center_inner_2_mydata_nickname_edittext);
			nicknameSaveButton = (Button) findViewById(R.id.person_center_inner_2_mydata_save_nickname_button);
			nicknameSaveButton.setOnClickListener(this);

			nicknameEdit.setText(initialValue);

			break;
		case 2:
			titleView.setText("性别");
			contentLayout = (RelativeLayout) findViewById(R.id.person_center_inner_2_mydata_sex_relativelayout);
			editFieldId = R.id.person_center_inner_2_mydata_sex_relativelayout;

			manCheck = (ImageView) findViewById(R.id.person_center_inner_2_mydata_man_imageview);
			womanCheck = (ImageView) findViewById(R.id.person_center_inner_2_mydata_woman_imageview);
			sexSaveButton = (Button) findViewById(R.id.person_center_inner_2_mydata_save_sex_button);

			manCheck.setOnClickListener(this);
			womanCheck.setOnClickListener(this);
			sexSaveButton.setOnClickListener(this);

			// Anything other than 女 in param, including null, selects man, so one box is always
			// checked.
			if ("女".equals(initialValue)) {
				womanCheck.setImageResource(R.drawable.duihao_selected);
				womanSelected = true;
				manCheck.setImageResource(R.drawable.duihao_no_selected);
				manSelected = false;
			} else {
				manCheck.setImageResource(R.drawable.duihao_selected);
				manSelected = true;
				womanCheck.setImageResource(R.drawable.duihao_no_selected);
				womanSelected = false;
			}
			break;
		case 3:
			titleView.setText("地区");
			contentLayout = (RelativeLayout) findViewById(R.id.person_center_inner_2_mydata_region_relativelayout);
			editFieldId = R.id.person_center_inner_2_mydata_region_relativelayout;

			provinceSpinner = (Spinner) findViewById(R.id.person_center_inner_2_mydata_region_province_spinner);
			citySpinner = (Spinner) findViewById(R.id.person_center_inner_2_mydata_region_city_spinner);
			areaSpinner = (Spinner) findViewById(R.id.person_center_inner_2_mydata_region_area_spinner);
			regionSaveButton = (Button) findViewById(R.id.person_center_inner_2_mydata_save_region_button);
			regionSaveButton.setOnClickListener(this);

			provinceSpinner
					.setOnItemSelectedListener(new FirstSpinnerItemSelectedListener(this));
			citySpinner.setOnItemSelectedListener(new SecondSpinnerItemSelectedListener(this));
			areaSpinner.setOnItemSelectedListener(new EmptySpinnerItemSelectedListener(this));

			regionProvider = SkinDao.getInstance(PersonCenterSecondMyDataActivity.this);

			provinceAdapter = new SelectableItemAdapter(PersonCenterSecondMyDataActivity.this);
			// Provinces are loaded by parent code "1"; the city and area adapters start empty in
			// this method.
			provinceAdapter.addSelectableItems(SkinDao.getRegionsByParent("1"));
			provinceSpinner.setAdapter(provinceAdapter);

			cityAdapter = new SelectableItemAdapter(PersonCenterSecondMyDataActivity.this);
			citySpinner.setAdapter(cityAdapter);

			areaAdapter = new SelectableItemAdapter(PersonCenterSecondMyDataActivity.this);
			areaSpinner.setAdapter(areaAdapter);

			break;
		case 4:
			titleView.setText("个性签名");
			contentLayout = (RelativeLayout) findViewById(R.id.person_center_inner_2_mydata_signure_relativelayout);
			editFieldId = R.id.person_center_inner_2_mydata_signure_relativelayout;

			signatureEdit = (EditText) findViewById(R.id.person_center_inner_2_mydata_signure_edittext);
			signatureCountView = (TextView) findViewById(R.id.person_center_inner_2_mydata_signure_textview);
			signatureSaveButton = (Button) findViewById(R.id.person_center_inner_2_mydata_save_signure_button);
			signatureSaveButton.setOnClickListener(this);

			// The watcher is added before setText, so it also sees the initial text.
			signatureEdit.addTextChangedListener(new MyDataTextWatcher(this));

			signatureEdit.setText(initialValue);
			// The counter shows characters left out of 140, so a current signature of 20
			// characters shows 120.
			signatureCountView.setText("" + (140 - initialValue.length()));

			break;
		case 5:
			titleView.setText("出生年月");
			contentLayout = (RelativeLayout) findViewById(R.id.person_center_inner_2_mydata_age_relativelayout);
			editFieldId = R.id.person_center_inner_2_mydata_age_relativelayout;

			birthdayView = (TextView) findViewById(R.id.person_center_inner_2_mydata_age_textview);
			birthdayPicker = (DatePicker) findViewById(R.id.person_center_inner_2_mydata_age_datepicker);
			ageSaveButton = (Button) findViewById(R.id.person_center_inner_2_mydata_save_age_button);

			// "param" holds three dash-separated numbers. Months are stored 1-based but DatePicker
			// months are 0-based, so "1990-05-17" becomes init(1990, 4, 17).
			String[] values = initialValue.split("-");
			// The picker's own date is read first, so any part that fails to parse keeps the
			// picker's value.
			int year = birthdayPicker.getYear();
			int month = birthdayPicker.getMonth();
			int day = birthdayPicker.getDayOfMonth();
			// A RuntimeException covers both a non-number and too few parts, and the catch
			// rewrites initialValue from the values left, restoring the 1-based month with zero
			// padding. With param 无 the first parseInt throws and all three values stay from the
			// picker. With a lone year such as 1990, year is already set when values[1] throws, so
			// only month and day come from the picker.
			try {
				year = Integer.parseInt(values[0]);
				month = Integer.parseInt(values[1]) - 1;
				day = Integer.parseInt(values[2]);
			} catch (RuntimeException e) {
				// 还没有生日（显示"无"）时从日期选择器的当前日期开始
				initialValue = String.format("%d-%02d-%02d", year, month + 1, day);
			}

			birthdayPicker.init(year, month, day, new BirthdayChangeListener(this));
			ageSaveButton.setOnClickListener(this);

			// The label starts with initialValue, and getRequestBody sends this label's text as
			// the birthday.
			birthdayView.setText(initialValue);

			break;
		default:
			break;
		}
		contentLayout.setVisibility(View.VISIBLE);

		titleBackView.setOnClickListener(this);

		BaseApplication.registerActivity(this);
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
