/*
 * Runs a three-page flow that binds a third-party login to a phone account; the platform, open id
 * and access token arrive as intent extras. Page one checks the number and asks the server for a
 * verification code. Page two compares the typed code against the codes the server returned. Page
 * three sends the password together with the third-party identity. The field step holds the layout
 * id of the visible page, and both getSubtitle and getRequestBody read it, so each request must be
 * built before step moves on. RequestTask returns the reply through showMessage with the action
 * "check" or "register", and that action decides how the reply is parsed.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.weltelix.kangzhiskindoctor.util.ToastHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登陆绑定
 */
public class BindingActivity extends Activity implements ItemListener {
	private String type = "";
	private String openId = "";
	private String accessToken = "";
	private String headPic = "";
	private String nickname = "";

	private TextView titleView;
	private ImageView titleBackView;
	private LinearLayout firstLayout;
	private LinearLayout secondLayout;
	private LinearLayout thirdLayout;
	private EditText accountEdit;
	private Button nextFirstButton;
	ImageView resetView;
	private TextView declaredView;
	private CheckBox agreeCheckBox;
	private TextView maskedAccountView;
	private EditText codeEdit;
	private Button nextSecondButton;
	TextView noReceiveCodeView;
	private EditText passwordEdit;
	ImageView resetPasswordView;
	private Button nextThirdButton;

	/**
	 * Holds one of the three register_*_linearlayout ids, not a counter; every branch in
	 * handleBack, getRequestBody and getSubtitle compares against those ids.
	 */
	private long step;
	/**
	 * Created lazily by startCountdown and set to null in handleBack after cancel, because a
	 * cancelled Timer cannot accept new tasks.
	 */
	private Timer countdownTimer;
	/**
	 * Every code a successful check reply carried. Page two accepts any of them, and nothing in
	 * this class clears the list, so a code from an earlier send still passes after a resend.
	 */
	private ArrayList receivedCodes;
	/**
	 * Read by the resend click; while false the user is told to wait.
	 */
	boolean canResend;
	String mobile;
	// 短信中读到的验证码
	String activationCode;

	BroadcastReceiver networkReceiver = new SmsReceiver(this);

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * Schedules a VerifyCountdownTask to run at once and then every 1000 ms; a resend calls this
	 * again on the same timer, which adds another task rather than replacing the first.
	 */
	private void startCountdown() {
		if (null == countdownTimer)
			countdownTimer = new Timer();
		countdownTimer.schedule(new VerifyCountdownTask(this), 0, 1000);
	}

	/**
	 * Shared by the back key and the title arrow. From page one it closes the activity. From page
	 * two it returns to page one and discards the timer, so the next send starts a fresh
	 * countdown. From page three it returns to page two and leaves the countdown running.
	 */
	private void handleBack() {
		if (step == R.id.register_first_linearlayout) {
			finish();
		} else if (step == R.id.register_second_linearlayout) {
			secondLayout.setVisibility(View.GONE);
			firstLayout.setVisibility(View.VISIBLE);
			titleView.setText("手机注册");
			step = R.id.register_first_linearlayout;
			if (null != countdownTimer) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
		} else if (step == R.id.register_third_linearlayout) {
			thirdLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.VISIBLE);
			titleView.setText("验证码");
			step = R.id.register_second_linearlayout;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no intent or no extras the fields keep "", but a Bundle that lacks one of these
		// keys makes getString return null for that field.
		Intent intent = getIntent();
		if (null != intent) {
			Bundle extras = intent.getExtras();
			if (null != extras) {
				type = extras.getString("type");
				openId = extras.getString("openid");
				accessToken = extras.getString("token");
				headPic = extras.getString("headpic");
				nickname = extras.getString("nickname");
			}
		}
		setContentView(R.layout.register_layout);

		titleView = (TextView) findViewById(R.id.title_name);
		titleBackView = (ImageView) findViewById(R.id.title_back);
		accountEdit = (EditText) findViewById(R.id.register_account_edittext);
		nextFirstButton = (Button) findViewById(R.id.register_next_first_button);
		resetView = (ImageView) findViewById(R.id.register_reset_imageview);
		agreeCheckBox = (CheckBox) findViewById(R.id.register_is_agree_checkbox);
		declaredView = (TextView) findViewById(R.id.register_declared_textview);
		maskedAccountView = (TextView) findViewById(R.id.register_account_textview);
		codeEdit = (EditText) findViewById(R.id.register_code_edittext);
		noReceiveCodeView = (TextView) findViewById(R.id.register_no_receive_code);
		nextSecondButton = (Button) findViewById(R.id.register_next_second_button);
		nextThirdButton = (Button) findViewById(R.id.register_next_third_button);
		firstLayout = (LinearLayout) findViewById(R.id.register_first_linearlayout);
		secondLayout = (LinearLayout) findViewById(R.id.register_second_linearlayout);
		thirdLayout = (LinearLayout) findViewById(R.id.register_third_linearlayout);
		passwordEdit = (EditText) findViewById(R.id.register_password_set_edittext);
		resetPasswordView = (ImageView) findViewById(R.id.register_reset_password_1_imageview);

		titleBackView.setOnClickListener(this);
		nextFirstButton.setOnClickListener(this);
		resetView.setOnClickListener(this);

		resetPasswordView.setOnClickListener(this);
		declaredView.setOnClickListener(this);

		accountEdit.addTextChangedListener(new ClearButtonTextWatcher(this));
		noReceiveCodeView.setOnClickListener(this);
		nextSecondButton.setOnClickListener(this);

		nextThirdButton.setOnClickListener(this);
		passwordEdit.addTextChangedListener(new BindingInputWatcher(this));

		// 默认显示返回按钮
		titleBackView.setVisibility(View.VISIBLE);

		// Only these two platforms set a title; any other type keeps the layout's own title text.
		if ("sina".equals(type)) {
			titleView.setText("新浪微博");
		} else if ("qq".equals(type)) {
			titleView.setText("腾讯QQ");
		}

		// Starts on page one; the list is sized for three codes but grows if more arrive.
		step = R.id.register_first_linearlayout;
		receivedCodes = new ArrayList(3);

		BaseApplication.registerActivity(this);
	}

	@Override
	public String getRequestBody() {
		// Builds a JSON object with a header holding version "1.0" and a body. Pages one and two
		// send only the mobile number. Page three sends the user, password, typed code and the
		// third-party id, platform and token. A JSONException returns null instead of a partial
		// body.
		JSONObject json = new JSONObject();
		JSONObject header;
		JSONObject body;
		String result = null;
		try {
			header = new JSONObject();
			header.put("version", "1.0");
			body = new JSONObject();

			if (step == R.id.register_first_linearlayout
					|| step == R.id.register_second_linearlayout) {

				body.put("mobile", accountEdit.getText().toString());
			} else if (step == R.id.register_third_linearlayout) {
				body.put("user", accountEdit.getText().toString());
				body.put("password", passwordEdit.getText().toString());
				body.put("check", codeEdit.getText().toString());
				body.put("third_id", openId);
				body.put("platform", type);
				body.put("access_token", accessToken);
			}
			json.put("body", body);
			json.put("header", header);
		} catch (JSONException e) {
			return result;
		}
		result = json.toString();
		return result;
	}

	@Override
	public void setItems(List list) {

	}

	@Override
	public String getSubtitle() {
		StringBuilder sb = new StringBuilder();

		// Appends "&action=check" on pages one and two and "&action=register" on page three, so
		// the same page state that picks the body also picks the endpoint.
		sb.append(REQUEST_URL);
		sb.append("&");

		if (step == R.id.register_first_linearlayout
				|| step == R.id.register_second_linearlayout) {
			sb.append("action=check");
		} else if (step == R.id.register_third_linearlayout) {
			sb.append("action=register");
		}

		return sb.toString();
	}

	@Override
	public void showMessage(String message, String action) {
		// That exact text counts as a network failure rather than a server reply, and so does a
		// reply from which ResponseParser.getMsg yields null.
		if ("请确认网络连接状况".equals(message)) {
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			String code = ResponseParser.getMsg(message);
			if (code == null) {
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			} else if ("register".equals(action)) {
				// On "成功" the session is marked logged in and given the token and uid from the
				// reply body, then the activity closes.
				if ("成功".equals(code)) {
					ToastHelper.showToast("绑定成功");
					UserSession.getInstance().loggedIn = true;
					String[] tokenAndUid = parseTokenAndUid(message);
					UserSession.getInstance().token = tokenAndUid[0];
					UserSession.getInstance().uid = tokenAndUid[1];
					finish();
				} else {
					ToastHelper.showToast("绑定失败");
				}
			} else if ("check".equals(action)) {
				// A check reply adds its code to receivedCodes; a reply without a successful msg,
				// or without parsable JSON, yields null and only shows the failure toast.
				String verifyCode = extractVerifyCode(message);
				if (verifyCode == null) {
					Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
				} else {
					receivedCodes.add(verifyCode);
					Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void updateItem(String messageType, String message) {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		Intent intent = new Intent();

		if (id == R.id.title_back) {
			handleBack();
		} else if (id == R.id.register_next_first_button) {
			// 1 means the number failed validation, 2 that the statement box is unchecked and 3
			// that both checks passed; the number is tested first, so a bad number is reported
			// even when the box is also unchecked.
			int checkState = 1;
			if (accountEdit.getText() != null
					&& ResponseParser.isValidPhone(accountEdit.getText().toString()
							.trim())) {
				if (!agreeCheckBox.isChecked()) {
					// 未阅读申明
					checkState = 2;
				} else {
					// 通过验证
					checkState = 3;
				}
			} else {
				// 不符合手机号的格式
				checkState = 1;
			}

			if (checkState == 1) {
				// 不符合手机号的格式
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT)
						.show();
			} else if (checkState == 2) {
				// 未阅读申明
				Toast.makeText(this, "请您阅读服务申明", Toast.LENGTH_SHORT).show();
			} else {
				// 通过验证
				new RequestTask(this, "check").execute(getSubtitle(),
						getRequestBody());
				// The request above was built while step was still page one, so it went out as
				// action=check with the mobile number; the page switch happens whatever that
				// request returns.
				secondLayout.setVisibility(View.VISIBLE);
				titleView.setText("验证码");
				// Keeps the first three and last four digits around four stars, e.g. 13812345678
				// becomes 138****5678; substring(7, 11) needs the trimmed text to have at least 11
				// characters.
				maskedAccountView.setText(accountEdit
						.getText()
						.toString()
						.trim()
						.substring(0, 3)
						.concat("****")
						.concat(accountEdit.getText().toString().trim()
								.substring(7, 11)));
				firstLayout.setVisibility(View.GONE);
				step = R.id.register_second_linearlayout;
				startCountdown();
			}
		}

		// 清空按钮
		else if (id == R.id.register_reset_imageview) {
			accountEdit.setText(null);
		}

		else if (id == R.id.register_reset_password_1_imageview) {
			passwordEdit.setText(null);

		} else if (id == R.id.register_declared_textview) {
			intent.setClass(this, DeclaredActivity.class);
			startActivity(intent);
		} else if (id == R.id.register_no_receive_code) {
			// Sends another check request with the current number and schedules another countdown
			// task.
			if (canResend) {
				new RequestTask(this, "check").execute(getSubtitle(),
						getRequestBody());
				startCountdown();
			} else {
				Toast.makeText(this, "请稍等,时间未到", Toast.LENGTH_SHORT).show();
			}

		} else if (id == R.id.register_next_second_button) {
			boolean b = true;
			// An empty list means no check reply has succeeded yet, which gets its own message
			// rather than "incorrect code"; the typed code is compared exactly, without trimming.
			if (receivedCodes.size() == 0) {
				Toast.makeText(this, "请稍后,还未接收到验证码", Toast.LENGTH_SHORT)
						.show();
				b = false;
			} else if (!receivedCodes
					.contains(codeEdit.getText().toString())) {
				Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
				b = false;
			}
			if (b) {
				secondLayout.setVisibility(View.GONE);
				thirdLayout.setVisibility(View.VISIBLE);
				titleView.setText("设置密码");
				step = R.id.register_third_linearlayout;
			}
		} else if (id == R.id.register_next_third_button) {
			// step is page three here, so the request goes out as action=register with the
			// password and third-party identity; the page stays open until showMessage sees
			// success.
			new RequestTask(this, "register").execute(getSubtitle(),
					getRequestBody());
		}
	}

	/**
	 * Returns header.verify_code only when header.msg is "成功"; any other msg, a missing field or
	 * unparsable JSON gives null.
	 */
	private static String extractVerifyCode(String message) {
		String verifycode = null;
		try {
			JSONObject object = new JSONObject(message);
			JSONObject header = object.getJSONObject("header");

			String code = header.getString("msg");

			if ("成功".equals(code)) {
				verifycode = header.getString("verify_code");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return verifycode;
	}

	/**
	 * Returns token then uid from the reply's body object, or null if the JSON cannot be parsed or
	 * either field is missing.
	 */
	private static String[] parseTokenAndUid(String message) {
		String[] tokenAndUid = new String[2];
		try {
			JSONObject object = new JSONObject(message);
			JSONObject body = object.getJSONObject("body");
			tokenAndUid[0] = body.getString("token");
			tokenAndUid[1] = body.getString("uid");
		} catch (JSONException e) {
			tokenAndUid = null;
		}
		return tokenAndUid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to the TCAgent analytics agent as a pair.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
