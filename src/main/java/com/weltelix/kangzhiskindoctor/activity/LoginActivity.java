/*
 * Signs a user in with a phone number and password or through a QQ or Sina authorization, then
 * keeps the returned session. Both paths build the request with getSubtitle and getRequestBody and
 * send it through RequestTask under the id "login". The reply arrives in showMessage, which reads
 * it by loginMode: 2 means third party, anything else means password. onAuthComplete must fill the
 * third-party fields and set loginMode before the body is built. The account form is bound only
 * after the return button is tapped.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.database.MessageDao;
import com.weltelix.kangzhiskindoctor.fragment.MoreFragment;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录activity,用户登录
 * 直接把输入框内容发送到服务器去验证
 *
 */
public class LoginActivity extends BaseShareActivity implements ItemListener{
	private LoginHandler handler;
	private RelativeLayout titleOneLayout;
	private LinearLayout editLayout;
	private EditText accountEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private View mainLayout;
	// 登录方式，2为第三方登录
	int loginMode;
	/**
	 * Third-party identity filled in onAuthComplete, sent in the login request and, on a 206
	 * reply, passed to BindingActivity.
	 */
	String thirdPartyType;
	String openId;
	private String headPicUrl;
	private String nickName;
	String accessToken;

	PlatformActionListener authListener = new SinaLoginListener(this);

	/**
	 * 请求网络返回状态.
	 */
	@Override
	public void showMessage(String message, String ids) {
		// The progress dialog is closed before any branch, so every reply ends the spinner,
		// including status codes that are not handled below.
		dismissProgress();
		// This exact text is treated as a network failure and shown as is, without parsing.
		if("请确认网络连接状况".equals(message)){
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		}else{

			// Third-party replies are judged by their status code, and password replies by their
			// msg text further below.
			if(loginMode==2){
				String code = ResponseParser.getStatusCode(message);
				if(code==null){
					Toast.makeText(this,"解析数据失败,请确认网络连接状况",Toast.LENGTH_SHORT).show();
				}else if("200".equals(code)) {
					UserSession.getInstance().loggedIn = true;
					String[] texts =  parseTokenAndUidFromJson(message);
					UserSession.getInstance().token = texts[0];
					UserSession.getInstance().uid = texts[1];
					finish();
				}
				else if("206".equals(code)){
					// On 206 the collected third-party details go to BindingActivity under the
					// keys type, openid, token, headpic and nickname, and this screen closes.
					Intent intent = new Intent(this, BindingActivity.class);
					intent.putExtra("type", thirdPartyType);
					intent.putExtra("openid", openId);
					intent.putExtra("token", accessToken);
					intent.putExtra("headpic", headPicUrl);
					intent.putExtra("nickname", nickName);
					startActivity(intent);
					finish();
				}else if("404".equals(code)){
					// On 404 the server's msg text is shown before closing; any other code leaves
					// the screen open with no message.
					Toast.makeText(this, ResponseParser.getMsg(message), Toast.LENGTH_SHORT).show();
					dismissProgress();
					finish();
				}
			}
			else{
				String text = ResponseParser.getMsg(message);
				if(text==null){
					Toast.makeText(this,"解析数据失败,请确认网络连接状况",Toast.LENGTH_SHORT).show();
				}else if("login".equals(ids)){
					String[] texts =  parseTokenAndUid(message);
					// Success is recognized only by the msg text equalling "成功"; any other text is
					// shown to the user as the failure reason. The account and password are read
					// from the form fields, which are bound before the login button can be tapped.
					if("成功".equals(text)) {
						UserSession.getInstance().loggedIn = true;
						UserSession.getInstance().token = texts[0];
						UserSession.getInstance().uid = texts[1];
						UserSession.getInstance().account = accountEdit.getText().toString();
						UserSession.getInstance().password = passwordEdit.getText().toString();
						//删除非登录用户的所有消息
						MessageDao.getInstance(LoginActivity.this).deleteOtherUsers(UserSession.getInstance().uid);
						
						//设置消息圓點數量
						MoreFragment.instance.applyCounts(MessageDao.getInstance(this).countUnread(
								1, 
								UserSession.getInstance().uid), 1);
						// Both badge types, 1 and 2, are recounted for the new uid;
						// MoreFragment.instance is dereferenced, so it must exist at this point.
						MoreFragment.instance.applyCounts(MessageDao.getInstance(this).countUnread(
								2, 
								UserSession.getInstance().uid), 2);
						
						//设置登录参数
						SharedPreferences.Editor editor = BaseApplication.preferences.edit();
						// The stored login keys and every cached profile key are removed so
						// nothing from a previous user remains; only id, account and password are
						// written back, and commit writes synchronously before the screen closes.
						editor.remove("id");
						editor.remove("account");
						editor.remove("password");

						editor.remove("isObtain");
						editor.remove("photoPath");
						editor.remove("nickName");
						editor.remove("sex");
						editor.remove("provice");
						editor.remove("city");
						editor.remove("area");
						editor.remove("sigture");
						editor.remove("birthday");
						
						editor.putString("id", UserSession.getInstance().uid);
						editor.putString("account", UserSession.getInstance().account);
						editor.putString("password", UserSession.getInstance().password);
						editor.commit();

						// finish the activity
						finish();
					}
					else{
						//用户名或密码错误
						Toast.makeText(this, text,Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}


	/**
	 * 获取请求参数
	 */
	@Override
	public String getRequestBody() {
		// Builds {"body":{...},"header":version info}. body.type is 2 with third_id, platform and
		// access_token for third-party login, or 1 with user and password read from the form.
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject body = new JSONObject();
			if(loginMode==2){
				//body里面的参数
				body.put("third_id",openId);
				body.put("platform",thirdPartyType);
				body.put("type", 2);
				body.put("access_token",accessToken);

				jsonObject.put("body", body);
				jsonObject.put("header", AppConstants.getVersionInfo());
			}else{
				//body里面的参数
				body.put("user",accountEdit.getText().toString());
				body.put("password",passwordEdit.getText().toString());
				body.put("type", 1);

				jsonObject.put("body", body);
				jsonObject.put("header",AppConstants.getVersionInfo());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON failure null is returned and then sent as the request body.
			return null;
		}
		return jsonObject.toString();
	}

	/**
	 * 获取请求地址
	 */
	@Override
	public String getSubtitle() {
		// The URL is REQUEST_URL plus a cid parameter from the com.igexin.sdk call, then
		// action=login; REQUEST_URL must already hold a query string, because cid is joined with
		// "&".
		StringBuilder sb = new StringBuilder(REQUEST_URL+"&cid="+com.igexin.sdk.c.a().a(this)+"&");
		sb.append("action=login");
		return sb.toString();
	}
	
	@Override
	public void updateItem(String text, String key) {

	}

	@Override
	public void setItems(List list) {

	}
	
	// 第三方登录方式
	static void info(LoginActivity activity) {
		// Routes the next reply into the third-party branch of showMessage.
		activity.loginMode = 2;
	}

	/**
	 * Returns [token, uid] from body.token and body.curUid, or null if the text is not JSON or
	 * either field is missing.
	 */
	private static String[] parseTokenAndUid(String obj){
		String[] texts = new String[2];
		JSONObject object;
		try {
			object = new JSONObject(obj).getJSONObject("body");
			texts[0] =  object.getString("token");
			texts[1] =  object.getString("curUid");
		} catch (JSONException e) {
			texts = null;
		}
		return texts;
	}
	
	private static String[] parseTokenAndUidFromJson(String obj){
		String[] texts = new String[2];
		JSONObject object;
		try {
			object = new JSONObject(obj).getJSONObject("body");
			texts[0] =  object.getString("token");
			texts[1] =  object.getString("curUid");
		} catch (JSONException e) {
			texts = null;
		}
		return texts;
	}

	/**
	 * 用来统计应用启动数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	

	@Override
    public void onAuthError() {
		// Authorization failures are posted to the handler as what 0 with the text, instead of
		// touching views here.
		Message msg = Message.obtain(handler, 0, "授权失败");
	    handler.sendMessage(msg);//给UI发送一个消息  
    }
	   
	@Override
    public void onAuthCancel() {
        // 取消，使圈圈消失  
		dismissProgress();
    }  
	@Override
    public void onAuthComplete(Platform platform, HashMap hashMap) {
		if (platform == null)return;
		// An invalid platform session is reported like an authorization error, and nothing is sent
		// to the server.
		if (!platform.isValid()) {  
			Message msg = Message.obtain(handler, 0, "授权失败");
			handler.sendMessage(msg);
			return;
        }
		Message msg = Message.obtain(handler, 1, getString(R.string.loginToast));
		handler.sendMessage(msg);

		int id = platform.getId();
		String imageUrl  = null;
		// Platform id 2 takes the avatar from figureurl_qq_2 and id 3 from avatar_large. For
		// example, id 3 gives thirdPartyType "sina". Any other id leaves the image null and keeps
		// the previous thirdPartyType.
		switch (id) {
			case 2:
				imageUrl = hashMap.get("figureurl_qq_2").toString();
				break;
			case 3:
				imageUrl = hashMap.get("avatar_large").toString();
				break;
		}
		// 获取各平台参数
		String thirdType = String.valueOf(id);
		if(thirdType.equals("2")){
			thirdPartyType = "qq";
		}else if(thirdType.equals("3")){
			thirdPartyType = "sina";
		}
		// openId, nickname and token come from the platform's stored account data and must be set
		// before getRequestBody runs.
		openId = platform.getDb().getUserId();
		headPicUrl = imageUrl;
		nickName = platform.getDb().getUserName();
		accessToken = platform.getDb().getToken();

		loginMode = 2;
		//向服务器发起第三方登录请求
		new RequestTask(this, "login").execute(new String[] {
				getSubtitle(), getRequestBody() });
    }

	@Override
    protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
    }

	@Override
    protected void onStop() {
	    super.onStop();
		dismissProgress();
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// 防止键盘挡住输入框
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The handler is created first because the authorization callbacks post to it.
		this.handler = new LoginHandler(this);
		initPlatforms(true);
        setContentView(R.layout.login_layout);
        
        ((TextView)findViewById(R.id.title_name_first)).setText("登录");
        View view = findViewById(R.id.title_back_first);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
        
		findViewById(R.id.login_sina_login_textview).setOnClickListener(this);
		findViewById(R.id.login_qq_login_textview).setOnClickListener(this);
		findViewById(R.id.login_reverse_account_textview).setOnClickListener(this);
		findViewById(R.id.login_register_account_textview).setOnClickListener(this);
		findViewById(R.id.regiser_txt).setOnClickListener(this);
		findViewById(R.id.login_return_button).setOnClickListener(this);
		
		//设置页面
		mainLayout = findViewById(R.id.sl_main);
		// The choice panel starts visible; onBackPressed uses its visibility to tell which panel
		// is shown.
		mainLayout.setVisibility(View.VISIBLE);
		
		//注册app的activity
		BaseApplication.registerActivity(this);
    }

	/**
	 * 页面按钮响应事件
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.title_back_first:
			finish();
			break;
		case R.id.login_sina_login_textview:
			// 调用新浪微博第三方登录
			showSinaUser(true);
			break;
		case R.id.login_qq_login_textview:
			// 调用QZone第三方登录
			showQzoneUser(true);
			break;
		case R.id.login_reverse_account_textview:
			break;
		// title_back is only shown after the form has been bound, so showLoginForm can rely on
		// those fields.
		case R.id.title_back:
			showLoginForm();
			break;
		case R.id.login_register_account_textview:
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.regiser_txt:
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		// Hides the choice panel and shows the account form, binding the views that showMessage,
		// getRequestBody and showLoginForm later read.
		case R.id.login_return_button:
			mainLayout.setVisibility(View.GONE);
			
			titleOneLayout = (RelativeLayout) findViewById(R.id.title_one);
			titleOneLayout.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.title_name)).setText("用户登录");
			View backView = (ImageView) findViewById(R.id.title_back);
			backView.setVisibility(View.VISIBLE);
			backView.setOnClickListener(this);
			editLayout = (LinearLayout) findViewById(R.id.linear_eidt);
			editLayout.setVisibility(View.VISIBLE);
			accountEdit = (EditText) findViewById(R.id.login_account_edittext);
			passwordEdit = (EditText) findViewById(R.id.login_password_edittext);
			loginButton = (Button) findViewById(R.id.login_login_button);
			loginButton.setVisibility(View.VISIBLE);
			loginButton.setOnClickListener(this);
			break;
		case R.id.login_login_button:
			// Only the account is checked, as a trimmed phone number; the password is sent without
			// any check.
			boolean passwordCorrect = accountEdit.getText() != null && ResponseParser.isValidPhone(accountEdit.getText().toString().trim());
			if(passwordCorrect){
				// 进行登录
				showProgress("提示", "正在登录，请稍后...");
				// Resetting to 0 sends the reply through the password branch, even after an
				// earlier third-party attempt.
				loginMode = 0;
				new RequestTask(this, "login").execute(new String[] {
						getSubtitle(), getRequestBody() });
			}
			else{
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * Returns to the choice panel; it needs the form views bound by the return-button click.
	 */
	private void showLoginForm(){
		titleOneLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.GONE);
		loginButton.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		// Back leaves the activity only from the choice panel; from the form it returns to the
		// choice panel.
		if(mainLayout.getVisibility()==View.VISIBLE){
			super.onBackPressed();
		}else{
			showLoginForm();
		}
	}
	
}
