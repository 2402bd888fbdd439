/*
 * Drives a settings screen whose panel is chosen by the "flag" intent extra: account bindings,
 * password change, feedback, an about page or a QR code. Every server call follows one pattern:
 * set the action field, then start a RequestTask with getSubtitle() as the URL and
 * getRequestBody() as the JSON, and both of those read action. Results return through showMessage
 * with the action name, which picks a parser and updates the views, the bound flags and bindIds.
 * Third-party authorization callbacks start an addBind request, and taps on bound QQ or Sina rows
 * lead to a confirm dialog and a delBind request aimed by unbindTarget.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;
import com.zijunlin.zxing.QrCodeDisplayer;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterSecondSettingActivity extends BaseShareActivity
		implements View.OnClickListener, ItemListener {
	/**
	 * Account-panel views are assigned only when flag is 7, so code that touches them assumes that
	 * panel is showing.
	 */
	private TextView sinaTextView;
	private TextView qqTextView;
	private TextView phoneTextView;
	private ImageView erweicodeImageView;
	private EditText originEditText;
	private EditText newEditText;
	private EditText confirmEditText;
	EditText feedbackEdit;
	private Button savefeedbackButton;
	TextView feedbackCountText;
	/**
	 * Selects both the URL query and the body fields, and the last assignment wins. It must be set
	 * before getSubtitle() or getRequestBody() is called.
	 */
	private String action;
	private AlertDialog.Builder dialogBuilder;

	/**
	 * Dismissed when the addBind result arrives or when authorization is cancelled or fails.
	 */
	public ProgressDialog progressDialog2;
    /**
     * These three values are captured in onAuthComplete and sent only in the addBind body.
     */
    private String thirdId;
    private String platformName;
    private String accessToken;

	/**
	 * Holds [msg, QQ id, Sina id, mobile] as filled by parseBindResponse. It is reset to an empty
	 * array when parsing fails, so that the index reads in getRequestBody and the addBind branch
	 * stay valid.
	 */
	private String[] bindIds = new String[4];
	/**
	 * The bound flags decide whether a tap on a row unbinds the account or starts authorization.
	 */
	private boolean qqBound = false;
	private boolean sinaBound = false;
	/**
	 * 1 aims delBind at the QQ id and 2 at the Sina id. Any other value sends delBind with no id
	 * field.
	 */
	int unbindTarget = 0;

	/**
	 * Returns [msg] plus fields that depend on the action: myAccount gives [msg, mobile, qq, sina]
	 * and updatePwd gives [msg, token]. When the message is not the success text, only index 0 is
	 * set. Any JSONException, including a missing key, makes the whole result null.
	 */
	private static String[] parseAccountResponse(String response,
			String action) {
		String[] result = new String[4];

		try {
			JSONObject obj = new JSONObject(response);
			result[0] = obj.getJSONObject("header").getString("msg");

			if ("成功".equals(result[0])) {
				if ("myAccount".equals(action)) {
					obj = new JSONObject(response);
					JSONObject bodyObj = obj.getJSONObject("body");
					result[1] = bodyObj.getString("mobile");
					result[2] = bodyObj.getString("qq");
					result[3] = bodyObj.getString("sina");
				} else if ("updatePwd".equals(action)) {
					obj = new JSONObject(response);
					JSONObject bodyObj = obj.getJSONObject("body");
					result[1] = bodyObj.getString("token");
				}

			}
		} catch (JSONException e) {
			result = null;
		}

		return result;
	}

	/**
	 * Returns [msg, QQ id, Sina id, mobile] for myBind and addBind. The body must hold qq and sina
	 * objects, each with an id. If either is missing, getString or getJSONObject throws and the
	 * result is null rather than partly filled.
	 */
	private static String[] parseBindResponse(String response, String action) {
		String[] result = new String[4];

		try {
			JSONObject obj = new JSONObject(response);
			result[0] = obj.getJSONObject("header").getString("msg");

			if ("成功".equals(result[0])
					&& ("myBind".equals(action) || "addBind".equals(action))) {
				obj = new JSONObject(response);
				JSONObject bodyObj = obj.getJSONObject("body");
				JSONObject qqObj = bodyObj.getJSONObject("qq");
				String phone = bodyObj.getString("mobile");
				JSONObject sinaObj = bodyObj.getJSONObject("sina");
				result[1] = qqObj.getString("id");
				result[2] = sinaObj.getString("id");
				result[3] = phone;
			}
		} catch (JSONException e) {
			result = null;
		}
		return result;
	}

	/**
	 * The builder and its listeners are created once and then reused. Which account gets unbound
	 * therefore comes from the unbindTarget field set just before this call, not from the dialog.
	 */
	private void showUnbindDialog() {
		if (dialogBuilder == null) {
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage("确定要解除绑定吗？")
					.setPositiveButton("是",
							new UnbindConfirmClickListener(this))
					.setNegativeButton("否", new EmptyDialogClickListener(this))
					.create().show();
		} else {
			dialogBuilder.show();
		}
	}

	/**
	 * Builds {"header":{"version":"1.0"},"body":{"token":...}} and adds fields for the current
	 * action. For example, delBind with unbindTarget 2 yields a body of {token, id: bindIds[2]}.
	 * It returns null if any put throws.
	 */
	@Override
	public final String getRequestBody() {
		JSONObject mainObj = new JSONObject();
		String t = null;
		try {
			JSONObject headerObj = new JSONObject();
			headerObj.put("version", "1.0");
			JSONObject bodyObj = new JSONObject();
			bodyObj.put("token", UserSession.getInstance().token);
			if ("updatePwd".equals(action)) {
				bodyObj.put("type", 1);
				bodyObj.put("pwd", newEditText.getText().toString());
			} else if ("feedBack".equals(action)) {
				bodyObj.put("type", 1);
				bodyObj.put("feedback", feedbackEdit.getText().toString());
			} else if ("delBind".equals(action)) {
				if (unbindTarget == 1) { // QQ
					bodyObj.put("id", bindIds[1]);
				} else if (unbindTarget == 2) { // Sina
					bodyObj.put("id", bindIds[2]);
				}
			} else if ("addBind".equals(action)) {
				bodyObj.put("third_id", thirdId);
				bodyObj.put("platform", platformName);
				bodyObj.put("access_token", accessToken);
			}
			mainObj.put("body", bodyObj);
			mainObj.put("header", headerObj);
			t = mainObj.toString();
		} catch (JSONException e) {
			// body stays null
		}

		return t;
	}

	/**
	 * Platform id 2 maps to "qq" and 3 to "sina". Any other id leaves platformName as it was from
	 * an earlier authorization.
	 */
	@Override
	public final void onAuthComplete(Platform platform, HashMap objectHashMap) {
		switch (platform.getId()) {
			case 2:
				platformName = "qq";
				break;
			case 3:
				platformName = "sina";
				break;
		}
		PlatformDb platDB = platform.getDb();// 获取数平台数据DB
		thirdId = platDB.getUserId();// 通过DB获取平台账号
		accessToken = platDB.getToken();
		// runOnUiThread posts the progress display to the UI thread, whichever thread delivers
		// this callback.
		runOnUiThread(new ShowBindingProgressRunnable(this));

		// Assigned before the task starts because getSubtitle() and getRequestBody() both read
		// action.
		action = "addBind";
		new RequestTask(this, "addBind").execute(getSubtitle(), getRequestBody());
	}	

	/**
	 * The network-failure text is checked before the action, so a connection failure for any
	 * action only shows a toast.
	 */
	@Override
	public final void showMessage(String res, String action) {
		if ("请确认网络连接状况".equals(res)) {
			// no Internet error
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else if ("myAccount".equals(action)) {
			String[] result = parseAccountResponse(res, action);
			if (result == null)
				return;
			if ("成功".equals(result[0])) {
				// 将QQ和SINA返回的数据放入到UserSession中方便
				UserSession.getInstance().qq = result[2];
				UserSession.getInstance().sina = result[3];
			} else {
				Toast.makeText(this, result[0], Toast.LENGTH_SHORT).show();
			}

		} else if ("myBind".equals(action)) {
			// Replaces the whole array, so ids from earlier addBind results are overwritten.
			bindIds = parseBindResponse(res, action);
			if (bindIds == null) {
				bindIds = new String[4];
				return;
			}
			if ("成功".equals(bindIds[0])) {
				phoneTextView.setText(bindIds[3]);
				// A null or empty id counts as unbound, and the row label and flag follow that.
				if (bindIds[1] != null && !"".equals(bindIds[1])) {
					qqTextView.setText("已绑定");
					qqBound = true;
				} else {
					qqTextView.setText("未绑定");
					qqBound = false;
				}
				if (bindIds[2] != null && !"".equals(bindIds[2])) {
					sinaTextView.setText("已绑定");
					sinaBound = true;
				} else {
					sinaTextView.setText("未绑定");
					sinaBound = false;
				}
			} else {
				Toast.makeText(this, bindIds[0], Toast.LENGTH_SHORT).show();
			}
		} else if ("delBind".equals(action)) {
			String result = ResponseParser.getMsg(res);
			if ("成功".equals(result)) {
				Toast.makeText(this, "已解绑", Toast.LENGTH_SHORT).show();
				if (unbindTarget == 1) {
					qqTextView.setText("未绑定");
					qqBound = false;
				} else if (unbindTarget == 2) {
					sinaTextView.setText("未绑定");
					sinaBound = false;
				}
			} else {
				Toast.makeText(this, "解绑失败", Toast.LENGTH_SHORT).show();
			}

		} else if ("addBind".equals(action)) {
			// The dialog is dismissed before parsing, so it closes even when the response cannot
			// be parsed.
			progressDialog2.dismiss();
			String[] result = parseBindResponse(res, action);
			if (result == null)
				return;
			if ("成功".equals(result[0])) {
				if (result[1] != null && !"".equals(result[1])) {
					// Only non-empty ids are copied into bindIds. An empty id marks the row
					// unbound but leaves the stored id untouched.
					bindIds[1] = result[1];
					qqTextView.setText("已绑定");
					qqBound = true;
				} else {
					qqTextView.setText("未绑定");
					qqBound = false;
				}
				if (result[2] != null && !"".equals(result[2])) {
					bindIds[2] = result[2];
					sinaTextView.setText("已绑定");
					sinaBound = true;
				} else {
					sinaTextView.setText("未绑定");
					sinaBound = false;
				}
			} else {
				Toast.makeText(this, result[0], Toast.LENGTH_SHORT).show();
			}

		} else if ("updatePwd".equals(action)) {
			String[] result = parseAccountResponse(res, action);
			if (result == null)
				return;
			if ("成功".equals(result[0])) {
				// The returned token replaces the session token, and the new password is saved in
				// the session and persisted under the "password" preference key.
				UserSession.getInstance().token = result[1];
				UserSession.getInstance().password = newEditText.getText().toString();
				BaseApplication.preferences.edit().putString("password", UserSession.getInstance().password).commit();
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, result[0], Toast.LENGTH_SHORT).show();
			}
		} else {
			// This fallback handles only feedBack, and other unmatched actions are ignored.
			String errorString = ResponseParser.getMsg(res);
			if ("feedBack".equals(action)) {
				if ("成功".equals(errorString)) {
					feedbackEdit.setText(null);
					// The counter text is reset to 140 at the same time as the input is cleared.
					feedbackCountText.setText("140");
					Toast.makeText(this, "提交成功，谢谢您的宝贵建议", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(this, errorString, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * Part of ItemListener, which this screen does not use.
	 */
	@Override
	public final void setItems(List items) {
	}

	/**
	 * Produces REQUEST_URL + "&action=<name>". For example, delBind gives
	 * REQUEST_URL&action=delBind. A null or unknown action leaves only the trailing "&".
	 */
	@Override
	public final String getSubtitle() {

		StringBuilder builder = new StringBuilder(REQUEST_URL + "&");

		if ("myAccount".equals(action)) {
			builder.append("action=myAccount");
		} else if ("updatePwd".equals(action)) {
			builder.append("action=updatePwd");
		} else if ("feedBack".equals(action)) {
			builder.append("action=feedBack");
		} else if ("myBind".equals(action)) {
			builder.append("action=myBind");
		} else if ("delBind".equals(action)) {
			builder.append("action=delBind");
		} else if ("addBind".equals(action)) {
			builder.append("action=addBind");
		}

		return builder.toString();
	}

	@Override
	public final void updateItem(String section, String key) {
	}

	/**
	 * The null check covers a cancel that happens before the progress dialog was ever assigned.
	 */
	@Override
	public final void onAuthCancel() {
		if (progressDialog2 != null)
			progressDialog2.dismiss();
	}

	@Override
	public final void onAuthError() {
		if (progressDialog2 != null)
			progressDialog2.dismiss();
	}

	/**
	 * Sets action first because getSubtitle() and getRequestBody() read it. The id sent comes from
	 * unbindTarget and bindIds.
	 */
	protected final void unbindAccount() {		
		action = "delBind";
		new RequestTask(this, "delBind").execute(getSubtitle(), getRequestBody());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.person_center_inner_2_setting_sina_textview:
			// A bound row asks for confirmation before unbinding. An unbound row starts Sina
			// authorization instead.
			if (sinaBound) {
				unbindTarget = 2;
				showUnbindDialog();
			} else {
				showSinaUser(false);
			}
			break;
		case R.id.person_center_inner_2_setting_QQ_textview:
			if (qqBound) {
				unbindTarget = 1;
				showUnbindDialog();
			} else {
				// QQ uses the same flow through showQzoneUser, with target 1 for unbinding.
				showQzoneUser(false);
			}
			break;
		case R.id.person_center_inner_2_setting_password_button:
			// Checks run in order and the first failure decides the code. The original password
			// must equal the session password, neither new field may be blank after trimming, and
			// the untrimmed new and confirm values must match. For example, new " abc" with
			// confirm "abc" passes the blank check but gives code 2.
			action = "updatePwd";
			int checkResult = 0;
			if (!originEditText.getText().toString()
					.equals(UserSession.getInstance().password)) {
				checkResult = 0;
			} else if ("".equals(newEditText.getText().toString().trim())
					|| "".equals(confirmEditText.getText().toString().trim())) {
				checkResult = 1;
			} else if (!newEditText.getText().toString()
					.equals(confirmEditText.getText().toString())) {
				checkResult = 2;
			} else {
				checkResult = 3;
			}
			switch (checkResult) {
			case 0:
				Toast.makeText(this, "密码不正确", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(this, "密码不相同", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				new RequestTask(this, "updatePwd").execute(getSubtitle(),
						getRequestBody());
				break;
			}
			break;
		case R.id.person_center_inner_2_setting_save_callback_button:
			action = "feedBack";
			// The empty check does not trim, so feedback made only of whitespace is still sent.
			if ("".equals(feedbackEdit.getText().toString())) {
				Toast.makeText(this, "请输入意见", Toast.LENGTH_SHORT).show();
			} else {
				new RequestTask(this, "feedBack").execute(getSubtitle(),
						getRequestBody());
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_inner_2_setting_layout);
		// A missing extra gives -1, which shows no panel, but platforms are still initialised and
		// the activity is still registered.
		int type = getIntent().getIntExtra("flag", -1);
		ImageView back = (ImageView) findViewById(R.id.title_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_name);
		switch (type) {
		case 7:
			title.setText("我的账号");
			findViewById(R.id.person_center_inner_2_setting_account_relativelayout)
					.setVisibility(View.VISIBLE);
			phoneTextView = (TextView) findViewById(R.id.person_center_inner_2_setting_phone_textview);
			sinaTextView = (TextView) findViewById(R.id.person_center_inner_2_setting_sina_textview);
			qqTextView = (TextView) findViewById(R.id.person_center_inner_2_setting_QQ_textview);
			action = "myBind";
			// The bindings request starts at once and fills the phone and binding labels through
			// the myBind branch of showMessage.
			new RequestTask(this, "myBind").execute(getSubtitle(), getRequestBody());
			sinaTextView.setOnClickListener(this);
			qqTextView.setOnClickListener(this);
			break;
		case 8:
			title.setText("修改密码");
			findViewById(
					R.id.person_center_inner_2_setting_update_password_relativelayout)
					.setVisibility(View.VISIBLE);
			originEditText = (EditText) findViewById(R.id.person_center_inner_2_setting_update_password_orininal_edittext);
			newEditText = (EditText) findViewById(R.id.person_center_inner_2_setting_update_password_new_edittext);
			confirmEditText = (EditText) findViewById(R.id.person_center_inner_2_setting_update_password_confirm_edittext);
			Button button = (Button) findViewById(R.id.person_center_inner_2_setting_password_button);
			button.setOnClickListener(this);
			break;
		case 16:
			title.setText("意见反馈");
			findViewById(
					R.id.person_center_inner_2_setting_callback_relativelayout)
					.setVisibility(View.VISIBLE);
			feedbackEdit = (EditText) findViewById(R.id.person_center_inner_2_setting_callback_edittext);
			savefeedbackButton = (Button) findViewById(R.id.person_center_inner_2_setting_save_callback_button);
			feedbackCountText = (TextView) findViewById(R.id.person_center_inner_2_setting_callback_textview);

			savefeedbackButton.setOnClickListener(this);
			// Input changes are watched through SettingTextWatcher, which is given this activity.
			feedbackEdit.addTextChangedListener(new SettingTextWatcher(this));
			break;
		case 9:
			title.setText("关于禾安");
			findViewById(
					R.id.person_center_inner_2_setting_about_weltelix_relativelayout)
					.setVisibility(View.VISIBLE);
			// Paragraphs are built as HTML with &nbsp; runs for the first-line indent, and
			// Html.fromHtml renders them.
			StringBuilder builder = new StringBuilder();
			builder.append("<p>");
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			builder.append("禾安皮肤医生是国内首个支持拍照识别皮肤疾病和皮肤美容自动识别功能的皮肤专业APP，致力于用专业的医疗技术帮助广大用户解决自己的皮肤问题，专业呵护大众的皮肤健康。");
			builder.append("</p>");
			builder.append("<p>");
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			builder.append("禾安皮肤医生将大数据运算和先进的图像识别技术成功应用于医疗智慧诊断的手机应用，由于移动互联网的普及以及使用上的便利性，中国众多皮肤病患者将可以随时随地地拍下患病部位图片提问，由禾安皮肤医生做出智慧诊断，精确判断出患者所患的疾病，并由此推荐相关的专业知识和适合的专家医生。");
			builder.append("</p>");
			builder.append("<p>");
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			builder.append("此款APP不仅仅是带来技术上的创新，还将革命性地提高了病患在疾病识别上的效率，可以做到足不出户、随时随地地拍照识别皮肤病，并找到相对应的医生从而得到最及时的治疗。");
			builder.append("</p>");
			builder.append("<p>");
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			builder.append("禾安皮肤医生作为一款专注于皮肤疾病领域的专业应用，所采取的数据均来自临床 ，每一个皮肤疾病准确识别的背后都必须取自临床超过1万多张的真实患病图片和一万份患者病历 ，数据去敏之后再经过大数据运算建立起精确的疾病模型和用药模型，帮助患者快速识别和判断出自己的皮肤疾病，并通过个性化推荐技术匹配对应的治疗方案和主治医生，最终帮助患者治好自己的疾病，提高医患沟通的效率。");
			builder.append("</p>");
			builder.append("<p>");
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			builder.append("除了拍照识病和知识、医生的个性化推荐之外，禾安皮肤医生还具备医生问诊和免费预约挂号功能，患者可以在禾安皮肤医生上快速识别和判断出自己所患疾病 ，并阅读推荐的知识，之后可以选择向应用内入驻的一千多位国内知名的皮肤病专家免费提问，确认问题之后，还可以免费预约挂号对应的皮肤病专家。除此之外，禾安皮肤医生还提供了病友小组，方便病友们互帮互助交流沟通。");
			builder.append("</p>");
			builder.append("<p>");
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			builder.append("2014年12月，禾安皮肤医生推出了皮肤美容特卖功能，国内首家整合皮肤美容项目，在自动识别皮肤美容问题并智能推荐医生的基础上，帮助用户直接在应用内查看和预约相应的皮肤美容项目，并享受独家的特卖优惠，让用户美丽自己每一天！");
			builder.append("</p>");
			builder.append("<p>");
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			builder.append("禾安皮肤医生，专业呵护您的皮肤健康！");
			builder.append("</p>");
			TextView content1 = (TextView) findViewById(R.id.tv_content1);
			content1.setText(Html.fromHtml(builder.toString()));

			// The builder is cleared and reused for the contact section.
			builder.delete(0, builder.length());

			builder.append("<p>");
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			builder.append("众媒体采访或媒体合作请联系");
			builder.append("电子邮箱：media@clinic.example");
			builder.append("</p>");
			builder.append("<p>");
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			builder.append("广告业务及商务合作请联系");
			builder.append("电子邮箱：hezuo@clinic.example");
			builder.append("</p>");
			builder.append("<p>");
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			builder.append("医生加入请联系");
			builder.append("电子邮箱：pifu@clinic.example");
			builder.append("</p>");

			TextView contactUs = (TextView) findViewById(R.id.contact_us);
			contactUs.setText(Html.fromHtml(builder.toString()));
			break;
		case 112: // er wei code
			title.setText("二维码");
			findViewById(
					R.id.person_center_inner_2_setting_er_wei_code_relativelayout)
					.setVisibility(View.VISIBLE);
			erweicodeImageView = (ImageView) findViewById(R.id.person_center_inner_2_setting_er_wei_code_imageview);

			// The display width is used for both dimensions, so the QR image is square and spans
			// the screen width.
			int ImageWidth = getWindowManager().getDefaultDisplay().getWidth();

			QrCodeDisplayer erweima = new QrCodeDisplayer(erweicodeImageView, ImageWidth, ImageWidth);
			String url = "http://mobile.clinic.example/download/pifu/pifuyisheng.apk";
			erweima.display(url);
			break;
		default:
			break;
		}
		// Runs for every flag, so the authorization callbacks are available whichever panel is
		// shown.
		initPlatforms(false);
		BaseApplication.registerActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with TCAgent.onResume so that the analytics agent can track when this page is
		// visible.
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
