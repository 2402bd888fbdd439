/*
 * Builds the home screen: a two-image banner pager with dot indicators, a set of entry points that
 * open other activities or switch tabs on the hosting FunctionActivity, and a list of recommended
 * doctors loaded from the server. onAttach must run before onCreateView, because onCreateView uses
 * the cached activity to create views and to register with MessageDao. onCreateView starts two
 * RequestTasks whose URL and body come from getSubtitle and getRequestBody, both switched by
 * requestType. Replies come back through showMessage, which renders only the everyDoctorOut reply:
 * it parses it into Contact objects and inflates one row per doctor into recommendLayout.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.activity.ExpertActivity;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.OfficeCategoryActivity;
import com.weltelix.kangzhiskindoctor.activity.RaiseQuestionSubmitActivity;
import com.weltelix.kangzhiskindoctor.activity.RaiseQuestionSubmitBaiduActivity;
import com.weltelix.kangzhiskindoctor.activity.ReadActivity;
import com.weltelix.kangzhiskindoctor.activity.SkinBeautyActivity;
import com.weltelix.kangzhiskindoctor.activity.TellPhoneActivity;
import com.weltelix.kangzhiskindoctor.activity.YuyueFirstActivity;
import com.weltelix.kangzhiskindoctor.database.MessageDao;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.listener.TextListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and is passed as `this` to RequestTask and MessageDao, so their callbacks
 * land in showMessage and onTextMessage.
 */
public class FirstPageFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
		TextListener, ItemListener {

	private View footerTap;
	private ViewPager viewPager;
	private int screenWidth;
	private LinearLayout recommendLayout;
	private LinearLayout doctorLayout;
	TextView answerQuestion;
	TextView answerContent;
	LinearLayout answerLayout;

	private AsyncImageLoader imageLoader;
	private int textLineHeight;
	private int[] pageImageResIds;
	ImageView[] pageImages;
	ImageView[] dotViews;

	private ViewGroup dotContainer;

	/**
	 * Raw list of Contact objects from the last everyDoctorOut reply that parsed; showMessage
	 * replaces it as a whole.
	 */
	private ArrayList doctorList = new ArrayList();
	FunctionActivity activity;
	/**
	 * Picks the request that getSubtitle and getRequestBody build: 0 for remSale, 1 for
	 * everyDoctorOut. Any other value gives a URL with no action and an empty body.
	 */
	private int requestType = 0;

	/**
	 * Empties both the field list and the recommend views before parsing, so even a failed parse
	 * leaves the displayed list blank. The result is a fresh list the caller must assign.
	 */
	private ArrayList parseDoctorList(String jsonString) {
		doctorList.clear();
		recommendLayout.removeAllViews();
		// This local shadows the field; the field stays empty until showMessage assigns the
		// returned list.
		ArrayList doctorList = new ArrayList();
		try {
			final JSONObject jsonObject = new JSONObject(jsonString);
			final JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("ItemList");
			for (int i = 0; i < jsonArray.length(); i++) {
				Contact doctor = new Contact();
				// Each array element must be an object with an "item" object and every key read
				// below; a missing key throws and the whole parse returns null.
				final JSONObject item = ((JSONObject) jsonArray.opt(i)).getJSONObject("item");
				final String uid = item.getString("uid");
				final String hospitalId = item.getString("hospital_id");
				final String hospitalName = item.getString("hospital_name");
				final String name = item.getString("name");
				final String answers = item.getString("answers");
				final String avatar = item.getString("avatar");

				final String goodAt = item.getString("good_at");
				final String desc = item.getString("desc");

				final String doctor_jobs = item.getString("doctor_jobs");
				// Contact's generic fields carry doctor data: phone holds uid, address the name,
				// remark doctor_jobs and email the avatar URL. showMessage reads address, remark
				// and email back for each row.
				doctor.setPhone(uid);
				doctor.setAddress(name);
				doctor.setRemark(doctor_jobs);
				doctor.setCity(answers);
				doctor.setCompany(goodAt);
				doctor.setZip(desc);
				doctor.setEmail(avatar);
				doctor.setPosition(hospitalId);
				doctor.setDepartment(hospitalName);

				doctorList.add(doctor);
			}
		} catch (Exception e) {
			// A null result tells showMessage to skip rendering, and the field list then stays
			// empty.
			doctorList = null;
			e.printStackTrace();
		}
		return doctorList;
	}

	// 切换页面时更新指示点
	static void updateDots(FirstPageFragment fragment, int index) {
		// Marks only the dot at index as selected. An index outside 0..dotViews.length-1 leaves
		// every dot unselected.
		for (int i = 0; i < fragment.dotViews.length; i++) {
			if (i == index) {
				fragment.dotViews[i].setBackgroundResource(R.drawable.dot_sel);
			} else {
				fragment.dotViews[i].setBackgroundResource(R.drawable.dot_pic2);
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.first_page_v2_layout, container, false);
		((TextView) v.findViewById(R.id.title_name)).setText("青禾皮肤医生");
		v.findViewById(R.id.rl_expert).setOnClickListener(this);
		v.findViewById(R.id.tell_phone).setOnClickListener(this);
		v.findViewById(R.id.rl_pfandmr).setOnClickListener(this);
		v.findViewById(R.id.tv_guahao).setOnClickListener(this);
		v.findViewById(R.id.iv_question).setOnClickListener(this);
		v.findViewById(R.id.iv_meirongdingzhi).setOnClickListener(this);
		v.findViewById(R.id.tv_yishengzixun).setOnClickListener(this);
		v.findViewById(R.id.rl_hufu).setOnClickListener(this);
		dotContainer = (ViewGroup) v.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		recommendLayout = (LinearLayout) v
				.findViewById(R.id.raise_question_submit_baidu_response_layout_recommand_linearlayout);
		footerTap = v.findViewById(R.id.raise_question_baidu_result_footer_tap);
		v.findViewById(R.id.tuijian_read_textview).setOnClickListener(this);
		v.findViewById(R.id.special_selling_textview).setOnClickListener(this);
		answerLayout = (LinearLayout) v.findViewById(R.id.ll_answer);
		answerQuestion = (TextView) v.findViewById(R.id.answer_question);
		answerContent = (TextView) v.findViewById(R.id.answer_content);
		doctorLayout = (LinearLayout) v.findViewById(R.id.ll_tuijianyisheng);
		((LinearLayout.LayoutParams) v.findViewById(R.id.raise_question_submit_baidu_response_layout_recommand_container_linearlayout)
				.getLayoutParams()).topMargin = 0;

		imageLoader = AsyncImageLoader.getInstance();

		pageImageResIds = new int[] { R.drawable.item1, R.drawable.item2 };

		dotViews = new ImageView[pageImageResIds.length];
		for (int i = 0; i < dotViews.length; i++) {
			// activity is the FunctionActivity cached in onAttach, which the lifecycle runs before
			// onCreateView.
			ImageView imageView = new ImageView(activity);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(10, 10);
			imageView.setLayoutParams(params);
			dotViews[i] = imageView;
			if (i == 0) {
				dotViews[i].setBackgroundResource(R.drawable.dot_sel);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.dot_pic2);
			}
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			params2.leftMargin = 5;
			params2.rightMargin = 5;
			// Dots are added in the same order as pageImageResIds, so dot i corresponds to image
			// i.
			dotContainer.addView(imageView, params2);
		}

		pageImages = new ImageView[pageImageResIds.length];
		for (int i = 0; i < pageImages.length; i++) {
			ImageView imageView = new ImageView(activity);
			pageImages[i] = imageView;
			imageView.setBackgroundResource(pageImageResIds[i]);
		}
		viewPager.setAdapter(new BannerPagerAdapter(this));
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		// Starts at position 200 (2 images × 100) rather than 0; this is a multiple of the image
		// count, so the first dot, already marked selected, lines up with it.
		viewPager.setCurrentItem(pageImages.length * 100);

		// The containment check keeps a recreated view from registering this fragment twice with
		// the MessageDao singleton.
		if (!MessageDao.getInstance(activity).containsListener(this))
			MessageDao.getInstance(activity).addListener(this);
		RequestTask task = new RequestTask(this, "remSale");
		task.execute(new String[] { getSubtitle(), getRequestBody() });

		// getSubtitle and getRequestBody read requestType when the arguments are built. Setting it to 1
		// here makes task2 ask for everyDoctorOut. Resetting it afterwards does not affect task2,
		// because its arguments are already evaluated.
		requestType = 1;
		RequestTask task2 = new RequestTask(this, "everyDoctorOut");
		task2.execute(new String[] { getSubtitle(), getRequestBody() });
		requestType = 0;
		return v;
	}

	@Override
	public final String getRequestBody() {
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonBody = new JSONObject();
		try {
			// remSale sends "type" as the number 1. The everyDoctorOut branch below sends it as
			// the string "1".
			if (requestType == 0)
			{
				jsonBody.put("type", 1);
				jsonBody.put("from", 0);
				jsonBody.put("limit", 10);
			}
			if (requestType == 1)// 获取推荐医生
			{
				jsonBody.put("from", 0);
				jsonBody.put("limit", 10);
				jsonBody.put("type", "1");
			}
			jsonObject.put("body", jsonBody);
			// The header from AppConstants.getVersionInfo() is attached to every request. A
			// JSONException is only printed, and whatever was built so far is still returned.
			jsonObject.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public final void onPageSelected(int index) {
	}

	@Override
	public final void onPageScrolled(int index, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onUnreadChanged(int friendId, int unreadMsgCount) {
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FunctionActivity) activity;
		// Width is in pixels. Both this and textLineHeight are computed once per attach.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		Paint pt = new Paint();
		pt.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		Paint.FontMetrics fm = pt.getFontMetrics();
		// Line height is the font's full extent at 18sp plus 2px. For example, descent − ascent =
		// 23.4 gives ceil 24 + 2 = 26.
		textLineHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2;
	}

	@Override
	public final void showMessage(String response, String type) {
		// The reply text itself is compared against this fixed message, which is how a connection
		// failure reaches this method.
		if ("请确认网络连接状况".equals(response)) {
			Toast.makeText(activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			final String answerCode = ResponseParser.getMsg(response);
			if (answerCode == null) {
				Toast.makeText(activity, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
			} else if ("everyDoctorOut".equals(type)) {
				if ("成功".equals(answerCode)) {
					ArrayList parsed = this.parseDoctorList(response);
					// 添加推荐医生列表
					if (parsed != null) {
						doctorList = parsed;
						// The doctor section becomes visible only after a reply parses, so an
						// empty or failed load leaves it as the layout set it.
						if (doctorLayout.getVisibility() == View.GONE) {
							doctorLayout.setVisibility(View.VISIBLE);
						}
						for (Iterator iterator = doctorList.iterator(); iterator.hasNext();) {
							Contact contact = (Contact) iterator.next();
							View doctoritem = View.inflate(activity, R.layout.doctor_tuijian_list, null);
							doctoritem.setOnClickListener(new FirstPageDoctorClickListener(this, contact));
							// The image view is tagged with the same avatar URL that is handed to
							// the loader.
							doctoritem.findViewById(R.id.iv_doctor_headview).setTag(contact.email);
							imageLoader.display((ImageView) doctoritem.findViewById(R.id.iv_doctor_headview),
									contact.email, true);
							((TextView) doctoritem.findViewById(R.id.tv_doc_name)).setText(contact.address);
							((TextView) doctoritem.findViewById(R.id.tv_doctor_pos)).setText(contact.remark);
							recommendLayout.addView(doctoritem);
						}
						// The footer is hidden once rows are added, even when the list has zero
						// doctors.
						footerTap.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(activity, "网络繁忙，请稍候重试", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public final void setItems(List items) {
	}

	@Override
	public final String getSubtitle() {
		// REQUEST_URL is the inherited constant; the action parameter is appended after "&".
		StringBuilder sBuilder = new StringBuilder(REQUEST_URL + "&");
		if (requestType == 0) {
			sBuilder.append("action=remSale");
		} else if (requestType == 1) {
			sBuilder.append("action=everyDoctorOut");
		}
		return sBuilder.toString();
	}

	@Override
	public final void updateItem(String subtitle, String item) {
	}

	@Override
	public final void onTextMessage(String subtitle, final String item) {
		// The text update is posted through runOnUiThread, so views are touched on the main thread
		// whatever thread delivers the message.
		activity.runOnUiThread(new UpdateTextRunnable(this, subtitle, item));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_expert:
			intent.setClass(activity, ExpertActivity.class);
			intent.putExtra("title", "专家列表");
			startActivity(intent);
			break;
		case R.id.tell_phone: // 电话咨询
			intent = new Intent(activity, TellPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_pfandmr: // 皮肤美容
			intent.setClass(activity, OfficeCategoryActivity.class);
			// Sends the same office id, "20", that SkinBeautyDoctorFragment uses in its request
			// body.
			intent.putExtra("officeId", "20");
			startActivity(intent);
			break;
		case R.id.rl_hufu: // 皮肤护理
			intent = new Intent(activity, SkinBeautyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_guahao: // 预约挂号
			intent = new Intent(activity, YuyueFirstActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_yishengzixun:
			// These tab switches reuse the host activity's tabHost instead of starting an
			// activity, so they need the host to be a FunctionActivity with tags "second" and
			// "forth".
			activity.tabHost.setCurrentTabByTag("second");
			break;
		case R.id.iv_question: // 提问
			// Asking a question requires a session. A signed-out user is sent to LoginActivity
			// instead, and the question screen is not opened afterwards by this code.
			if (UserSession.getInstance().loggedIn) // 已经登录
			{
				intent.setClass(activity, RaiseQuestionSubmitActivity.class);
				startActivity(intent);
			} else// 去登录
			{
				intent.setClass(activity, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_meirongdingzhi:
			if (UserSession.getInstance().loggedIn) // 已经登录
			{
				intent.setClass(activity, RaiseQuestionSubmitBaiduActivity.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
			} else {
				intent.setClass(activity, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tuijian_read_textview: // 精品阅读
			intent.setClass(activity, ReadActivity.class);
			startActivity(intent);
			break;
		case R.id.special_selling_textview: // 特价预购
			activity.tabHost.setCurrentTabByTag("forth");
			break;
		}
	}

}
