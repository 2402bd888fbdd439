/*
 * Shows one special-sale offer. onCreate reads the sale id and province from the launching Intent,
 * puts a header view above the list and starts a RequestTask whose URL and JSON body come from
 * getSubtitle and getRequestBody. showMessage takes a response together with its action name. Only
 * for ACTION_GET_SALE_INFO with status 成功 does parseSaleInfo fill the shared saleInfo object; the
 * header is then filled with prices, HTML descriptions, doctor rows and project rows, and a Timer
 * ticks a countdown each second until onDestroy cancels it. The buy button hands saleInfo on to
 * booking when the session is logged in, and otherwise opens login.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.ContentItem;
import com.weltelix.kangzhiskindoctor.model.DetailedContact;
import com.weltelix.kangzhiskindoctor.model.Post;
import com.weltelix.kangzhiskindoctor.model.SpecialItem;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;

/**
 * saleInfo, headerView, imageLoader and sellingAdapter are created in onCreate and are used
 * without null checks in showMessage and parseSaleInfo, so onCreate must run before any response
 * is handled.
 */
public class SpecialSellingContentActivity extends Activity implements ItemListener {

	/* 获取特卖内容信息 */

	protected static final String ACTION_GET_SALE_INFO = "getSaleInfo";
	/**
	 * Taken from the Intent extra "id" and sent as body.id in the request JSON.
	 */
	private String saleId;
	/**
	 * Taken from the Intent extra "province" and only forwarded to the booking screen.
	 */
	private String province;

	/**
	 * 获取请求参数
	 * 
	 * @return
	 */
	@Override
	public final String getRequestBody() {
		String title = null;
		// The result has the form {"header":{"version":"1.0"},"body":{"id":saleId}}; if saleId is
		// null, put removes the key, so body is sent as an empty object.
		JSONObject jsonRoot = new JSONObject();
		try {
			// header
			JSONObject header = new JSONObject();
			header.put("version", "1.0");
			// body
			JSONObject body = new JSONObject();
			body.put("id", saleId);

			// 加入到根节点
			jsonRoot.put("body", body);
			jsonRoot.put("header", header);
			title = jsonRoot.toString();
		} catch (JSONException e) {
			// On a JSONException title is still null, so the caller receives null as the request
			// body.
			return title;
		}
		return title;
	}

	/**
	 * 获取http地址
	 * 
	 * @return
	 */
	@Override
	public final String getSubtitle() {

		// String.valueOf turns a null REQUEST_URL into the text "null" instead of throwing; the
		// result is REQUEST_URL followed by &action=getSaleInfo.
		StringBuilder url = new StringBuilder(String.valueOf(REQUEST_URL));
		url.append("&");
		url.append("action=").append(ACTION_GET_SALE_INFO);
		return url.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.special_selling_content_love:
			// Scales the heart image from 0 to 1.5 around its centre over 3 seconds; fillAfter is
			// false, so the image returns to its normal size afterwards.
			findViewById(R.id.special_selling_content_love_image).startAnimation(loveAnimation);
			break;
		case R.id.special_selling_content_online_consult:
			Intent intent = new Intent();
			intent.setClass(SpecialSellingContentActivity.this, TellPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.special_selling_content_buy:
			Intent intent2 = new Intent();
			// Logged-in users go to booking with the sale data; everyone else is sent to
			// LoginActivity with no extras.
			if (UserSession.getInstance().loggedIn) {
				intent2.setClass(this, SpecialSellYuyueActivity.class);
				intent2.putExtra("title", "预约专家选择");
				// saleInfo is filled only after a successful response, so pressing buy before then
				// passes the empty SpecialItem made in onCreate.
				intent2.putExtra("special", saleInfo);
				intent2.putExtra("province", province);
				startActivity(intent2);
			} else {
				intent2.setClass(this, LoginActivity.class);
				startActivity(intent2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新数据
	 */
	@Override
	public final void setItems(final List itemList) {

	}

	@Override
	public final void updateItem(final String url, final String bitmapString) {

	}

	SpecialItem saleInfo;

	/**
	 * 显示消息
	 * 
	 * @param message
	 * @param action
	 */
	@Override
	public final void showMessage(final String message, final String action) {
		// Hiding the loading indicator first clears it on every path, including network errors and
		// responses that are ignored.
		loadingDialog.hideRefreshLayout();
		// This literal text is passed in place of a response when the network fails, so it is
		// matched before any parsing.
		if ("请确认网络连接状况".equals(message)) {

			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();

		} else {
			String status = ResponseParser.getMsg(message);
			// A null status means the message could not be read as a response, which is reported
			// the same way as a network failure.
			if (status == null) {
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			} else {
				// Other actions and any status other than 成功 fall through without a message to the
				// user.
				if (ACTION_GET_SALE_INFO.equals(action) && "成功".equals(status)) {
					// 解析数据
					if (parseSaleInfo(message)) {

						// 更新headview内容
						ImageView saleImageView = ((ImageView) headerView.findViewById(R.id.special_selling_imageview));
						saleImageView.setTag(saleInfo.saleImg);
						imageLoader.display(saleImageView, saleInfo.saleImg, false);
						ViewTreeObserver vto2 = saleImageView.getViewTreeObserver();
						vto2.addOnGlobalLayoutListener(new ImageFitLayoutListener(this, saleImageView, vto2));

						((TextView) headerView.findViewById(R.id.special_selling_shop_price_textview)).setText("￥" + saleInfo.shopPrice);
						TextView tv = (TextView) headerView.findViewById(R.id.special_selling_market_price_textview);
						tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						tv.setText("￥" + saleInfo.marketPrice);
						((TextView) headerView.findViewById(R.id.special_selling_book_textview)).setText("预订 40");
						((TextView) headerView.findViewById(R.id.special_selling_case_textview)).setText("案例 " + saleInfo.postsNum);
						((TextView) headerView.findViewById(R.id.special_selling_name_textview)).setText(saleInfo.name);
						((TextView) headerView.findViewById(R.id.number)).setText("剩余: " + 10);
						TextView countDownTV = (TextView) headerView.findViewById(R.id.time);
						// A null countdown means the end time has passed or failed to parse; then
						// no timer is started and the label reads 停止售卖.
						if (getCountdownText() != null) {
							countdownTimer = new Timer();
							// The first tick runs at once (delay 0), then every 1000 ms;
							// java.util.Timer runs its tasks on its own background thread, not the
							// UI thread.
							countdownTimer.schedule(new SellCountdownTask(this, countDownTV), 0, 1000);
						} else {
							countDownTV.setText("停止售卖");
						}

						((TextView) headerView.findViewById(R.id.hospital_name)).setText(saleInfo.hospitalName);
						TextView textView = ((TextView) headerView.findViewById(R.id.content_des));
						// The ImageGetter supplies drawables for img tags in the HTML description,
						// and it is given the TextView it belongs to.
						Html.ImageGetter imgGetter = new SpecialSellingImageGetter(this, textView, saleInfo.saleDesc);
						CharSequence charSequence = Html.fromHtml(saleInfo.saleDesc, imgGetter, null);
						textView.setText(charSequence);

						((TextView) headerView.findViewById(R.id.tip)).setText(Html.fromHtml(saleInfo.specialTips, new SpecialSellingImageGetter(this, (TextView) headerView.findViewById(R.id.tip), saleInfo.specialTips), null));

						LinearLayout doctors_linearlayout = (LinearLayout) headerView.findViewById(R.id.doctors_linearlayout);
						// An empty doctors list adds no rows; with 3 doctors only the row at index
						// 2 hides its view_gap divider, so no divider follows the last row.
						int size = saleInfo.doctors.size();
						for (int i = 0; i < size; i++) {
							View item = View.inflate(this, R.layout.project_doctor_item, null);
							if (i == size - 1) {
								item.findViewById(R.id.view_gap).setVisibility(View.GONE);
							}
							// DetailedContact fields carry doctor data under other names: email is
							// the avatar URL, address the name, department the hospital name,
							// remark the job title and company the specialty.
							DetailedContact comment = (DetailedContact) saleInfo.doctors.get(i);
							item.setOnClickListener(new DoctorCommentClickListener(this, comment));
							item.findViewById(R.id.doctor_headview).setTag(comment.email);
							imageLoader.display(((ImageView) item.findViewById(R.id.doctor_headview)), comment.email, true);
							((TextView) item.findViewById(R.id.doc_name)).setText(comment.address);
							((TextView) item.findViewById(R.id.hospital_level)).setText(comment.department);
							((TextView) item.findViewById(R.id.doc_jobs)).setText(comment.remark);
							((TextView) item.findViewById(R.id.specialty)).setText(comment.company);
							doctors_linearlayout.addView(item);
						}

						headerView.findViewById(R.id.hospital_head_imageview).setTag(saleInfo.hospitalImg);
						imageLoader.display(((ImageView) headerView.findViewById(R.id.hospital_head_imageview)), saleInfo.hospitalImg, true);

						LinearLayout project_linearlayout = (LinearLayout) headerView.findViewById(R.id.project_linearlayout);
						int size2 = saleInfo.projects.size();
						// Project rows follow the same rule as doctor rows: only the last of size2
						// rows hides its view_gap.
						for (int i = 0; i < size2; i++) {
							View item = View.inflate(this, R.layout.project_item, null);
							if (i == size2 - 1) {
								item.findViewById(R.id.view_gap).setVisibility(View.GONE);
							}
							ContentItem item2 = (ContentItem) saleInfo.projects.get(i);
							((TextView) item.findViewById(R.id.project_item_name)).setText(item2.name);
							((TextView) item.findViewById(R.id.project_item_price)).setText("￥" + " " + item2.price);
							project_linearlayout.addView(item);
						}

						// 刷新
						sellingAdapter.notifyDataSetChanged();
					} else {
						// On a parse failure the header is left as it was and the adapter is not
						// notified.
						Log.i("SpecialSellingFragment", "解析数据失败");
					}
				}
			}
		}
	}

	CaseListAdapter sellingAdapter;
	ListView listView;

	/**
	 * 解析数据
	 * 
	 * @param message
	 * @return
	 */
	private boolean parseSaleInfo(final String message) {

		try {
			// Each listed string field is required: a missing key makes getString throw, and the
			// method returns false, keeping whatever fields were set before the failure.
			JSONObject jsonObject = new JSONObject(message);
			JSONObject jsonBody = jsonObject.getJSONObject("body");
			JSONObject jsonItemList = jsonBody.getJSONObject("ItemList");
			saleInfo.id = jsonItemList.getString("id");
			saleInfo.shopPrice = jsonItemList.getString("shop_price");
			saleInfo.number = jsonItemList.getString("number");
			saleInfo.marketPrice = jsonItemList.getString("market_price");
			saleInfo.saleImg = jsonItemList.getString("sale_img");
			saleInfo.name = jsonItemList.getString("name");
			saleInfo.postsNum = jsonItemList.getString("posts_num");
			saleInfo.saleDesc = jsonItemList.getString("sale_desc");
			saleInfo.specialTips = jsonItemList.getString("special_tips");
			saleInfo.hospitalId = jsonItemList.getString("hospital_id");
			saleInfo.hospitalImg = jsonItemList.getString("hospital_img");
			saleInfo.hospitalName = jsonItemList.getString("hospital_name");
			saleInfo.startTime = jsonItemList.getString("start_time");
			saleInfo.endTime = jsonItemList.getString("end_time");
			saleInfo.publicTime = jsonItemList.getString("public_time");

			// doctor_info must be present, unlike posts_info and sale_project, which are skipped
			// when absent or JSON null.
			JSONArray doctorInfo = jsonItemList.getJSONArray("doctor_info");
			DetailedContact doctor;
			int doctorCount = doctorInfo.length();
			for (int i = 0; i < doctorCount; i++) {
				doctor = new DetailedContact();
				JSONObject item = doctorInfo.getJSONObject(i);
				doctor.phone = item.getString("uid");
				doctor.position = item.getString("hospital_id");
				doctor.department = item.getString("hospital_name");
				doctor.address = item.getString("name");
				doctor.city = item.getString("answers");
				// The avatar URL is the fixed server prefix plus headimg; showMessage loads it
				// into the doctor's head image.
				doctor.email = "http://www.appserver.example/" + item.getString("headimg");
				doctor.company = item.getString("good_at");
				doctor.zip = item.getString("desc");
				doctor.remark = item.getString("doctor_jobs");
				doctor.avatarUrl = item.getString("office_id");
				doctor.nickname = item.getString("office_name");
				// The lists are appended to and never cleared here, so each successful parse adds
				// to what earlier parses left.
				saleInfo.doctors.add(doctor);
			}
			if (!jsonItemList.isNull("posts_info")) {
				JSONArray postsInfo = jsonItemList.getJSONArray("posts_info");
				int length = postsInfo.length();
				Post post;
				for (int i = 0; i < length; i++) {
					post = new Post();
					JSONObject item = postsInfo.getJSONObject(i);
					post.postId = item.getString("posts_id");
					post.desc = item.getString("desc");
					post.title = item.getString("title");
					post.pic = item.getString("pic");
					post.uid = item.getString("uid");
					post.content = item.getString("content");
					post.nickname = item.getString("nickname");
					post.replys = item.getString("replys");
					saleInfo.posts.add(post);
				}
			}
			if (!jsonItemList.isNull("sale_project")) {
				JSONArray projectInfo = jsonItemList.getJSONArray("sale_project");
				ContentItem item;
				int length = projectInfo.length();
				for (int i = 0; i < length; i++) {
					// Each project keeps a reference to the saleInfo it belongs to.
					item = new ContentItem(saleInfo);
					JSONObject item2 = projectInfo.getJSONObject(i);
					item.id = item2.getString("id");
					item.name = item2.getString("name");
					item.sort = item2.getString("sort");
					item.price = item2.getString("price");
					item.saleId = item2.getString("sale_id");
					saleInfo.projects.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException anywhere makes the whole parse report failure, even if most fields
			// were read.
			return false;
		}
		return true;
	}

	/**
	 * Set in onCreate to the display width minus 60 dp converted to pixels.
	 */
	int imageWidth;
	int screenWidth;
	private ProgressHelper loadingDialog;
	private View headerView;
	AsyncImageLoader imageLoader;
	/**
	 * Null until a successful load with time still left; onDestroy cancels it and sets it back to
	 * null.
	 */
	Timer countdownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_selling_content_layout);
		saleId = this.getIntent().getStringExtra("id");
		province = getIntent().getStringExtra("province");
		((TextView) findViewById(R.id.title_name)).setText("特卖详情");
		View v = findViewById(R.id.title_back);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(this);
		findViewById(R.id.special_selling_content_love).setOnClickListener(this);
		findViewById(R.id.special_selling_content_online_consult).setOnClickListener(this);
		findViewById(R.id.special_selling_content_buy).setOnClickListener(this);

		loadingDialog = new ProgressHelper(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new SellingPostClickListener(this));
		// saleInfo must exist before the request starts, because parseSaleInfo writes into it and
		// never creates it.
		saleInfo = new SpecialItem();

		// The header is inflated without a parent and added before setAdapter; on older Android
		// versions, adding a header after the adapter is set throws.
		headerView = View.inflate(this, R.layout.special_selling_content_header_layout, null);
		listView.addHeaderView(headerView);
		sellingAdapter = new CaseListAdapter(this);
		listView.setAdapter(sellingAdapter);
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		imageLoader = AsyncImageLoader.getInstance();
		imageWidth = getWindowManager().getDefaultDisplay().getWidth() - ResponseParser.dpToPx(60, this);
		RequestTask task = new RequestTask(this, ACTION_GET_SALE_INFO);
		// The URL comes first and the JSON body second in the parameters passed to the task.
		task.execute(new String[] { getSubtitle(), getRequestBody() });

		// The animation is built after the request starts, but onCreate finishes before any click
		// can reach onClick, so it is always ready there.
		loveAnimation = new ScaleAnimation(0, 1.5f, 0, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		loveAnimation.setFillAfter(false);
		loveAnimation.setDuration(3000L);
		loveAnimation.setAnimationListener(new LoveAnimationListener(this));
	}

	private ScaleAnimation loveAnimation;

	/**
	 * Builds the countdown label from now to the end of its end date; returns null when now is not
	 * before the end, or when the end time fails to parse, since every exception is swallowed.
	 */
	public final String getCountdownText() {
		String text = null;
		// Only the date part is parsed, so the end instant is midnight at the start of that date
		// in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// A null or badly formatted endTime throws here; the empty catch keeps text null.
			Date endDate = sdf.parse(saleInfo.endTime);
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(endDate);

			long startLong = System.currentTimeMillis();

			long endLong = endCal.getTimeInMillis();
			long diff = endLong - startLong;
			// Example: diff = 90061000 ms gives days 1, then hours (90061000 − 86400000) / 3600000
			// = 1, minutes 1 and seconds 1.
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
			long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
			long second = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60)-minutes*(1000* 60))/1000; 
			// When the end is now or already past, diff is zero or negative and no text is
			// produced.
			if (startLong < endLong) {
				text = days + "天" + "  " + hours + "小时" + "  " + minutes + "分钟" + "  " + second + "秒      结束";
			}

		} catch (Exception e) {

		}
		return text;
	}

	/**
	 * 停止售卖: called on the countdown timer's thread once the sale has ended.
	 */
	final void showSellingEndedView() {
		// The work is posted to the UI thread because views may only be changed there, while the
		// caller runs on the timer thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A disabled buy button no longer reaches the booking branch of onClick.
				findViewById(R.id.special_selling_content_buy).setEnabled(false);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further countdown ticks after the activity is gone; clearing the field
		// makes a second call do nothing.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the page pause to the TCAgent analytics library, matching the onResume call.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page resume to TCAgent; it is paired with the onPause call so that time on
		// the page is counted.
		TCAgent.onResume(this);
	}

}
