/*
 * Hosts the doctor app's main screens in a TabHost of five tabs, after restoring any saved login
 * into the UserSession singleton. onCreate sizes every tab icon from the screen width, selects the
 * "first" tab, attaches FunctionTabListener and starts an "updateVersion" RequestTask whose URL
 * and JSON come from getSubtitle and getRequestBody. showMessage handles replies tagged with that
 * action and offers an update dialog. Back presses either return from the "fifth" tab to
 * currentTabTag or count toward a two-press exit timed by exitTimer, which onDestroy cancels.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.listener.RefreshListener;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件界面的主容器 医生端所有主界面都在这个容器里面加载运作 用tabhost做切换显示
 */
public class FunctionActivity extends android.support.v4.app.FragmentActivity implements
		ItemListener {
	/** 对应的 TabHost */
	public TabHost tabHost;
	/** tab的标记 */
	public String currentTabTag;

	/**
	 * Per-tab selection flags; the only one this class sets is firstTabSelected, set to true when
	 * the first tab is shown at start.
	 */
	boolean firstTabSelected;
	boolean doctorTabSelected;
	boolean teamTabSelected;
	boolean sellTabSelected;

	boolean isUpdateChecked;

	/** 计时器 */
	private Timer exitTimer;

	/** 手机屏幕的宽度 */
	private int screenWidth;
	// tabhost控件
	TabWidget tabWidget;

	// tabhost控件加载的图片
	ImageView firstTabIcon;

	ImageView secondTabIcon;
	ImageView thirdTabIcon;
	ImageView forthTabIcon;
	ImageView moreTabIcon;
	// 前四个标签页上方的公共视图，第五个标签页时隐藏
	View headerView;

	// 刷新接口
	RefreshListener secondTabRefresh;
	RefreshListener forthTabRefresh;
	RefreshListener thirdTabRefresh;

	/** 退出的标记 1表示第一次点击 2表示第二次点击按理需要退出 */
	int backPressCount = 0;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 键盘弹出时平移界面
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 给当前的activity加载布局，function_layout是定义的xml界面
		setContentView(R.layout.function_layout);

		// The screen width is read once here and is used only to size the five tab icons below.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		// 从本地配置中初始化用户对象
		String account = BaseApplication.preferences.getString("account", null);

		// 判断是否有登录过
		if (account != null) {

			// A stored account means an earlier login. The session is marked logged in with no
			// token, and id and password are copied from preferences; a key that is absent leaves
			// its field null.
			UserSession.getInstance().loggedIn = true;
			UserSession.getInstance().token = null;
			UserSession.getInstance().uid = BaseApplication.preferences
					.getString("id", null);
			UserSession.getInstance().account = account;
			UserSession.getInstance().password = BaseApplication.preferences
					.getString("password", null);

			// isObtain gates the profile fields. They are copied only when it was saved as true;
			// otherwise those UserSession fields are left untouched.
			boolean isObtain = BaseApplication.preferences.getBoolean(
					"isObtain", false);
			UserSession.getInstance().isObtain = isObtain;

			if (UserSession.getInstance().isObtain) {

				UserSession.getInstance().photoPath = BaseApplication.preferences
						.getString("photoPath", null);
				UserSession.getInstance().nickname = BaseApplication.preferences
						.getString("nickName", null);
				UserSession.getInstance().sex = BaseApplication.preferences
						.getString("sex", null);
				UserSession.getInstance().province = BaseApplication.preferences
						.getString("provice", null);
				UserSession.getInstance().city = BaseApplication.preferences
						.getString("city", null);
				UserSession.getInstance().area = BaseApplication.preferences
						.getString("area", null);

				UserSession.getInstance().signature = BaseApplication.preferences
						.getString("sigture", null);

				UserSession.getInstance().birthday = BaseApplication.preferences
						.getString("birthday", null);

			}

		}

		// TabHost.setup() looks up children by the platform ids, so the layout must use
		// android.R.id.tabhost and android.R.id.tabs.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		headerView = findViewById(R.id.function_header_view);

		// The timer must exist before any Back press schedules on it; onDestroy cancels it.
		exitTimer = new Timer();

		// 设置tab图片的宽高
		int w = (int) (screenWidth / 5d + 0.5);
		// Each icon takes one fifth of the screen width, rounded, and keeps a 150:105
		// width-to-height ratio. On a 1080-pixel screen w = 216 and h = (int)(216 / 150.0 * 105 +
		// 0.5) = 151.
		int h = (int) (w / 150.0 * 105 + 0.5);

		// 初始化tabHost
		tabHost.setup();

		// 首页
		View tabViewFirst = View.inflate(this,
				R.layout.function_tab_navigition_layout, null);
		// All five tabs inflate the same navigation layout and differ only in icon, tag and
		// content id. The icon's params are cast to LinearLayout.LayoutParams, so in that layout
		// the icon must sit inside a LinearLayout.
		firstTabIcon = (ImageView) tabViewFirst
				.findViewById(R.id.function_navigation_imageview);
		// Only this icon starts in its pressed drawable, which matches the tab made current below.
		firstTabIcon.setImageResource(R.drawable.function_first_page_pressed);
		LinearLayout.LayoutParams firstIconParam = (LinearLayout.LayoutParams) firstTabIcon
				.getLayoutParams();
		firstIconParam.width = w;
		firstIconParam.height = h;
		tabHost.addTab(tabHost.newTabSpec("first")
				.setIndicator(tabViewFirst)
				.setContent(R.id.function_first_page_fragment));

		// 阅读
		View tabViewSecond = View.inflate(this,
				R.layout.function_tab_navigition_layout, null);
		secondTabIcon = (ImageView) tabViewSecond
				.findViewById(R.id.function_navigation_imageview);
		secondTabIcon.setImageResource(R.drawable.function_doctor_normal);
		LinearLayout.LayoutParams secondIconParam = (LinearLayout.LayoutParams) secondTabIcon
				.getLayoutParams();
		secondIconParam.width = w;
		secondIconParam.height = h;
		tabHost.addTab(tabHost.newTabSpec("second")
				.setIndicator(tabViewSecond)
				.setContent(R.id.function_read_fragment));

		// 团队
		View tabViewThird = View.inflate(this,
				R.layout.function_tab_navigition_layout, null);
		thirdTabIcon = (ImageView) tabViewThird
				.findViewById(R.id.function_navigation_imageview);
		LinearLayout.LayoutParams thirdIconParam = (LinearLayout.LayoutParams) thirdTabIcon
				.getLayoutParams();
		thirdTabIcon.setImageResource(R.drawable.function_team_normal);
		thirdIconParam.width = w;
		thirdIconParam.height = h;
		tabHost.addTab(tabHost.newTabSpec("third").setIndicator(tabViewThird)
				.setContent(R.id.function_team_fragment));

		// 第四个tab
		View tabViewForth = View.inflate(this,
				R.layout.function_tab_navigition_layout, null);
		forthTabIcon = (ImageView) tabViewForth
				.findViewById(R.id.function_navigation_imageview);
		forthTabIcon.setImageResource(R.drawable.function_sell_nomal);
		LinearLayout.LayoutParams forthIconParam = (LinearLayout.LayoutParams) forthTabIcon
				.getLayoutParams();
		forthIconParam.width = w;
		forthIconParam.height = h;

		tabHost.addTab(tabHost.newTabSpec("forth").setIndicator(tabViewForth)
				.setContent(R.id.function_sell_fragment));

		// 更多
		View tabViewFifth = View.inflate(this,
				R.layout.function_tab_navigition_layout, null);
		moreTabIcon = (ImageView) tabViewFifth
				.findViewById(R.id.function_navigation_imageview);
		moreTabIcon.setImageResource(R.drawable.function_more_normal);
		LinearLayout.LayoutParams fifthIconParam = (LinearLayout.LayoutParams) moreTabIcon
				.getLayoutParams();
		fifthIconParam.width = w;
		fifthIconParam.height = h;
		tabHost.addTab(tabHost.newTabSpec("fifth").setIndicator(tabViewFifth)
				.setContent(R.id.function_more_fragment));

		// Selecting "first" here gives onBackPressed a tag to return to from the fifth tab. The
		// change listener is attached afterwards, so this first selection never reaches it.
		tabHost.setCurrentTabByTag("first");
		firstTabSelected = true;
		currentTabTag = "first";

		// 设置tab改变的监听者
		tabHost.setOnTabChangedListener(new FunctionTabListener(this));

		// 检查更新
		new RequestTask(this, "updateVersion")
				.execute(new String[] { this.getSubtitle(), this.getRequestBody() });
		// 进行app退出的监听者的注册
		BaseApplication.registerActivity(this);
	}

	// 设置刷新接口
	public final void setSecondTabRefresh(RefreshListener secondTabRefresh) {
		this.secondTabRefresh = secondTabRefresh;
	}

	public final void setThirdTabRefresh(RefreshListener thirdTabRefresh) {
		this.thirdTabRefresh = thirdTabRefresh;
	}

	public final void setForthTabRefresh(RefreshListener forthTabRefresh) {
		this.forthTabRefresh = forthTabRefresh;
	}

	@Override
	public void onBackPressed() {
		// On the "fifth" tab, Back switches to currentTabTag and leaves backPressCount unchanged.
		if ("fifth".equals(tabHost.getCurrentTabTag())) {
			tabHost.setCurrentTabByTag(currentTabTag);
			return;
		} else {
			// The first press elsewhere shows a toast and schedules FunctionStartTask after 2000
			// ms. The second press exits through BaseApplication.exitApp(). A third or later press
			// matches neither branch and does nothing here.
			backPressCount += 1;

			if (backPressCount == 1) {
				Toast.makeText(this, "再按一下，退出程序", Toast.LENGTH_SHORT).show();

				exitTimer.schedule(new FunctionStartTask(this), 2000);
			} else if (backPressCount == 2) {
				BaseApplication.exitApp();
			}
		}
	}

	void onTabSwitched() {
	}

	@Override
	protected void onDestroy() {

		// Timer.cancel discards a FunctionStartTask still pending from a first Back press, so it
		// never runs after the activity is destroyed.
		if (exitTimer != null) {
			exitTimer.cancel();
			exitTimer = null;
		}

		super.onDestroy();
	}

	@Override
	public final void setItems(List arg0) {

	}

	@Override
	public final String getRequestBody() {
		// Builds {"body":{"os":1,"app":"skin"},"header":{"version":"1.0"}}. If a JSONException is
		// thrown the method returns null, because message is set only after every put succeeds.
		String message = null;
		JSONObject content = new JSONObject();
		try {
			JSONObject header = new JSONObject();
			header.put("version", "1.0");
			JSONObject body = new JSONObject();
			body.put("os", 1);
			body.put("app", "skin");
			content.put("body", body);
			content.put("header", header);
			message = content.toString();

		} catch (JSONException e) {

		}
		return message;
	}

	@Override
	public final void updateItem(String message1, String message2) {

	}

	@Override
	public final String getSubtitle() {
		// The action appended here matches the tag given to the RequestTask in onCreate and the
		// action that showMessage checks.
		return REQUEST_URL + "&" + "action=updateVersion";
	}

	@Override
	public final void showMessage(String data, String action) {
		// newVersion stays 0 unless the reply parses, so a malformed body never opens the dialog.
		int newVersion = 0;
		// A reply equal to the network-failure text is treated as no connection before any
		// parsing; a null message from ResponseParser.getMsg gets the same toast.
		if ("请确认网络连接状况".equals(data)) {
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			String result = ResponseParser.getMsg(data);
			if (result == null) {
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			} else if ("updateVersion".equals(action)) {
				if ("成功".equals(result)) {
					// 当前安装的版本号
					int currentVersion = 0;
					// If the package lookup fails, currentVersion stays 0, so any positive server
					// version offers an update.
					try {
						currentVersion = getPackageManager().getPackageInfo(
								getPackageName(), 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
					}
					String downloadUrl = "";
					// Reads body.versionInfo.version and then addr. If version parses but addr is
					// missing, newVersion is set while downloadUrl stays empty, and that empty URL
					// still reaches the dialog's listener.
					try {
						JSONObject versionInfo = new JSONObject(data)
								.getJSONObject("body").getJSONObject("versionInfo");
						newVersion = versionInfo.getInt("version");
						downloadUrl = versionInfo.getString("addr");
					} catch (JSONException e) {
					}
					// 有新版本时提示更新
					if (currentVersion < newVersion) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("提示")
								.setMessage("是否更新到最新版本");
						builder.setPositiveButton("确定",
								new UpdateDialogClickListener(this, downloadUrl));
						builder.setNegativeButton("取消", null);
						builder.create().show();
					}
				} else {
					// Any other message the server returns for this action is shown as a toast.
					Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
