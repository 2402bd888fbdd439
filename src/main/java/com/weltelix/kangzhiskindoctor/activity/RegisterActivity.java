/*
 * Drives a three-step phone registration screen: step one checks the phone number and the terms
 * checkbox and asks the server for a code, step two compares the typed code with codes the server
 * returned, and step three submits account, password and code. currentStep holds the layout id of
 * the visible step. getSubtitle and getRequestBody both read it to choose the action and the body,
 * so it must be set before a RequestTask starts. Replies come back through showMessage, keyed by
 * the action name given to RequestTask. handleBack walks the steps backwards.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class RegisterActivity extends Activity implements ItemListener {

	/** 注册第一步布局 */
	private LinearLayout firstStepLayout;

	/** 注册第二步布局 */
	private LinearLayout secondStepLayout;

	/** 注册第三步布局 */
	private LinearLayout thirdStepLayout;

	/** 记录当前所作步骤 */
	private long currentStep;

	/** 返回按钮 */
	private ImageView backButton;

	/** 清除账号按钮 */
	ImageView resetAccountButton;

	/** 清除密码按钮 */
	ImageView resetPasswordButton;

	/** 输入账户EditText */
	private EditText accountEdit;

	/** 输入验证码 EditText */
	private EditText codeEdit;

	/** 设置密码输入接口 */
	private EditText passwordEdit;

	/** 服务条款状态框 */
	CheckBox agreeCheckBox;

	/** header */
	private TextView titleView;

	/** 第二步页面TextView */
	private TextView accountView;

	/** 重置验证码按钮 */
	TextView noReceiveCodeView;

	/** 注册动计数器 */
	private Timer countdownTimer;

	/** 记录接收到的验证码信息 */
	private ArrayList receivedCodes;

	/** 记录是否可以重置验证码，true表示可以，false表示不可以 */
	boolean canResend;

	/**
	 * Every click is dispatched by view id. In the first-step branch flag means validation failed,
	 * but in the second-step branch it means the code was accepted.
	 */
	@Override
	public void onClick(View v) {

		boolean flag = false;

		int id = v.getId();

		// Only the terms link uses this intent.
		Intent intent = new Intent();

		if (id == R.id.title_back) {

			handleBack();

		} else if (id == R.id.register_next_first_button) {

			String msg = "";

			// A null text or a number rejected by isValidPhone fails before the checkbox is looked
			// at, so the phone message wins when both are wrong.
			if (accountEdit.getText() == null || !ResponseParser.isValidPhone(accountEdit.getText().toString().trim())) {

				flag = true;

				msg = "请输入正确的手机号";
			} else if (!agreeCheckBox.isChecked()) {

				flag = true;

				msg = "请您阅读服务申明";
			}

			if (!flag) {

				// This runs while currentStep is still step one, so getSubtitle picks action=check
				// and the body carries only mobile. The reply is handled under the action name
				// check.
				new RequestTask(this, "check").execute(getSubtitle(), getRequestBody());

				secondStepLayout.setVisibility(View.VISIBLE);

				titleView.setText("获取验证码");

				String phoneNumber = accountEdit.getText().toString().trim();

				// Masks the middle digits: 13812345678 becomes 138****5678. The substring bounds
				// need at least 11 characters.
				accountView.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11));

				firstStepLayout.setVisibility(View.GONE);

				// The step switches here so that resend requests and back handling see step two.
				currentStep = R.id.register_second_linearlayout;

				startCountdown();

			} else {

				Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
			}

		} else if (id == R.id.register_reset_imageview) {

			accountEdit.setText(null);

		} else if (id == R.id.register_reset_password_1_imageview) {

			passwordEdit.setText(null);

		} else if (id == R.id.register_declared_textview) {

			intent.setClass(this, DeclaredActivity.class);

			startActivity(intent);

		} else if (id == R.id.register_no_receive_code) {

			// A resend repeats the check request and starts the countdown again. While canResend
			// is false, only a wait message is shown.
			if (canResend) {

				new RequestTask(this, "check").execute(getSubtitle(), getRequestBody());

				startCountdown();

			} else {

				Toast.makeText(RegisterActivity.this, "请稍等,时间未到", Toast.LENGTH_SHORT).show();
			}

		} else if (id == R.id.register_next_second_button) {

			// An empty list means no check reply has arrived yet. Otherwise the typed text,
			// untrimmed, must equal one of the stored codes, so after a resend both old and new
			// codes pass.
			if (receivedCodes.size() == 0) {

				Toast.makeText(RegisterActivity.this, "请稍后,还未接收到验证码", Toast.LENGTH_SHORT).show();

			} else {

				if (!receivedCodes.contains(codeEdit.getText().toString())) {

					Toast.makeText(RegisterActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();

				} else {

					flag = true;
				}
			}

			if (flag) {

				secondStepLayout.setVisibility(View.GONE);

				thirdStepLayout.setVisibility(View.VISIBLE);

				titleView.setText("设置密码");

				// Moving to step three before the register request makes getRequestBody send user,
				// password and check instead of mobile.
				currentStep = R.id.register_third_linearlayout;
			}

		} else if (id == R.id.register_next_third_button) {

			// The reply is handled in showMessage under the action name register.
			new RequestTask(this, "register").execute(getSubtitle(), getRequestBody());
		}
	}

	/**
	 * Builds {"body":{...},"header":{"version":"1.0"}}. Steps one and two put only mobile in the
	 * body, and step three puts user, password and check. On JSONException the result stays null.
	 */
	@Override
	public String getRequestBody() {

		JSONObject object = new JSONObject();

		String write = null;

		try {

			JSONObject params = new JSONObject();
			params.put("version", "1.0");

			JSONObject body = new JSONObject();
			String coty = null;

			if (currentStep == R.id.register_first_linearlayout || currentStep == R.id.register_second_linearlayout) {

				coty = "mobile";
				body.put(coty, accountEdit.getText().toString());
			} else if (currentStep == R.id.register_third_linearlayout) {
				body.put("user", accountEdit.getText().toString());
				body.put("password", passwordEdit.getText().toString());
				body.put("check", codeEdit.getText().toString());
			}

			object.put("body", body);

			object.put("header", params);

			write = object.toString();

		} catch (JSONException e) {

		}

		return write;
	}

	@Override
	public void setItems(List data) {

	}

	@Override
	public void updateItem(String msg, String action) {

	}

	/*
	 * 跟所进行的请求得到对应的响应对方信息 Toast进行弹出
	 */
	@Override
	public void showMessage(String msg, String action) {

		// Text equal to the network warning is shown as it is. Any other reply goes through
		// ResponseParser.getMsg, and a null result there is also reported as a network problem.
		if ("请确认网络连接状况".equals(msg)) {

			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();

		} else {

			String result = ResponseParser.getMsg(msg);

			if (result != null) {

				if ("register".equals(action)) {

					// On success the UserSession singleton is filled with the login flag, token,
					// uid and the typed account and password before the screen closes.
					if ("成功".equals(result)) {

						UserSession.getInstance().loggedIn = true;

						// Index 0 holds the token and index 1 the uid.
						String[] eid = parseTokenAndUid(msg);
						UserSession.getInstance().token = eid[0];
						UserSession.getInstance().uid = eid[1];
						UserSession.getInstance().account = accountEdit.getText().toString();
						UserSession.getInstance().password = passwordEdit.getText().toString();
						finish();
					} else {

						Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
					}

				} else if ("check".equals(action)) {

					// A null code covers both a reply whose header msg is not the success text and
					// a reply that cannot be parsed.
					String verify_code = parseVerifyCode(msg);
					if (verify_code == null) {

						Toast.makeText(RegisterActivity.this, "发送失败", Toast.LENGTH_SHORT).show();

					} else {

						// Codes pile up for the life of the activity, and step two accepts any of
						// them.
						receivedCodes.add(verify_code);

						Toast.makeText(RegisterActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					}

				}

			} else {

				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * Appends the action to the inherited REQUEST_URL. Steps one and two give
	 * REQUEST_URL&action=check. Step three gives REQUEST_URL&action=register&cid= followed by the
	 * value from com.igexin.sdk.c.a().a(this).
	 */
	@Override
	public String getSubtitle() {

		StringBuilder black = new StringBuilder(REQUEST_URL + "&");

		if (currentStep == R.id.register_first_linearlayout || currentStep == R.id.register_second_linearlayout) {

			black.append("action=check");

		} else if (currentStep == R.id.register_third_linearlayout) {

			black.append("action=register");
			black.append("&");
			black.append("cid=" + com.igexin.sdk.c.a().a(this));
		}
		return black.toString();
	}

	/**
	 * Binds the views, routes all buttons to onClick and starts on step one. currentStep and
	 * receivedCodes must be set here because getSubtitle, getRequestBody and the second-step check
	 * read them.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.register_layout);

		titleView = ((TextView) findViewById(R.id.title_name));

		accountEdit = ((EditText) findViewById(R.id.register_account_edittext));

		resetAccountButton = ((ImageView) findViewById(R.id.register_reset_imageview));

		agreeCheckBox = ((CheckBox) findViewById(R.id.register_is_agree_checkbox));

		accountView = ((TextView) findViewById(R.id.register_account_textview));

		codeEdit = ((EditText) findViewById(R.id.register_code_edittext));

		backButton = ((ImageView) findViewById(R.id.title_back));

		noReceiveCodeView = ((TextView) findViewById(R.id.register_no_receive_code));

		firstStepLayout = ((LinearLayout) findViewById(R.id.register_first_linearlayout));

		secondStepLayout = ((LinearLayout) findViewById(R.id.register_second_linearlayout));

		thirdStepLayout = ((LinearLayout) findViewById(R.id.register_third_linearlayout));

		passwordEdit = ((EditText) findViewById(R.id.register_password_set_edittext));

		resetPasswordButton = ((ImageView) findViewById(R.id.register_reset_password_1_imageview));

		findViewById(R.id.register_next_first_button).setOnClickListener(this);

		findViewById(R.id.register_declared_textview).setOnClickListener(this);

		findViewById(R.id.register_next_second_button).setOnClickListener(this);

		findViewById(R.id.register_next_third_button).setOnClickListener(this);

		backButton.setOnClickListener(this);

		resetAccountButton.setOnClickListener(this);

		resetPasswordButton.setOnClickListener(this);

		accountEdit.addTextChangedListener(new RegisterPasswordWatcher(this));

		noReceiveCodeView.setOnClickListener(this);

		passwordEdit.addTextChangedListener(new RegisterConfirmWatcher(this));

		agreeCheckBox.setOnCheckedChangeListener(new RegisterProtocolCheckListener(this));

		backButton.setVisibility(View.VISIBLE);

		titleView.setText("手机注册");

		currentStep = R.id.register_first_linearlayout;

		// The 3 is only an initial capacity; the list grows with every returned code.
		receivedCodes = new ArrayList(3);

		BaseApplication.registerActivity(this);
	}

	/*
	 * 返回上一步，在第一步时关闭页面
	 */
	private void handleBack() {

		// On step one, back closes the screen; on later steps it shows the previous layout and
		// restores its title.
		if (currentStep == R.id.register_first_linearlayout) {

			finish();

		} else if (currentStep == R.id.register_second_linearlayout) {

			secondStepLayout.setVisibility(View.GONE);

			firstStepLayout.setVisibility(View.VISIBLE);

			titleView.setText("手机注册");

			currentStep = R.id.register_first_linearlayout;

			// Leaving step two stops the countdown. The field is cleared because a cancelled
			// java.util.Timer rejects new tasks, so startCountdown must create a fresh one.
			if (countdownTimer != null) {

				countdownTimer.cancel();

				countdownTimer = null;
			}

		} else if (currentStep == R.id.register_third_linearlayout) {

			// Going back from step three to step two does not restart the countdown.
			thirdStepLayout.setVisibility(View.GONE);

			secondStepLayout.setVisibility(View.VISIBLE);

			titleView.setText("获取验证码");

			currentStep = R.id.register_second_linearlayout;
		}
	}

	/**
	 * The hardware back key follows the same step logic as the title back button.
	 */
	@Override
	public void onBackPressed() {

		handleBack();
	}

	/**
	 * Reads body.token and body.uid from the reply. A missing key or malformed text makes the
	 * whole result null rather than a half-filled array.
	 */
	private static String[] parseTokenAndUid(String resultcode) {

		String[] array = new String[2];

		try {

			JSONObject object = new JSONObject(resultcode);
			object = object.getJSONObject("body");
			array[0] = object.getString("token");
			array[1] = object.getString("uid");

		} catch (JSONException e) {

			array = null;
		}

		return array;
	}

	/**
	 * Takes header.verify_code only when header.msg is the success text. A parse error is printed
	 * and gives null.
	 */
	private static String parseVerifyCode(String resultcode) {

		String code = null;

		try {
			JSONObject object = new JSONObject(resultcode);
			object = object.getJSONObject("header");

			if ("成功".equals(object.getString("msg"))) {

				code = object.getString("verify_code");
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Reuses the existing Timer if there is one. The CountdownTask runs at once and then every
	 * 1000 ms, and each call adds another task to the same timer.
	 */
	private void startCountdown() {

		if (countdownTimer == null) {

			countdownTimer = new Timer();
		}

		countdownTimer.schedule(new CountdownTask(this), 0L, 1000L);
	}

	/**
	 * Stops any pending countdown so its task no longer runs after the activity is gone.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (countdownTimer != null) {

			countdownTimer.cancel();

			countdownTimer = null;
		}
	}

	/**
	 * TCAgent is told of every pause and the matching resume.
	 */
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
